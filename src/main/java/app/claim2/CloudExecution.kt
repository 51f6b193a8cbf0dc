/*
 * Holds one queued cloud command with its JSON payload, the source that produced it and any
 * receipt returned for it. hasReceipt treats a null or blank receiptId as not yet received.
 * commandLabel maps command names to display labels, with a generic fallback. toJson serializes
 * the whole record.
 */
package app.claim2

import org.json.JSONObject

internal data class CloudExecution(
    val rowId: String,
    val operationId: String,
    val fingerprint: String,
    val command: String,
    val payload: String,
    val source: CloudExecutionSource,
    val receiptId: String?,
    val receiptMessage: String?
) {
    val hasReceipt: Boolean get() = !receiptId.isNullOrBlank()

    /** Human-readable label for [command]. */
    val commandLabel: String
        get() = when (command) {
            "createExpense", "createExpenseFromInvoices" -> "新建费用"
            "linkInvoices", "unlinkInvoice", "removeInvoice" -> "处理发票"
            "addAttachment" -> "添加附件"
            "createClaim" -> "新建报销"
            "updateClaim", "updateClaimItem" -> "修改报销"
            "updateExpense" -> "修改费用"
            "saveApplication" -> "保存申请"
            "transitionApplication" -> "办理申请"
            "transitionClaim" -> "办理报销"
            "saveInvoice" -> "保存发票"
            "reversePayment" -> "付款冲正"
            else -> "更新企业配置"
        }

    /**
     * payload must be JSON object text, since JSONObject(payload) throws JSONException otherwise.
     * Null source or receipt values are left out of the output, because org.json's put removes a
     * key when given null.
     */
    fun toJson(): String = JSONObject()
        .put("command", command)
        .put("payload", JSONObject(payload))
        .put(
            "source",
            JSONObject()
                .put("draftId", source.draftId)
                .put("writer", source.writer)
                .put("revision", source.revision)
                .put("actionId", source.actionId)
                .put("savedKind", source.savedKind)
                .put("afterSaveRoute", source.afterSaveRoute)
        )
        .put("receiptId", receiptId)
        .put("receiptMessage", receiptMessage)
        .toString()
}
