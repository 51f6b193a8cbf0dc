/*
 * Builds the next AppUiState from local rows, the chat snapshot, validation rules and an optional
 * cloud source. Chat messages and invoice-import sessions are first narrowed to the current form
 * scope. One of three branches then fills business data: online (cloud data when its identity and
 * endpoint match the UI state), authenticated offline (local rows and snapshot), or neither
 * (conversation cleared). Last, if a pending action and its assistant edit session both exist, the
 * pending action is rebuilt from that session's draft.
 */
package app.assistant

import app.assistant2.PendingActionStore
import app.claim.ChatSnapshot
import app.claim.ValidationRulesEntity
import app.expense.DraftActionConverter
import app.expense.getEnterpriseId
import app.expense.isOnline
import app.expense.parseInvoiceImport
import org.json.JSONObject

internal class ChatStateBuilder(private val service: WorkspaceViewModel) {
    suspend operator fun invoke(
        state: Rows,
        context: ChatSnapshot,
        rules: ValidationRulesEntity,
        uiState: AppUiState,
        cloud: CloudSource?,
    ): AppUiState {
        // The scope key filters chat messages and invoice imports in every branch, but filters
        // edit sessions only in the online branch.
        val scope = WorkspaceViewModel.getFormKey(uiState, service)
        val chatMessages = context.messages
            .asSequence()
            .filter { it.scope == scope }
            .map { entity ->
                // Messages from a proposal without a stored state count as lost.
                val storedState = PendingActionStore.parseStoredState(entity.actionJson)
                    ?: entity.source.takeIf { "受控动作提案" in it }
                        ?.let { "LOST" }
                // An author name that is not an AiReply constant falls back to ASSISTANT.
                // queryPage stays null unless actionJson parses as an object whose type is
                // QUERY_RESULT and which holds both result and filters objects, so a null
                // actionJson, parsed as an empty string, yields null.
                ChatMessage(
                    id = entity.id,
                    author = runCatching { AiReply.valueOf(entity.author) }.getOrDefault(AiReply.ASSISTANT),
                    content = entity.content,
                    source = entity.source,
                    createdAt = entity.createdAt,
                    actionState = storedState,
                    actionKind = PendingActionStore.parseStoredAction(entity.actionJson)?.kind,
                    queryPage = runCatching { JSONObject(entity.actionJson.orEmpty()) }.getOrNull()
                        ?.takeIf { it.optString("type") == "QUERY_RESULT" }
                        ?.takeIf { it.optJSONObject("result") != null && it.optJSONObject("filters") != null },
                )
            }
            .toList()
        val enterpriseId = getEnterpriseId(uiState)
        // Only INVOICE_IMPORT sessions of this scope and enterprise are read. Sessions whose
        // valuesJson fails to parse are dropped silently, so one bad row does not block the rest.
        val persistedInvoices = state.sessions
            .filter { it.spaceId == scope && it.actorId == enterpriseId && it.objectType == "INVOICE_IMPORT" }
            .sortedWith(InvoiceDateComparator())
            .mapNotNull { session -> runCatching { parseInvoiceImport(session.valuesJson) }.getOrNull() }
        // Flattening keeps the comparator's session order, so pendingInvoices lists invoices
        // import by import.
        val invoices = persistedInvoices.flatMap { it.invoices }

        val base = if (uiState.isOnline()) {
            val sessions = state.sessions.filter { it.spaceId == scope && it.actorId == enterpriseId }
            val localState = uiState.copy(
                conversation = chatMessages,
                editSessions = sessions,
                editSessionsLoaded = true,
                pendingInvoices = invoices,
                invoiceImports = persistedInvoices,
            )
            // Cloud data is shown only when the source exists and its user id, tenant id and
            // endpoint all equal the UI state's, so data from another account or server is
            // withheld. Two null ids compare equal here.
            if (cloud == null ||
                cloud.identity?.userId != uiState.cloud?.userId ||
                cloud.identity?.tenantId != uiState.cloud?.tenantId ||
                cloud.endpoint != uiState.cloudEndpoint
            ) {
                // Business lists are cleared and marked not ready. approvalProgress,
                // selfReviewPolicy, enterpriseConfig, ownedRecords and reviewAssignments keep
                // whatever the incoming state held.
                localState.copy(
                    expenses = emptyList(),
                    claims = emptyList(),
                    claimItems = emptyList(),
                    approvals = emptyList(),
                    auditLogs = emptyList(),
                    analysis = service.repository.summarizeExpenses(emptyList(), emptyList()),
                    applications = emptyList(),
                    invoices = emptyList(),
                    attachments = emptyList(),
                    rules = emptyList(),
                    businessDataReady = false,
                )
            } else {
                val data = cloud.data
                // businessStateStale is true only while this cloud source is the one a failed pull recorded (activeJob).
                localState.copy(
                    expenses = data.expenses,
                    claims = data.claims,
                    claimItems = data.claimItems,
                    approvals = data.approvals,
                    auditLogs = data.auditLogs,
                    analysis = data.analysis,
                    applications = data.applications,
                    invoices = data.invoices,
                    attachments = data.attachments,
                    rules = data.rules,
                    approvalProgress = data.approvalProgress,
                    businessDataReady = true,
                    selfReviewPolicy = data.selfReviewPolicy,
                    enterpriseConfig = data.enterpriseConfig,
                    ownedRecords = data.ownedRecords,
                    reviewAssignments = data.reviewAssignments,
                ).copy(businessStateStale = cloud == service.activeJob)
            }
        } else if (uiState.authState == AuthState.AUTHENTICATED) {
            // Offline, analysis is recomputed from the local expense and claim rows, and
            // validationRules is set only in this branch. Edit sessions come from the fixed local
            // space and actor rather than the scope.
            uiState.copy(
                expenses = state.e,
                claims = state.c,
                claimItems = state.items,
                approvals = state.a,
                auditLogs = state.logs,
                analysis = service.repository.summarizeExpenses(state.e, state.c),
                validationRules = rules,
                conversation = chatMessages,
                applications = context.applications,
                invoices = context.invoices,
                attachments = context.attachments,
                rules = context.rules,
                pendingInvoices = invoices,
                invoiceImports = persistedInvoices,
                editSessions = state.sessions.filter { it.spaceId == "local" && it.actorId == "local-super" },
                editSessionsLoaded = true,
                businessDataReady = true,
                businessStateStale = false,
            )
        } else {
            // With neither branch taken, only the conversation is emptied and business fields keep
            // their previous values.
            uiState.copy(
                conversation = emptyList(),
                editSessionsLoaded = true,
            )
        }
        // The session is looked up in the chosen branch's editSessions, so in the last branch it
        // comes from the incoming state.
        val session = base.editSessions.firstOrNull { it.sessionId == base.assistantSessionId }
        // If the conversion throws, the old pendingAction is kept and a user-facing message is
        // set, and the rest of the build still goes through.
        val withDraft = if (base.pendingAction != null && session != null) {
            runCatching { DraftActionConverter.toDraftAction(session, base) }.fold(
                onSuccess = { base.copy(pendingAction = it) },
                onFailure = { base.copy(message = "当前草稿暂时无法读取，请返回表单核对") },
            )
        } else {
            base
        }
        return withDraft
    }
}
