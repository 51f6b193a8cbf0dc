/*
 * Maps a route string to the screen composed for it, and wires each screen's back and forward
 * actions to one shared route stack. RouteContent reads the current app state and first sends
 * record detail routes to a sign-in panel while a cloud session is unusable. It then walks an
 * ordered when of exact names and slash-separated prefixes, taking ids from the text after the
 * first slash. goBack and navigate give the same stack, back flag and state holders to the
 * navigator, so every screen moves through one stack. Filter and pending invoice path states are
 * shared, and some branches clear or overwrite them before opening a list or route.
 */
package app.expense.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.assistant.AppUiState
import app.assistant.AuthState
import app.assistant.WorkspaceViewModel
import app.navigation.RouteNavigator
import app.permissions.canManageSystemSettings
import app.permissions.canViewRules
import app.screens.AddExpenseScreen
import app.screens.AiSettingsScreen
import app.screens.AppearanceScreen
import app.screens.ApplicationDetailScreen
import app.screens.ApplicationEditScreen
import app.screens.ClaimDetailScreen
import app.screens.ClaimEditScreen
import app.screens.EnterpriseWorkbenchScreen
import app.screens.ExpenseChatScreen
import app.screens.ExpenseDetailScreen
import app.screens.FormFlowCenterScreen
import app.screens.InvoiceDetailScreen
import app.screens.InvoiceEditScreen
import app.screens.InvoicePoolReceiptAction
import app.screens.InvoicePoolScreen
import app.screens.RuleEngineScreen
import app.screens.ScanInvoiceScreen
import app.screens.SettingsScreen
import app.screens.UpdateCenterScreen
import app.screens.assistantEditSessionById
import app.screens.canEditClaimExpense
import app.screens.findInvoiceForExpenseDraft
import app.update.UpdateController
import app.update.UpdateStatus
import org.json.JSONObject

/**
 * Content of one navigation route: picks the screen for [route] and hands it
 * the back and navigation callbacks.
 */
