/*
 * Converts between org.json objects and the app's claim, expense, invoice, rule and related entity
 * types. Writers build a JSONObject with chained put calls. Readers require only a few keys,
 * usually id, and give every other field a fixed default, so sparse payloads still parse. A
 * missing createdAt becomes the current time at parse time, so reading one payload twice can give
 * different values. The lambda-returning readers are meant as the transform for listFromJson, and
 * stringOrDefault checks isNull first so a JSON null yields the default instead of going through
 * optString.
 */
package app.json

import app.claim.ApplicationEntity
import app.claim.ApprovalEntity
import app.claim.AttachmentEntity
import app.claim.AuditLogEntity
import app.claim.ClaimEntity
import app.claim.ClaimItemEntity
import app.claim.BusinessRule
import app.claim.Expense
import app.claim.InvoiceEntity
import org.json.JSONArray
import org.json.JSONObject

object RecordJsonMapper {
    /**
     * Writes nine keys; status, number, applicant and createdAt are not among them, so
     * reportFromJson fills those from its defaults when it reads this output back.
     */
    fun reportToJson(entity: ApplicationEntity): JSONObject = JSONObject()
        .put("fieldsJson", entity.fieldsJson)
        .put("id", entity.id)
        .put("title", entity.title)
        .put("reason", entity.reason)
        .put("department", entity.department)
        .put("detailsJson", entity.detailsJson)
        .put("tripsJson", entity.tripsJson)
        .put("totalCents", entity.totalCents)
        .put("version", entity.version)

    /**
     * Only id and totalCents are required: getString and getLong throw JSONException when they are
     * missing. Absent text falls back to empty strings, "[]" for the trip and detail lists, "{}"
     * for fields, DRAFT status and version 1.
     */
    fun reportFromJson(j: JSONObject): ApplicationEntity = ApplicationEntity(
        id = j.getString("id"),
        number = j.stringOrDefault("number", ""),
        title = j.stringOrDefault("title", ""),
        reason = j.stringOrDefault("reason", ""),
        department = j.stringOrDefault("department", ""),
        applicant = j.stringOrDefault("applicant", "超级体验账号"),
        detailsJson = j.stringOrDefault("detailsJson", "[]"),
        tripsJson = j.stringOrDefault("tripsJson", "[]"),
        totalCents = j.getLong("totalCents"),
        status = j.stringOrDefault("status", "DRAFT"),
        version = j.optLong("version", 1),
        createdAt = j.optLong("createdAt", System.currentTimeMillis()),
        fieldsJson = j.stringOrDefault("fieldsJson", "{}"),
    )

    /**
     * Leaves out status, invoiceNumber, attachmentUri, invoiceType and createdAt, so
     * expenseFromJson gives those their defaults on the way back.
     */
    fun expenseToJson(expense: Expense): JSONObject = JSONObject()
        .put("id", expense.id)
        .put("category", expense.category)
        .put("merchant", expense.merchant)
        .put("amountCents", expense.amountCents)
        .put("occurredAt", expense.occurredAt)
        .put("note", expense.note)
        .put("fieldsJson", expense.fieldsJson)
        .put("currency", expense.currency)
        .put("version", expense.version)

    /**
     * Requires id, category, amountCents and occurredAt. For invoiceNumber and attachmentUri, an
     * absent key, JSON null and a blank string all become Kotlin null, so callers need only a null
     * check; currency defaults to CNY.
     */
    fun expenseFromJson(j: JSONObject): Expense = Expense(
        id = j.getString("id"),
        category = j.getString("category"),
        merchant = j.stringOrDefault("merchant", ""),
        amountCents = j.getLong("amountCents"),
        occurredAt = j.getLong("occurredAt"),
        invoiceNumber = j.stringOrDefault("invoiceNumber", "").ifBlank { null },
        note = j.stringOrDefault("note", ""),
        attachmentUri = j.stringOrDefault("attachmentUri", "").ifBlank { null },
        status = j.stringOrDefault("status", "AVAILABLE"),
        createdAt = j.optLong("createdAt", System.currentTimeMillis()),
        invoiceType = j.stringOrDefault("invoiceType", "UNSPECIFIED"),
        fieldsJson = j.stringOrDefault("fieldsJson", "{}"),
        currency = j.stringOrDefault("currency", "CNY"),
        version = j.optLong("version", 1),
    )

