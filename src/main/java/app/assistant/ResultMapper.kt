/*
 * Converts one value per call, and the kind given at construction picks the conversion. Kinds
 * cover JSON-to-entity rows, entity-to-JSON summaries, bytes to hex, issues and rules to their
 * text, CSV escaping and an accessibility label setter. Each branch casts the input to the type it
 * expects without a check, so a wrong kind and input pairing throws ClassCastException. Any kind
 * not listed falls through to Normalizer on a String.
 */
package app.assistant

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import app.claim.ApplicationEntity
import app.claim.ApprovalEntity
import app.claim.AttachmentEntity
import app.claim.AuditLogEntity
import app.claim.BusinessRuleEntity
import app.claim.ClaimEntity
import app.claim.InvoiceEntity
import app.claim2.ValidationIssue
import app.expense.escapeCsvField
import app.expense.ui.Normalizer
import org.json.JSONObject
import java.time.Instant
import java.time.ZoneId

/**
 * Each invoke reads kind again, so one instance always applies the same conversion.
 */
class ResultMapper(val kind: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? = when (kind) {
        // Missing keys read with getString or getLong throw JSONException rather than defaulting.
        0 -> run { val item = input as JSONObject; AttachmentEntity(item.getString("id"), item.getString("expenseId"), item.getString("name"), item.getString("uri"), item.getString("mimeType"), item.getLong("sizeBytes"), item.getString("sha256")) }
        // The comment uses optString, so an absent comment becomes an empty string, not an error.
        1 -> run { val item = input as JSONObject; ApprovalEntity(item.getString("id"), item.getString("claimId"), item.getString("action"), item.optString("comment"), item.getString("actorRole"), item.getLong("createdAt")) }
        2 -> run { val item = input as JSONObject; AuditLogEntity(item.getString("id"), item.optString("operationId"), item.getString("objectType"), item.getString("objectId"), item.getString("action"), item.optString("summary"), item.getLong("createdAt")) }
        // "%02x" pads to two lowercase digits and treats a negative byte as unsigned, so 10 gives
        // "0a" and -1 gives "ff".
        3 -> "%02x".format(input as Byte)
        4 -> (input as ValidationIssue).message
        // An absent "blocking" key counts as blocking (true), and an absent code or message
        // becomes an empty string.
        5 -> run { val item = input as JSONObject; ValidationIssue(item.optString("code"), item.optString("message"), item.optBoolean("blocking", true)) }
        // Requires a regex with at least one capture group, and returns the first group's text.
        6 -> (input as MatchResult).groupValues[1]
        7 -> input as String
        // The millisecond timestamp is turned into a local date in the device's default zone, so
        // one record can show different dates in different zones. totalCents is exposed as
        // amountCents.
        8 -> (input as ClaimEntity).let { JSONObject().put("id", it.id).put("version", it.version).put("number", it.number).put("title", it.title).put("amountCents", it.totalCents).put("status", it.status).put("date", Instant.ofEpochMilli(it.createdAt).atZone(ZoneId.systemDefault()).toLocalDate().toString()) }
        9 -> (input as ApplicationEntity).let { JSONObject().put("id", it.id).put("version", it.version).put("number", it.number).put("title", it.title).put("amountCents", it.totalCents).put("status", it.status).put("date", Instant.ofEpochMilli(it.createdAt).atZone(ZoneId.systemDefault()).toLocalDate().toString()) }
        // A null expenseId is written as JSONObject.NULL, so the key stays present. The same null
        // check sets status: null gives AVAILABLE and anything else gives LINKED.
        10 -> (input as InvoiceEntity).let { JSONObject().put("id", it.invoiceId).put("version", it.version).put("number", it.number).put("seller", it.seller).put("expenseId", it.expenseId ?: JSONObject.NULL).put("amountCents", it.amountCents).put("date", it.date).put("status", if (it.expenseId == null) "AVAILABLE" else "LINKED") }
        // The enabled flag becomes the string ENABLED or DISABLED.
        11 -> (input as BusinessRuleEntity).let { JSONObject().put("id", it.id).put("version", it.version).put("name", it.name).put("scope", it.scope).put("field", it.field).put("operator", it.operator).put("value", it.value).put("status", if (it.enabled) "ENABLED" else "DISABLED").put("date", Instant.ofEpochMilli(it.createdAt).atZone(ZoneId.systemDefault()).toLocalDate().toString()) }
        12 -> "%02x".format(input as Byte)
        13 -> "%02x".format(input as Byte)
        14 -> (input as BusinessRuleEntity).name
        15 -> (input as app.claim2.ValidationIssue).message
        16 -> (input as app.claim2.RuleChange).let { "${it.label}由${it.oldValue}改为${it.newValue}" }
        17 -> (input as app.claim2.ValidationIssue).message
        18 -> (input as String).escapeCsvField()
        19 -> (input as String).escapeCsvField()
        20 -> input as JSONObject
        21 -> "%02x".format(input as Byte)
        22 -> "%02x".format(input as Byte)
        23 -> "%02x".format(input as Byte)
        24 -> "%02x".format(input as Byte)
        // Only the exact value "CLAIM" gives the reimbursement label. Any other string, including
        // other casing, gives the application label.
        25 -> if (input as String == "CLAIM") "报销" else "申请"
        // Used as a semantics block: sets the accessibility description on the receiver and
        // returns Unit.
        26 -> {
        val space = input as SemanticsPropertyReceiver
        space.contentDescription = "给小助手发消息"
        Unit
    }
        27 -> (input as ChatMessage).id
        28 -> (input as BusinessRuleEntity).id
        else -> Normalizer.normalize(input as String)
    }
}