class AppRouteScreen(
    private val routeStack: MutableState<List<String>>,
    private val navigator: RouteNavigator,
    private val route: String,
    private val organizationId: String,
    private val stateHolder: B0.k_2,
    private val appState: MutableState<AppUiState>,
    private val expenseFilter: MutableState<String>,
    private val claimFilter: MutableState<String>,
    private val invoiceFilter: MutableState<String>,
    private val pendingInvoicePath: MutableState<String>,
    private val viewModel: WorkspaceViewModel,
    private val documentImporter: DocumentImporter,
    private val themeSettings: ThemeSettings,
    private val colorPalette: ColorPalette,
    private val updateController: UpdateController,
    private val onThemeSettingsChange: (ThemeSettings) -> Unit,
    private val onColorPaletteChange: (ColorPalette) -> Unit,
    contentScope: T.l_2,
    private val navigatingBack: MutableState<Boolean>,
    private val updateStatus: MutableState<UpdateStatus>
) {
    /**
     * Every screen gets this as its back callback, so all of them pop the same routeStack and set
     * the same navigatingBack flag.
     */
    private fun goBack() {
        navigator.back(routeStack, navigatingBack)
    }

    /**
     * Screens get this as their forward callback; each call passes the organization id, state
     * holder, app state, back flag and route stack to the navigator, so a target opened from any
     * screen lands on the shared stack.
     */
    private fun navigate(target: String) {
        navigator.open(target, organizationId, stateHolder, appState, navigatingBack, routeStack)
    }

    /**
     * Composes exactly one page for the current route; when branches are tried top to bottom and
     * the first match wins, so a more specific check must come before a broader one with the same
     * name.
     */
    @Composable
    fun RouteContent() {
        // Reading appState.value inside the composable means a change to the app state recomposes
        // this content, which is how the loading branches below switch to a real screen once their
        // record arrives.
        val state = appState.value

        // Record pages stay behind the sign-in panel until the session is usable.
        if (state.cloudActive && (state.cloud == null || state.authState == AuthState.SIGNED_OUT)) {
            // The trailing slash keeps the gate to detail routes only: "claim/42" matches, while
            // "claim_edit/42", "claim_add_expense/42" and "new_claim" do not.
            val protectedPrefixes = listOf("expense/", "claim/", "application/", "invoice/")
            // Applied only when cloud mode is active and either there is no cloud object or the
            // auth state is SIGNED_OUT.
            if (protectedPrefixes.any { route.startsWith(it) }) {
                SimplePage(
                    title = "",
                    onBack = ::goBack,
                    content = { SignInPanel(state = appState.value, viewModel = viewModel) }
                )
                // Returning here skips the when entirely, so the sign-in page is the only content
                // composed for a gated route.
                return
            }
        }

        when {
            // On the home page, an item tap either navigates or, for the three list targets,
            // resets the shared filters and posts a route request.
            route == "home" -> MainFlowPage(state, 0,
                onItemClick = { target: String ->
                    // The lists go through the route request; other entries open their page.
                    if (target !in listOf("applications", "expenses", "claims")) navigate(target) else {
                    expenseFilter.value = ""
                    claimFilter.value = ""
                    invoiceFilter.value = ""
                    pendingInvoicePath.value = ""
                    // copy replaces only routeRequest and keeps every other field of the view
                    // model's ui state.
                    viewModel.uiState.value = viewModel.uiState.value.copy(routeRequest = target)
                    }
                },
                onItemLongClick = {}
            )
            route == "invoice_pool" -> InvoicePoolScreen(
                state = state,
                viewModel = viewModel,
                onBack = ::goBack,
                onOpenDetail = ::navigate
            )
            // "invoice_pool_for/a7" opens the pool with applicationId "a7"; substringAfter('/')
            // keeps everything after the first slash.
            route.startsWith("invoice_pool_for/") -> InvoicePoolScreen(
                state = state,
                viewModel = viewModel,
                onBack = ::goBack,
                onOpenDetail = ::navigate,
                applicationId = route.substringAfter('/')
            )
            // Same pool screen, but the id after the slash is passed as claimId instead of
            // applicationId.
            route.startsWith("claim_invoice_pool/") -> InvoicePoolScreen(
                state = state,
                viewModel = viewModel,
                onBack = ::goBack,
                onOpenDetail = ::navigate,
                claimId = route.substringAfter('/')
            )
            // For "claim_invoice_for/c1/e2", parts is ["c1", "e2"], so claimId is "c1" and the
            // new-expense route becomes "claim_add_expense/c1/e2".
            route.startsWith("claim_invoice_for/") -> {
                val parts = route.substringAfter('/').split('/')
                InvoicePoolScreen(
                    state = state,
                    viewModel = viewModel,
                    onBack = ::goBack,
                    onOpenDetail = ::navigate,
                    claimId = parts.firstOrNull(),
                    openNewExpenseRoute = "claim_add_expense/${parts.firstOrNull()}/${parts.getOrNull(1)}"
                )
            }
            // Both receipt-action branches take the id after the slash; only this one sets
            // choiceMode to true.
            route.startsWith("invoice_choice_detail/") -> InvoicePoolReceiptAction(
                state = state,
                viewModel = viewModel,
                id = route.substringAfter('/'),
                onOpenDetail = ::navigate,
                onBack = ::goBack,
                choiceMode = true
            )
            route.startsWith("invoice_pool_detail/") -> InvoicePoolReceiptAction(
                state = state,
                viewModel = viewModel,
                id = route.substringAfter('/'),
                onOpenDetail = ::navigate,
                onBack = ::goBack
            )
            // Filter changes from the documents page are written to all three filters, so the
            // expense, claim and invoice lists all open with the same filter text.
            route == "documents" -> DocumentScreen(
                state = state,
                pendingInvoicePath = pendingInvoicePath.value,
                onPendingInvoicePathChange = { path: String -> pendingInvoicePath.value = path },
                importer = documentImporter,
                onFiltersChange = { filter: String ->
                    expenseFilter.value = filter
                    claimFilter.value = filter
                    invoiceFilter.value = filter
                },
                onOpenRoute = ::navigate
            )
            route == "assistant" -> ExpenseChatScreen(
                state = state,
                viewModel = viewModel,
                onBack = ::goBack,
                onNavigate = ::navigate
            )
            route == "approvals" -> ApprovalsScreen(
                state = state,
                onOpenRoute = ::navigate
            )
            route == "enterprise" -> EnterpriseWorkbenchScreen(
                state = state,
                onOpenRoute = ::navigate
            )
            // One screen serves both routes; the mode string is "FORM" for form_center and "FLOW"
            // otherwise.
            route == "form_center" || route == "flow_center" -> FormFlowCenterScreen(
                state = state,
                viewModel = viewModel,
                mode = if (route == "form_center") "FORM" else "FLOW",
                onBack = ::goBack
            )
            // This check must stay above the plain ai_settings branch: when takes the first match,
            // so moving it lower would open AiSettingsScreen without the permission test.
            route == "ai_settings" &&
                    !canManageSystemSettings(state) -> SimplePage(
                title = "",
                onBack = ::goBack,
                content = { SystemSettingsDeniedNotice() }
            )
            // Likewise placed ahead of the unconditional rules branch so users without rule access
            // get the notice instead of RuleEngineScreen.
            route == "rules" && !canViewRules(state) -> SimplePage(
                title = "",
                onBack = ::goBack,
                content = { RulesDeniedNotice() }
            )
            route == "settings" -> SettingsScreen(
                state = state,
                viewModel = viewModel,
                themeSettings = themeSettings,
                colorPalette = colorPalette,
                onOpenRoute = ::navigate
            )
            // Reading updateStatus.value here recomposes the update center whenever the status
            // state changes.
            route == "updates" -> UpdateCenterScreen(
                status = updateStatus.value,
                controller = updateController,
                onBack = ::goBack
            )
            // Theme and palette changes go out through the callbacks given to the constructor;
            // this class only passes the current values down.
            route == "appearance" -> AppearanceScreen(
                themeSettings = themeSettings,
                colorPalette = colorPalette,
                onThemeSettingsChange = onThemeSettingsChange,
                onColorPaletteChange = onColorPaletteChange,
                onBack = ::goBack
            )
            route == "ai_settings" -> AiSettingsScreen(
                state = state,
                viewModel = viewModel,
                onBack = ::goBack
            )
            route == "cloud_settings" -> {
                CloudSyncScreen(
                    state = state,
                    viewModel = viewModel,
                    onBack = ::goBack
                )
            }
            // The scan page gets only the invoice list and the navigate callback, not the whole
            // state or view model.
            route == "scan_invoice" -> ScanInvoiceScreen(
                onBack = ::goBack,
                invoices = state.invoices,
                navigate = ::navigate
            )
            route == "rules" -> RuleEngineScreen(
                state = state,
                viewModel = viewModel,
                onBack = ::goBack
            )
            // Graphics can open a filtered target, which needs the shared filters updated first.
            route == "analysis" -> AnalysisGraphicsScreen(
                state = state,
                viewModel = viewModel,
                onBack = ::goBack,
                onOpenRoute = ::navigate,
                onOpenGraphic = { target: String, filter: String ->
                    pendingInvoicePath.value = ""
                    expenseFilter.value = filter
                    claimFilter.value = filter
                    invoiceFilter.value = filter
                    navigate(target)
                }
            )
            route == "finance" -> FinanceWorkbenchScreen(
                state = state,
                onBack = ::goBack,
                onOpenRoute = ::navigate
            )
            // Opens an assistant edit session by id; the edit form is chosen by the session's
            // object type.
            route.startsWith("assistant_edit/") -> {
                val sessionId = route.substringAfter('/')
                // The lookup also gets the signed-in cloud user id, which is null when there is no
                // cloud object.
                val editSession = assistantEditSessionById(sessionId, state.editSessions, state.cloud?.userId)
                val editTargetId = editSession?.targetId.orEmpty()
                // runCatching turns malformed valuesJson into null, as does a missing payload
                // object, instead of throwing during composition.
                val rawPayload = editSession?.valuesJson?.let { raw ->
                    runCatching { JSONObject(raw).optJSONObject(ASSISTANT_PAYLOAD_KEY) }
                        .getOrNull()
                }
                // targetId comes from the payload; if that is blank it falls back to the session's
                // own targetId, but only for a session with a parentSessionId, and otherwise is
                // empty, which opens a new-record form.
                val targetId = rawPayload?.optString("").orEmpty()
                    .ifBlank { if (editSession?.parentSessionId != null) editTargetId else "" }
                // A null session or an object type other than the three below shows the loading
                // screen.
                when (editSession?.objectType) {
                    "EXPENSE" -> {
                        // A nonblank targetId whose expense is not in state yet shows loading;
                        // when it appears, the state change recomposes into the form, and a blank
                        // id opens an empty form. The claim and application cases follow the same
                        // rule.
                        if (targetId.isNotBlank() && state.expenses.none { it.id == targetId }) {
                            LoadingScreen(onBack = ::goBack)
                        } else {
                            // draftKey is always the session's targetId, even when the record
                            // being edited came from the payload.
                            AddExpenseScreen(
                                state = state,
                                viewModel = viewModel,
                                editingExpense = state.expenses.firstOrNull { it.id == targetId },
                                onBack = ::goBack,
                                draftKey = editTargetId
                            )
                        }
                    }
                    "CLAIM" -> {
                        if (targetId.isNotBlank() && state.claims.none { it.id == targetId }) {
                            LoadingScreen(onBack = ::goBack)
                        } else {
                            ClaimEditScreen(
                                state = state,
                                viewModel = viewModel,
                                claim = state.claims.firstOrNull { it.id == targetId },
                                onBack = ::goBack,
                                onOpenRoute = ::navigate,
                                draftKey = editTargetId
                            )
                        }
                    }
                    "APPLICATION" -> {
                        if (targetId.isNotBlank() && state.applications.none { it.id == targetId }) {
                            LoadingScreen(onBack = ::goBack)
                        } else {
                            ApplicationEditScreen(
                                state = state,
                                viewModel = viewModel,
                                application = state.applications.firstOrNull { it.id == targetId },
                                onBack = ::goBack,
                                draftKey = editTargetId
                            )
                        }
                    }
                    else -> LoadingScreen(onBack = ::goBack)
                }
            }
            route == "new_expense" -> AddExpenseScreen(
                state = state,
                viewModel = viewModel,
                editingExpense = null,
                onBack = ::goBack
            )
            // For "new_expense_for_claim/c1", draftKey is "claim-expense/c1", and the route passed
            // on keeps the literal "{expenseId}" text after "claim_add_expense/c1/".
            route.startsWith("new_expense_for_claim/") -> AddExpenseScreen(
                state = state,
                viewModel = viewModel,
                editingExpense = null,
                onBack = ::goBack,
                openNewExpenseRoute = "claim_add_expense/${route.substringAfter('/')}/{expenseId}",
                draftKey = "claim-expense/${route.substringAfter('/')}"
            )
            // Shared by the plain and the claim-scoped form of creating an expense from invoices.
            route.startsWith("expense_from_invoices/") || route.startsWith("claim_expense_from_invoices/") -> {
                val isClaimPrefix = route.startsWith("claim_expense_from_invoices/")
                // "claim_expense_from_invoices/c1/i1" gives claimId "c1" and invoiceIds "i1";
                // "expense_from_invoices/i1" gives a null claimId and invoiceIds "i1". With no
                // second slash, substringAfter('/', "") yields an empty id text.
                val remainder = route.substringAfter('/')
                val claimId = if (isClaimPrefix) remainder.substringBefore('/') else null
                val invoiceIds = if (isClaimPrefix) remainder.substringAfter('/', "") else remainder
                val targetInvoice = findInvoiceForExpenseDraft(invoiceIds, state.invoices)
                // Loading is shown while no invoice resolves from the ids; once state holds one,
                // recomposition opens the form with it.
                if (targetInvoice == null) {
                    LoadingScreen(
                        title = "",
                        onBack = ::goBack
                    )
                } else AddExpenseScreen(
                    state = state,
                    viewModel = viewModel,
                    editingExpense = null,
                    onBack = ::goBack,
                    sourceInvoices = targetInvoice,
                    openNewExpenseRoute = claimId?.let { "claim_add_expense/$it/{expenseId}" },
                    draftKey = claimId?.let { "claim-expense/$it" }
                )
            }
            // For "claim_edit_expense/c1/e9", claimId is "c1" and expenseId is "e9"; the form
            // opens only if that expense exists and canEditClaimExpense allows it.
            route.startsWith("claim_edit_expense/") -> {
                val remainder = route.substringAfter('/')
                val claimId = remainder.substringBefore('/')
                val expenseId = remainder.substringAfter('/', "")
                val expense = state.expenses.firstOrNull { it.id == expenseId }
                if (expense == null || !canEditClaimExpense(state, expenseId)) {
                    LoadingScreen(
                        title = "\u8fd9\u7b14\u8d39\u7528\u6682\u65f6\u65e0\u6cd5\u4fee\u6539\uff0c\u8bf7\u8fd4\u56de\u62a5\u9500\u5355\u6838\u5bf9\u3002",
                        onBack = ::goBack
                    )
                } else {
                    // The expense id doubles as the draft key, and the route passed on returns to
                    // the same claim with that expense id.
                    AddExpenseScreen(
                        state = state,
                        viewModel = viewModel,
                        editingExpense = expense,
                        onBack = ::goBack,
                        openNewExpenseRoute = "claim_add_expense/$claimId/$expenseId",
                        draftKey = expenseId
                    )
                }
            }
            // A missing expense falls through the elvis to the loading screen, so the form only
            // ever opens with a real record; the claim_edit and application_edit branches use the
            // same pattern.
            route.startsWith("expense_edit/") ->
                state.expenses.firstOrNull { it.id == route.substringAfter('/') }?.let { expense ->
                    AddExpenseScreen(
                        state = state,
                        viewModel = viewModel,
                        editingExpense = expense,
                        onBack = ::goBack
                    )
                } ?: LoadingScreen(onBack = ::goBack)
            route.startsWith("expense/") -> ExpenseDetailScreen(
                state = state,
                viewModel = viewModel,
                id = route.substringAfter('/'),
                onOpenRoute = ::navigate,
                onBack = ::goBack
            )
            route == "new_claim" -> ClaimEditScreen(
                state = state,
                viewModel = viewModel,
                claim = null,
                onBack = ::goBack,
                onOpenRoute = ::navigate
            )
            // Reopens a claim's edit screen after an expense is added; the first segment is the
            // claim key and the optional second the added expense id.
            route.startsWith("claim_add_expense/") -> {
                val parts = route.substringAfter('/').split('/')
                val claimKey = parts.firstOrNull() ?: ""
                // Only the first CLAIM edit session whose targetId equals the claim key is
                // consulted.
                val draftSession = state.editSessions.firstOrNull {
                    it.objectType == "CLAIM" && it.targetId == claimKey
                }
                // An assistant draft may point at the claim it edits.
                val claimId = runCatching {
                    JSONObject(draftSession?.valuesJson ?: "{}")
                        .optJSONObject(ASSISTANT_PAYLOAD_KEY)
                        ?.optString("")
                }.getOrNull()?.takeIf { !it.isBlank() } ?: claimKey
                // The claim is looked up by the resolved id, while draftKey stays the key from the
                // route.
                ClaimEditScreen(
                    state = state,
                    viewModel = viewModel,
                    claim = state.claims.firstOrNull { it.id == claimId },
                    onBack = ::goBack,
                    onOpenRoute = ::navigate,
                    addedExpenseId = parts.getOrNull(1),
                    draftKey = claimKey
                )
            }
            route.startsWith("claim_edit/") ->
                state.claims.firstOrNull { it.id == route.substringAfter('/') }?.let { claim ->
                    ClaimEditScreen(
                        state = state,
                        viewModel = viewModel,
                        claim = claim,
                        onBack = ::goBack,
                        onOpenRoute = ::navigate
                    )
                } ?: LoadingScreen(onBack = ::goBack)
            route.startsWith("claim/") -> ClaimDetailScreen(
                state = state,
                viewModel = viewModel,
                id = route.substringAfter('/'),
                onOpenRoute = ::navigate,
                onBack = ::goBack
            )
            route == "new_application" -> ApplicationEditScreen(
                state = state,
                viewModel = viewModel,
                application = null,
                onBack = ::goBack
            )
            route.startsWith("application_edit/") ->
                state.applications.firstOrNull { it.id == route.substringAfter('/') }?.let { application ->
                    ApplicationEditScreen(
                        state = state,
                        viewModel = viewModel,
                        application = application,
                        onBack = ::goBack
                    )
                } ?: LoadingScreen(onBack = ::goBack)
            route.startsWith("application/") -> ApplicationDetailScreen(
                state = state,
                viewModel = viewModel,
                id = route.substringAfter('/'),
                onOpenRoute = ::navigate,
                onBack = ::goBack
            )
            // "new_invoice/x" opens an empty invoice form whose kind is the text after the slash.
            route.startsWith("new_invoice/") -> InvoiceEditScreen(
                state = state,
                viewModel = viewModel,
                invoice = null,
                kind = route.substringAfter('/'),
                onBack = ::goBack
            )
            // Edits an invoice found in either the saved or the pending list.
            route.startsWith("invoice_edit/") -> {
                val invoiceId = route.substringAfter('/')
                // Saved invoices are searched first, so if both lists share an id the saved one is
                // edited.
                val invoice = state.invoices.firstOrNull { it.id == invoiceId }
                    ?: state.pendingInvoices.firstOrNull { it.id == invoiceId }
                if (invoice != null) {
                    // The kind comes from the invoice's own type, not from the route.
                    InvoiceEditScreen(
                        state = state,
                        viewModel = viewModel,
                        invoice = invoice,
                        kind = invoice.type,
                        onBack = ::goBack
                    )
                } else {
                    LoadingScreen(onBack = ::goBack)
                }
            }
            route.startsWith("invoice/") -> InvoiceDetailScreen(
                state = state,
                viewModel = viewModel,
                id = route.substringAfter('/'),
                onOpenRoute = ::navigate,
                onBack = ::goBack
            )
            else -> LoadingScreen(onBack = ::goBack)
        }
    }

    /**
     * Key of the payload object read from edit-session JSON in the assistant_edit and
     * claim_add_expense branches.
     */
    private val ASSISTANT_PAYLOAD_KEY = "_assistant"
}
