/*
 * Checks an assistant proposal the user has confirmed against the current UI state, then carries
 * out the matching write. run calls execute and passes a SuccessResult to RecordSyncCoroutine
 * inside repository.applyChanges. execute first makes sure the stored proposal is still PENDING
 * and the draft revision has not moved. It then branches on action.kind: most branches find the
 * target record in state, compare its version with the payload's, limit which fields may change,
 * and pass a JSON body plus a local write block to viewModel.submitAction. The invoice kinds are
 * handled in one combined branch, and any other kind goes to submitTransition.
 */
package app.assistant

import app.assistant2.AssistantAction
import app.assistant2.PendingActionStore
import app.claim.ClaimUpdateAction
import app.claim.EditSessionEntity
import app.claim.ExpenseRepository
import app.claim.InvoiceEntity
import app.claim.LinkInvoicesAction
import app.claim.SaveResult
import app.claim.SuccessResult
import app.claim.ToggleRuleCoroutine
import app.claim.updateExpense
import app.claim2.ExpenseTypes
import app.expense.InvoiceHasher
import app.expense.JsonFieldMerger
import app.expense.isInPeriod
import app.json.RecordJsonMapper
import java.time.LocalDate
import org.json.JSONArray
import org.json.JSONObject

/** 校验并执行已确认工具提案 */
internal class ActionProcessor(
    private val viewModel: WorkspaceViewModel,
    private val appState: AppUiState,
    private val draft: EditSessionEntity?,
    private val action: AssistantAction,
    private val payload: JSONObject,
    private val state: AppUiState,
    private val requestId: String,
    private val cachedState: AppUiState,
) {
    /**
     * Any check, require or error failure inside execute throws out of run, so RecordSyncCoroutine
     * never runs for a rejected proposal.
     */
    suspend fun run(): SaveResult {
        val result = execute()
        if (result is SuccessResult) {
            // Only a SuccessResult triggers the sync; any other SaveResult is returned unchanged
            // and nothing is synced.
            viewModel.repository.applyChanges { RecordSyncCoroutine(draft, cachedState, viewModel, result).run() }
        }
        return result
    }
    private suspend fun execute(): SaveResult {
        val repository = viewModel.repository
        // requireNotNull throws if appState has no pendingActionId. The state is re-read from the
        // repository, so a proposal that has already ended cannot run a second time.
        check(PendingActionStore.parseStoredState(repository.getActionJson(requireNotNull(appState.pendingActionId))) == "PENDING") { "此提案已结束，请核对最新状态" }
        // With no draft, the revision check is skipped entirely.
        if (draft != null) {
            val current = repository.dao.getEditSession(draft.sessionId)
            // The session must still exist and keep the localRevision captured with the draft; a
            // deleted or newer session stops execution.
            check(current != null && current.localRevision == draft.localRevision) { "草稿已更新，请重新核对" }
        }
        return when (action.kind) { "UPDATE_CLAIM" -> {
                val current = state.claims.firstOrNull { it.id == payload.optString("id") } ?: error("找不到明确报销单")
                // This optimistic check repeats in every branch: for example, payload version 3
                // against a stored version 4 fails here and nothing is submitted.
                require(current.version == payload.optLong("version")) { "报销单已变化，请重新生成提案" }
                val changes = payload.getJSONObject("changes")
                // Any key outside these six rejects the whole change. An empty changes object
                // passes and resubmits the claim with its current values.
                changes.keys().forEach { s -> require(s in setOf("title","purpose","payee","applicationId","expenseIds","fieldsJson")) { "不支持修改这些报销字段" } }
                // A present expenseIds array replaces the linked set outright, and an empty array
                // leaves no expenses. If the key is absent, the ids come from the claim's current
                // rows in state.claimItems.
                val ids = changes.optJSONArray("expenseIds")?.let { items -> (0 until items.length()).map { items.getString(it) } } ?: state.claimItems.filter { it.claimId == current.id }.map { it.expenseId }
                // The merge is shallow: each top-level patch key overwrites the base, and other
                // keys stay. Base {"a":1,"b":2} with patch {"b":3} gives {"a":1,"b":3}.
                val fields = if (changes.has("fieldsJson")) JSONObject(current.fieldsJson).also { base -> val patch = JSONObject(changes.getString("fieldsJson")); patch.keys().forEach { base.put(it, patch.get(it)) } }.toString() else current.fieldsJson
                // A blank applicationId or the literal text "null" clears the link to null, and a
                // missing key keeps it. optString falls back to the current value for absent text
                // fields.
                val updated = current.copy(title = changes.optString("title", current.title), applicationId = if (changes.has("applicationId")) changes.optString("applicationId").takeUnless { it.isBlank() || it == "null" } else current.applicationId, purpose = changes.optString("purpose", current.purpose), payee = changes.optString("payee", current.payee), fieldsJson = fields)
                // The body carries the version that was just checked, not a bumped one. The local
                // block receives a fresh ArrayList copy of ids.
                viewModel.submitAction("updateClaim", JSONObject().put("fieldsJson",updated.fieldsJson).put("id",updated.id).put("title",updated.title).put("applicationId",updated.applicationId ?: JSONObject.NULL).put("purpose",updated.purpose).put("payee",updated.payee).put("version",updated.version).put("expenseIds",JSONArray(ids)), { viewModel.batchWrite(updated, ArrayList(ids)) })
            }
            "UPDATE_EXPENSE" -> {
                val current = state.expenses.firstOrNull { it.id == payload.optString("id") } ?: error("找不到明确费用")
                require(current.version == payload.optLong("version")) { "费用已变化，请重新生成提案" }
                // The expense goes through JSON so the whitelisted changes can be merged in, and
                // then it is parsed back into an entity.
                val json = RecordJsonMapper.expenseToJson(current)
                val changes = payload.getJSONObject("changes")
                changes.keys().forEach { s -> require(s in setOf("category","merchant","amountCents","occurredAt","note","fieldsJson")) { "不支持修改这些费用字段" } }
                JsonFieldMerger.mergeFieldsJson(json, changes)
                val updated = RecordJsonMapper.expenseFromJson(json)
                // The merged JSON is the body sent. The local write uses the parsed entity with a
                // new id from ExpenseRepository.newId().
                viewModel.submitAction("updateExpense", json, { viewModel.repository.updateExpense(ExpenseRepository.newId(), updated) })
            }
            "CREATE_EXPENSE" -> {
                // put changes payload itself. The id becomes requestId and the status is forced to
                // AVAILABLE, whatever the proposal held.
                val json = payload.put("id", requestId).put("status", "AVAILABLE")
                val expense = RecordJsonMapper.expenseFromJson(json)
                // Field validation runs only when cloud mode is off, and all messages are joined
                // into one error with "；".
                if (!viewModel.uiState.value.cloudActive) { val errors = ExpenseTypes.validateExpenseFields(expense); require(errors.isEmpty()) { errors.joinToString(separator = "；") { it.message }.toString() } }
                viewModel.submitAction("createExpense", RecordJsonMapper.expenseToJson(expense), CreateExpenseBlock(viewModel, expense))
            }
            "CREATE_APPLICATION" -> {
                // The payload is copied before put, so it stays unchanged. number, status and
                // version are reset to "", DRAFT and 1.
                val report = RecordJsonMapper.reportFromJson(JSONObject(payload.toString()).put("id", requestId).put("number", "").put("status", "DRAFT").put("version", 1))
                viewModel.submitAction("saveApplication", RecordJsonMapper.reportToJson(report), SaveNewApplicationBlock(viewModel, report))
            }
            "REMOVE_INVOICE" -> {
                val invoice = state.invoices.firstOrNull { it.invoiceId == payload.optString("id") } ?: error("找不到明确发票")
                require(invoice.version == payload.optLong("version")) { "发票已变化，请重新生成提案" }
                viewModel.submitAction("removeInvoice", JSONObject().put("id",invoice.invoiceId).put("version",invoice.version), UpdateInvoiceVersionJob(viewModel, invoice))
            }
            "CREATE_CLAIM" -> {
                val ids = payload.getJSONArray("expenseIds").let { json -> (0 until json.length()).map { json.getString(it) } }
                // Every listed id must match an expense in state whose status is AVAILABLE, and an
                // empty list is rejected too.
                require(ids.isNotEmpty() && ids.all { id -> state.expenses.any { it.id == id && it.status == "AVAILABLE" } }) { "费用状态已变化，请重新生成提案" }
                viewModel.submitAction("createClaim", payload, CreateClaimBlock(viewModel, ids, payload))
            }
            "DELETE_RULE" -> {
                val rule = state.rules.firstOrNull { it.id == payload.optString("id") } ?: error("找不到明确规则")
                require(rule.version == payload.optLong("version")) { "规则已变化，请重新生成提案" }
                viewModel.submitAction("deleteRule", JSONObject().put("id",rule.id).put("version",rule.version), DeleteRuleBlock(viewModel, rule))
            }
            "REVERSE_PAYMENT" -> {
                val claim = state.claims.firstOrNull { it.id == payload.optString("id") } ?: error("找不到明确报销单")
                require(claim.version == payload.optLong("version")) { "单据已变化，请重新生成提案" }
                // The body is a copy of the payload with confirmed set to true. SetClaimStatusJob
                // still gets the original payload.
                viewModel.submitAction("reversePayment", JSONObject(payload.toString()).put("confirmed", true), SetClaimStatusJob(viewModel, claim, payload))
            }
            "UPDATE_APPLICATION" -> {
                val current = state.applications.firstOrNull { it.id == payload.optString("id") } ?: error("找不到明确申请")
                require(current.version == payload.optLong("version")) { "申请已变化，请重新生成提案" }
                val json = RecordJsonMapper.reportToJson(current)
                val changes = payload.getJSONObject("changes")
                changes.keys().forEach { s -> require(s in setOf("title","reason","department","detailsJson","tripsJson","totalCents","fieldsJson")) { "不支持修改这些申请字段" } }
                JsonFieldMerger.mergeFieldsJson(json, changes)
                // number, status and applicant are set back to the current values after the merge,
                // so the proposal cannot change them.
                val updated = RecordJsonMapper.reportFromJson(json.put("number", current.number).put("status", current.status).put("applicant", current.applicant))
                viewModel.submitAction("saveApplication", RecordJsonMapper.reportToJson(updated), SaveUpdatedApplicationBlock(viewModel, updated))
            }
            "TOGGLE_RULE" -> {
                val rule = state.rules.firstOrNull { it.id == payload.optString("id") } ?: error("找不到明确规则")
                require(rule.version == payload.optLong("version")) { "规则已变化，请重新生成提案" }
                // Like the expense update, the toggle runs with a newly generated id rather than
                // one from the proposal.
                viewModel.submitAction("toggleRule", JSONObject().put("id",rule.id).put("version",rule.version), { ToggleRuleCoroutine(viewModel.repository, ExpenseRepository.newId(), rule)() })
            }
            "EXPORT_EXPENSES" -> {
                // Only csv and pdf pass; the boolean passed to exportFile below is true for pdf.
                require(payload.optString("format") in setOf("csv","pdf")) { "导出格式无效" }
                val period = payload.getString("period")
                val asOf = LocalDate.parse(payload.getString("asOf"))
                val scope = state.expenses.filter { it.occurredAt.isInPeriod(period, asOf) }
                // The stored scopeHash must equal a fresh hash of the same period filter over
                // state.expenses, so the export matches what the proposal covered.
                require(payload.getString("scopeHash") == InvoiceHasher.hashInvoices(scope)) { "导出范围内数据已变化，请重新生成提案" }
                // getValue throws for any period other than these four keys, after the scope has
                // already been hashed with that period.
                val label = mapOf("month" to "本月","quarter" to "近三个月","year" to "本年","all" to "全部").getValue(payload.getString("period"))
                viewModel.exportFile(scope, label, payload.getString("format")=="pdf")
                // Export skips submitAction and returns success directly, so run still starts a
                // sync for it.
                SuccessResult("费用导出", "已生成 ${scope.size} 笔费用的文件，可选择保存或分享")
            }
            "UNLINK_INVOICE" -> {
                val invoice = state.invoices.firstOrNull { it.invoiceId == payload.optString("id") } ?: error("发票不存在或无权查看")
                require(invoice.version == payload.optLong("version")) { "发票已变化，请重新生成提案" }
                viewModel.submitAction("unlinkInvoice", JSONObject().put("id",invoice.invoiceId).put("version",invoice.version), UnlinkInvoiceBlock(viewModel, invoice))
            }
            "CREATE_EXPENSE_FROM_INVOICES", "LINK_INVOICES" -> { val invoices = RecordJsonMapper.listFromJson(payload, "invoices") { ClaimRowMapper(state, 0)(it) as InvoiceEntity }; require(invoices.isNotEmpty()) { "请明确选择未使用的发票" }; require(invoices.map { it.invoiceId }.distinct().size == invoices.size) { "请明确选择未使用的发票" }; if (action.kind == "CREATE_EXPENSE_FROM_INVOICES") { val expense = RecordJsonMapper.expenseFromJson(JSONObject(payload.getJSONObject("expense").toString()).put("id", requestId)); viewModel.submitAction("createExpenseFromInvoices", JSONObject().put("expense", RecordJsonMapper.expenseToJson(expense)).put("invoices", viewModel.toJsonArray(invoices)), CreateExpenseFromInvoicesBlock(viewModel, expense, invoices)) } else { val expenseId = payload.getString("expenseId"); require(state.expenses.any { it.id == expenseId }) { "目标费用不存在或无权查看" }; viewModel.submitAction("linkInvoices", JSONObject().put("expenseId", expenseId).put("invoices", viewModel.toJsonArray(invoices)), { LinkInvoicesAction(viewModel.repository, ExpenseRepository.newId(), expenseId, invoices).execute() }) } }
            else -> submitTransition(action.kind)
        }
    }
    /**
     * For example, APPROVE_CLAIM has prefix APPROVE, which gives APPROVED, and its "_CLAIM" suffix
     * picks the claim path. Any other suffix is treated as an application. An unmapped prefix such
     * as ARCHIVE falls to error.
     */
    private suspend fun submitTransition(kind: String): SaveResult {
        // The verb before the first '_' selects the target status.
        val target = mapOf("SUBMIT" to "SUBMITTED", "APPROVE" to "APPROVED", "REJECT" to "REJECTED", "RETURN" to "RETURNED", "WITHDRAW" to "DRAFT", "PAY" to "PAID")[kind.substringBefore('_')] ?: error("不支持此动作")
        // payload.put adds target to the shared payload before submitting. Both paths reject a
        // version mismatch; the claim block's result is cast to SaveResult.
        if (kind.endsWith("_CLAIM")) { val item = state.claims.firstOrNull { it.id == payload.optString("id") } ?: error("找不到明确的报销单，请重新指定"); require(payload.optLong("version") == item.version) { "单据已变化，请重新确认" }; return viewModel.submitAction("transitionClaim", payload.put("target", target), { submitPaymentRecord(viewModel, item, target, payload) as SaveResult }) } else { val item = state.applications.firstOrNull { it.id == payload.optString("id") } ?: error("找不到明确的申请单"); require(payload.optLong("version") == item.version) { "申请已变化，请重新确认" }; return viewModel.submitAction("transitionApplication", payload.put("target", target), TransitionApplicationBlock(viewModel, item, target, payload)) }
    }
}