    /**
     * A null expenseId is written as JSONObject.NULL because org.json's put with a null value
     * removes the key; the explicit null keeps the key present, and invoiceFromJson turns it back
     * into null.
     */
    fun invoiceToJson(invoice: InvoiceEntity): JSONObject = JSONObject()
        .put("fieldsJson", invoice.fieldsJson)
        .put("id", invoice.id)
        .put("expenseId", invoice.expenseId ?: JSONObject.NULL)
        .put("number", invoice.number)
        .put("invoiceCode", invoice.invoiceCode)
        .put("type", invoice.type)
        .put("typeCode", invoice.typeCode)
        .put("amountCents", invoice.amountCents)
        .put("date", invoice.date)
        .put("seller", invoice.seller)
        .put("buyer", invoice.buyer)
        .put("buyerTaxNo", invoice.buyerTaxNo)
        .put("taxCents", invoice.taxCents)
        .put("checkCode", invoice.checkCode)
        .put("sourceUri", invoice.sourceUri)
        .put("fileHash", invoice.fileHash)
        .put("verificationCode", invoice.verificationCode)
        .put("verificationMessage", invoice.verificationMessage)
        .put("requestCode", invoice.requestCode)
        .put("source", invoice.source)
        .put("detailsJson", invoice.detailsJson)
        .put("version", invoice.version)

    /**
     * Only id is required. amountCents and taxCents use optLong without a fallback, so a missing
     * or non-numeric value becomes 0. Verification fields default to UNVERIFIED with its fixed
     * message, and source takes its fixed default.
     */
    fun invoiceFromJson(j: JSONObject): InvoiceEntity {
        val fieldsJson = j.stringOrDefault("fieldsJson", "{}")
        return InvoiceEntity(
            id = j.getString("id"),
            expenseId = j.stringOrDefault("expenseId", "").ifBlank { null },
            number = j.stringOrDefault("number", ""),
            invoiceCode = j.stringOrDefault("invoiceCode", ""),
            type = j.stringOrDefault("type", "UNSPECIFIED"),
            typeCode = j.stringOrDefault("typeCode", ""),
            amountCents = j.optLong("amountCents"),
            date = j.stringOrDefault("date", ""),
            seller = j.stringOrDefault("seller", ""),
            buyer = j.stringOrDefault("buyer", ""),
            buyerTaxNo = j.stringOrDefault("buyerTaxNo", ""),
            taxCents = j.optLong("taxCents"),
            checkCode = j.stringOrDefault("checkCode", ""),
            sourceUri = j.stringOrDefault("sourceUri", ""),
            fileHash = j.stringOrDefault("fileHash", ""),
            verificationCode = j.stringOrDefault("verificationCode", "UNVERIFIED"),
            verificationMessage = j.stringOrDefault("verificationMessage", "尚未验真"),
            requestCode = j.stringOrDefault("requestCode", ""),
            source = j.stringOrDefault("source", "手工录入"),
            detailsJson = j.stringOrDefault("detailsJson", "{}"),
            version = j.optLong("version", 1),
            createdAt = j.optLong("createdAt", System.currentTimeMillis()),
            fieldsJson = fieldsJson,
        )
    }

    /**
     * Builds a typed list from the array stored under key, applying transform to each element in
     * order.
     */
    fun <T> listFromJson(j: JSONObject, key: String, transform: (JSONObject) -> T): ArrayList<T> {
        // optJSONArray gives null when the key is absent or holds something other than an array,
        // and either case yields an empty list.
        val array = j.optJSONArray(key) ?: JSONArray()
        // Presized to the array length so appending never grows the list.
        val result = ArrayList<T>(array.length())
        for (index in 0 until array.length()) {
            // Every element must be an object, or getJSONObject throws JSONException; any
            // exception here or from transform aborts the whole list.
            result += transform(array.getJSONObject(index))
        }
        return result
    }

    /**
     * Does not write enabled or createdAt, and ruleFromJson defaults enabled to true, so it reads
     * any rule written here as enabled.
     */
    fun ruleToJson(rule: BusinessRule): JSONObject = JSONObject()
        .put("id", rule.id)
        .put("name", rule.name)
        .put("scope", rule.scope)
        .put("field", rule.field)
        .put("operator", rule.operator)
        .put("value", rule.value)
        .put("category", rule.category)
        .put("severity", rule.severity)
        .put("sourceText", rule.sourceText)
        .put("source", rule.source)
        .put("version", rule.version)

