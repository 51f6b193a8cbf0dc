/*
 * Registers a reversal of a paid claim. It first checks confirmation and input lengths, then
 * builds a JSON request and hashes it, and looks up operationId in the audit log. A reused id
 * succeeds only if the audit entry matches the claim and action and the stored approval carries
 * the same fingerprint. Otherwise the claim must be PAID at the expected version. It then moves
 * back to APPROVED with the payment cleared, and an approval row and an audit entry are written.
 */
package app.claim

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import org.json.JSONObject
import java.security.MessageDigest

class PaymentReversalCoroutine(
    val confirmed: Boolean,
    val service: WorkflowRepository,
    val reversalReason: String,
    val reversalReference: String,
    val claimId: String,
    val version: Long,
    val operationId: String,
) {
    suspend fun run(): Any {
        if (!this.confirmed) {
            return service.failure("payment.confirm", "请确认登记付款冲正")
        }
        // Whitespace-only reasons fail, and the limit counts trimmed text, so 1000 characters plus
        // surrounding spaces still pass.
        if (this.reversalReason.isBlank() || this.reversalReason.trim().length > 1000) {
            return service.failure("payment.reason", "请填写冲正原因（最多1000字）")
        }
        // The reference may be blank; only its trimmed length is limited.
        if (this.reversalReference.trim().length > 200) {
            return service.failure("payment.reference", "冲正凭证号最多200字")
        }
        // Trimmed values go into the request, so inputs differing only in outer whitespace hash to
        // the same fingerprint.
        val request = JSONObject().put("claimId", this.claimId).put("version", this.version).put("reason", this.reversalReason.trim()).put("reversalReference", this.reversalReference.trim())
        val requestBytes = request.toString().toByteArray(Charsets.UTF_8)
        // Hex-encoded SHA-256 of the request, used to recognise a repeated submission
        val fingerprint = MessageDigest.getInstance("SHA-256").digest(requestBytes).joinToString("") { "%02x".format(it) }
        val workflowDao = this.service.workflowDao
        // The operation id is checked before the claim, because after a successful reversal the
        // claim's new status and version would fail the check below.
        val auditQuery = RoomSQLiteQuery.acquire("SELECT * FROM audit_logs WHERE operationId = ? LIMIT 1", 1)
        auditQuery.bindString(1, this.operationId)
        val auditSignal = createCancellationSignal()
        val auditLog = CoroutinesRoom.Companion.execute(workflowDao.__db, false, auditSignal, InvoiceQueryCallable(workflowDao, auditQuery, 3)) as AuditLogEntity?
        if (auditLog != null) {
            // The operation id was already used: accept only the identical request again
            val approvalId = "payment-reversal-" + this.operationId
            val approvalQuery = RoomSQLiteQuery.acquire("SELECT * FROM approvals WHERE id = ? LIMIT 1", 1)
            approvalQuery.bindString(1, approvalId)
            val approvalSignal = createCancellationSignal()
            val approval = CoroutinesRoom.Companion.execute(workflowDao.__db, false, approvalSignal, RuleQueryTask(workflowDao, approvalQuery, 24)) as RuleEntry?
            val storedFingerprint = runCatching { JSONObject(approval?.comment ?: "").optString("requestFingerprint") }.getOrNull()
            if (auditLog.action == "claim.payment_reverse" && auditLog.objectId == this.claimId && storedFingerprint == fingerprint) {
                return SuccessResult(this.claimId, "该付款冲正已登记")
            }
            return service.failure("operation.conflict", "该操作标识已用于其他内容，请重新确认")
        }
        val entity = workflowDao.findClaimById(this.claimId)
        if (entity == null) {
            return service.failure("claim.missing", "报销单不存在")
        }
        // Only a PAID claim at the caller's version is reversed; e.g. stored version 5 against a
        // sent 4 is a conflict.
        if (entity.version != this.version || entity.status != "PAID") {
            return service.failure("version.conflict", "单据状态或版本已变化，请刷新后重新确认")
        }
        // put mutates request, so the payload is the hashed request plus fingerprint and prior
        // payment data; a null paidAt is stored as JSON null.
        val approvalPayload = request.put("requestFingerprint", fingerprint).put("previousPaymentReference", entity.paymentReference).put("previousPaidAt", entity.paidAt ?: JSONObject.NULL).put("amountCents", entity.totalCents)
        // Clearing paymentReference and paidAt lets the payment be registered again on the
        // APPROVED claim.
        workflowDao.updateClaim(entity.copy(status = "APPROVED", version = entity.version + 1L, paymentReference = "", paidAt = null))
        // The approval id payment-reversal-<operationId> is the one the retry branch above reads
        // back.
        CoroutinesRoom.Companion.execute(workflowDao.__db, true, ClaimExpenseLinkQuery(workflowDao, RuleEntry("payment-reversal-" + this.operationId, this.claimId, "PAYMENT_REVERSED", approvalPayload.toString(), "FINANCE"), 3))
        // E.g. 12345 cents with a blank prior reference gives "12345 分；原付款凭证 无历史记录；冲正凭证 …；原因 …".
        val auditMessage = entity.totalCents.toString() + " 分；原付款凭证 " + (if (!entity.paymentReference.isBlank()) entity.paymentReference else "无历史记录") + "；冲正凭证 " + this.reversalReference.trim() + "；原因 " + this.reversalReason.trim()
        service.appendAuditLog(this.operationId, "claim", this.claimId, "claim.payment_reverse", "登记付款冲正，金额 " + auditMessage)
        return SuccessResult(this.claimId, "已登记付款冲正，可重新登记实际付款")
    }
}
