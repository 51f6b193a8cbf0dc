/*
 * Captures a record's current state as a JSON snapshot and compares two snapshots field by field.
 * buildDraftDocument finds the record in the UI state by type and id and resolves its version. It
 * then serializes invoice fields directly, or gets a payload from DraftActionConverter for other
 * types. changedFields reads the draft and current JSON of a DraftConflictReview and walks the
 * fixed fields for its objectType plus every key inside either side's fieldsJson. Each value is
 * normalized before comparison, so key order, trailing zeros and selectedJson ordering do not
 * count as changes.
 */
package app.claim2

import app.assistant.AppUiState
import app.assistant2.AssistantAction
import app.expense.DraftActionConverter
import org.json.JSONArray
import org.json.JSONObject
import java.math.BigDecimal
import java.math.BigInteger

internal object DraftHelper {
    /**
     * Fields compared for each object type; an objectType missing here contributes no fixed
     * fields, so only fieldsJson keys are compared.
     */
    val fieldSchemas = mapOf(
        "EXPENSE" to listOf(
            "category",
            "merchant",
            "amount",
            "date",
            "note"
        ),
        "CLAIM" to listOf(
            "title",
            "purpose",
            "payee",
            "applicationId",
            "selectedJson"
        ),
        "APPLICATION" to listOf(
            "title",
            "reason",
            "department",
            "detailsJson",
            "tripsJson"
        ),
        "INVOICE" to listOf(
            "number",
            "code",
            "type",
            "typeCode",
            "amount",
            "tax",
            "date",
            "seller",
            "buyer",
            "buyerTax",
            "check"
        )
    )

    fun buildDraftDocument(
        ui: AppUiState,
        type: String,
        id: String
    ): DraftDocument {
        val invoices = ui.invoices
        val pendingInvoices = ui.pendingInvoices
        // An unsupported type fails immediately, and a record that is not found gives null and
        // then fails. Claims and applications must also be in DRAFT or RETURNED status, otherwise
        // require throws.
        val version = when (type) {
            "EXPENSE" -> ui.expenses.firstOrNull { it.id == id }?.version
            "CLAIM" -> ui.claims.firstOrNull { it.id == id }?.let { claim ->
                require(claim.status in listOf("DRAFT", "RETURNED")) { "报销单已进入流转，当前草稿仍保留，请先查看最新状态" }
                claim.version
            }
            "APPLICATION" -> ui.applications.firstOrNull { it.id == id }?.let { application ->
                require(application.status in listOf("DRAFT", "RETURNED")) { "申请已进入流转，当前草稿仍保留，请先查看最新状态" }
                application.version
            }
            "INVOICE" -> (invoices + pendingInvoices).firstOrNull { it.id == id }?.version
            else -> error("不支持这类草稿")
        } ?: error("这条记录已不可见，当前草稿仍保留")
        // The first call cannot miss here, because the version lookup above already found this
        // invoice. Cents become two-decimal text, for example 12345 becomes "123.45".
        val values = if (type == "INVOICE") {
            val invoice = (invoices + pendingInvoices).first { it.id == id }
            JSONObject()
                .put("number", invoice.number)
                .put("code", invoice.invoiceCode)
                .put("type", invoice.type)
                .put("typeCode", invoice.typeCode)
                .put("amount", BigDecimal.valueOf(invoice.amountCents, 2).toPlainString())
                .put("tax", BigDecimal.valueOf(invoice.taxCents, 2).toPlainString())
                .put("date", invoice.date)
                .put("seller", invoice.seller)
                .put("buyer", invoice.buyer)
                .put("buyerTax", invoice.buyerTaxNo)
                .put("check", invoice.checkCode)
                .put("fieldsJson", invoice.fieldsJson)
        } else {
            // Non-invoice types build an UPDATE_<type> action with the resolved id, version and an
            // empty changes object, and hand it to DraftActionConverter together with ui.
            DraftActionConverter.buildPayload(
                AssistantAction(
                    "UPDATE_$type",
                    "",
                    JSONObject()
                        .put("id", id)
                        .put("version", version)
                        .put("changes", JSONObject()),
                    ""
                ),
                ui
            )
        }
        return DraftDocument(id, version, values.toString())
    }

    fun changedFields(review: DraftConflictReview): List<String> {
        val draft = JSONObject(review.draftValues)
        val current = JSONObject(review.currentValues)
        // fieldsJson holds a JSON object stored as text. Its keys from both sides are merged,
        // deduplicated, sorted and prefixed, so a key present on only one side is still compared;
        // the missing side normalizes to "".
        val draftFieldsJson = JSONObject(draft.optString("fieldsJson", "{}")).keys().asSequence().toList()
        val currentFieldsJson = JSONObject(current.optString("fieldsJson", "{}")).keys().asSequence().toList()
        val fieldsJson = (draftFieldsJson + currentFieldsJson)
            .distinct()
            .sorted()
            .map { "fieldsJson.$it" }
        val fieldNames = fieldSchemas[review.objectType].orEmpty() + fieldsJson
        // Result order follows the schema list, then the sorted fieldsJson keys.
        return fieldNames.filter { field ->
            val draftValue = normalizeValue(lookupValue(field, draft), field)
            val currentValue = normalizeValue(lookupValue(field, current), field)
            draftValue != currentValue
        }
    }

    fun normalizeValue(value: Any?, field: String): String {
        if (value == null || value == JSONObject.NULL) return ""
        // "12.50" and "12.5" both become "12.5", and "0.00" becomes "0". Text that is not numeric
        // is compared as it stands.
        if (field in listOf("amount", "tax")) {
            // Zero gets a scale-free form so every zero amount compares equal
            return value.toString().toBigDecimalOrNull()
                ?.let { if (it.signum() == 0) BigDecimal(BigInteger.ZERO, 0) else it.stripTrailingZeros() }
                ?.toPlainString()
                ?: value.toString()
        }
        // Order-insensitive: ["b","a"] becomes "a|b", the same as ["a","b"].
        if (field == "selectedJson") {
            val array = JSONArray(value.toString())
            return (0 until array.length()).map { array.getString(it) }.sorted().joinToString("|")
        }
        // These arrays arrive as text and are parsed before flattening; element order still
        // matters for them.
        if (field in listOf("detailsJson", "tripsJson")) return flattenJson(JSONArray(value.toString()))
        return flattenJson(value)
    }

    /**
     * Produces a canonical string so that equal JSON compares equal. Object keys are sorted and
     * array order is kept, so {"b":1,"a":[2]} becomes "{a=[2],b=1}".
     */
    fun flattenJson(value: Any?): String {
        if (value == null || value == JSONObject.NULL) return ""
        if (value is JSONObject) {
            return value.keys().asSequence().sorted().joinToString(
                prefix = "{",
                postfix = "}"
            ) { key ->
                "$key=${flattenJson(value.opt(key))}"
            }
        }
        if (value is JSONArray) {
            return (0 until value.length()).joinToString(
                prefix = "[",
                postfix = "]"
            ) { index ->
                flattenJson(value.opt(index))
            }
        }
        return value.toString()
    }

    fun lookupValue(key: String, values: JSONObject): Any? {
        // A "fieldsJson.x" key reads x from the nested fieldsJson text, treating absent fieldsJson
        // as an empty object.
        return if (key.startsWith("fieldsJson.")) {
            JSONObject(values.optString("fieldsJson", "{}")).opt(key.removePrefix("fieldsJson."))
        } else {
            values.opt(key)
        }
    }
}