    // The readers below are written from SnapshotLoader's calls; keys are the column names.
    fun claimFromJson(j: JSONObject): ClaimEntity = ClaimEntity(
        id = j.getString("id"),
        number = j.stringOrDefault("number", ""),
        title = j.stringOrDefault("title", ""),
        totalCents = j.getLong("totalCents"),
        status = j.stringOrDefault("status", "DRAFT"),
        submittedAt = if (j.isNull("submittedAt")) null else j.getLong("submittedAt"),
        version = j.optLong("version", 1),
        createdAt = j.optLong("createdAt", System.currentTimeMillis()),
        applicationId = j.stringOrDefault("applicationId", "").ifBlank { null },
        purpose = j.stringOrDefault("purpose", ""),
        payee = j.stringOrDefault("payee", "超级体验账号"),
        paymentReference = j.stringOrDefault("paymentReference", ""),
        paidAt = if (j.isNull("paidAt")) null else j.getLong("paidAt"),
        fieldsJson = j.stringOrDefault("fieldsJson", "{}"),
    )

    /**
     * Only id is required; a rule without a severity is treated as BLOCK, and one without an
     * enabled flag as enabled.
     */
    fun ruleFromJson(j: JSONObject): BusinessRule = BusinessRule(
        id = j.getString("id"),
        name = j.stringOrDefault("name", ""),
        scope = j.stringOrDefault("scope", ""),
        field = j.stringOrDefault("field", ""),
        operator = j.stringOrDefault("operator", ""),
        value = j.stringOrDefault("value", ""),
        category = j.stringOrDefault("category", ""),
        severity = j.stringOrDefault("severity", "BLOCK"),
        enabled = j.optBoolean("enabled", true),
        sourceText = j.stringOrDefault("sourceText", ""),
        source = j.stringOrDefault("source", "手工配置"),
        version = j.optLong("version", 1),
        createdAt = j.optLong("createdAt", System.currentTimeMillis()),
    )

    /** A missing requested amount is the whole expense amount, as the claim_items migration fills it. */
    fun claimItemFromJson(expenseById: Map<String, Expense>): (JSONObject) -> ClaimItemEntity = { j ->
        val expenseId = j.getString("expenseId")
        ClaimItemEntity(
            claimId = j.getString("claimId"),
            expenseId = expenseId,
            requestedAmountCents = if (j.isNull("requestedAmountCents")) expenseById[expenseId]?.amountCents ?: 0L else j.getLong("requestedAmountCents"),
            differenceReason = j.stringOrDefault("differenceReason", ""),
            version = j.optLong("version", 1),
        )
    }

    /**
     * Returns a lambda for listFromJson in which id and expenseId are required, and sizeBytes
     * falls back to 0 when missing.
     */
    fun documentFromJson(): (JSONObject) -> AttachmentEntity = { j ->
        AttachmentEntity(
            id = j.getString("id"),
            expenseId = j.getString("expenseId"),
            name = j.stringOrDefault("name", ""),
            uri = j.stringOrDefault("uri", ""),
            mimeType = j.stringOrDefault("mimeType", ""),
            sizeBytes = j.optLong("sizeBytes"),
            sha256 = j.stringOrDefault("sha256", ""),
            createdAt = j.optLong("createdAt", System.currentTimeMillis()),
        )
    }

    /**
     * Returns a lambda for listFromJson in which only id and claimId are required, and the text
     * fields default to empty strings.
     */
    fun approvalFromJson(): (JSONObject) -> ApprovalEntity = { j ->
        ApprovalEntity(
            id = j.getString("id"),
            claimId = j.getString("claimId"),
            action = j.stringOrDefault("action", ""),
            comment = j.stringOrDefault("comment", ""),
            actorRole = j.stringOrDefault("actorRole", ""),
            createdAt = j.optLong("createdAt", System.currentTimeMillis()),
        )
    }

    /**
     * Returns a lambda for listFromJson in which only id is required, and a missing createdAt
     * takes the current time.
     */
    fun auditFromJson(): (JSONObject) -> AuditLogEntity = { j ->
        AuditLogEntity(
            id = j.getString("id"),
            operationId = j.stringOrDefault("operationId", ""),
            objectType = j.stringOrDefault("objectType", ""),
            objectId = j.stringOrDefault("objectId", ""),
            action = j.stringOrDefault("action", ""),
            summary = j.stringOrDefault("summary", ""),
            createdAt = j.optLong("createdAt", System.currentTimeMillis()),
        )
    }

    /** Returns [default] when the key is missing or holds JSON null. */
    fun JSONObject.stringOrDefault(
        key: String,
        default: String,
    ): String = if (isNull(key)) default else optString(key, default)
}
