/*
 * Coroutine body that reads the pending route request from the UI state and sends it to the
 * matching screen. When a request is set, "expenses", "claims" and "applications" clear the three
 * selection states, store the list name in documentState and open "documents". The camera and
 * upload invoice routes become "invoice_pool". Routes for which r4.q_2.j with the
 * "claim_add_expense/" prefix is true go to DetailRows.openExpenseRoute, and anything else opens
 * as given. After any non-null request is handled, RouteRequestsKt.resetState2 is called on the
 * view model; a null request does nothing.
 */
package app.expense.ui;

import app.assistant.AppUiState;
import app.assistant.WorkspaceViewModel;
import app.navigation.AppNavigation;

public final class DocumentRouteEffect extends b4.j_2 implements j4.e_2 {
    public final s0.U_2 routeState;
    public final WorkspaceViewModel viewModel;
    public final s0.U_2 expensesState;
    public final s0.U_2 claimsState;
    public final s0.U_2 applicationsState;
    public final s0.U_2 documentState;
    public final String params;
    public final B0.k_2 navigation;
    public final AppNavigation tag;
    public final s0.U_2 pendingState;
    public final s0.U_2 errorState;

    public DocumentRouteEffect(s0.U_2 routeState, WorkspaceViewModel workspaceViewModel, s0.U_2 expensesState, s0.U_2 claimsState, s0.U_2 applicationsState, s0.U_2 documentState, String str, B0.k_2 navController, AppNavigation appNavigation, s0.U_2 pendingState, s0.U_2 errorState, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.routeState = routeState;
        this.viewModel = workspaceViewModel;
        this.expensesState = expensesState;
        this.claimsState = claimsState;
        this.applicationsState = applicationsState;
        this.documentState = documentState;
        this.params = str;
        this.navigation = navController;
        this.tag = appNavigation;
        this.pendingState = pendingState;
        this.errorState = errorState;
    }

    /**
     * Copies every captured value into a new instance bound to the given continuation; the first
     * argument is ignored.
     */
    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new DocumentRouteEffect(this.routeState, this.viewModel, this.expensesState, this.claimsState, this.applicationsState, this.documentState, this.params, this.navigation, this.tag, this.pendingState, this.errorState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body on a fresh copy rather than on this instance and returns Unit directly;
        // invokeSuspend only returns Unit, so no suspended result needs checking.
        DocumentRouteEffect effect = (DocumentRouteEffect) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = V3.n_2.a;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Not used, as the body has no suspension point.
        Object coroutineSingletons = a4.a_2.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        s0.U_2 mutableState2 = this.routeState;
        String str = ((AppUiState) mutableState2.getValue()).getRouteRequest();
        if (str != null) {
            AppNavigation appNavigation = this.tag;
            s0.U_2 mutableState = this.errorState;
            String str2 = this.params;
            B0.k_2 navController = this.navigation;
            s0.U_2 mutableState3 = this.pendingState;
            handled: {
                openRoute: {
                    // List routes clear the selections and open the documents screen
                    listRoute: {
                        // Switches on hashCode first and confirms with equals, so a different
                        // string that shares a hash leaves the switch and reaches the prefix
                        // check.
                        switch (str.hashCode()) {
                            case -1935391973:
                                if (!str.equals("expenses")) {
                                    break;
                                }
                                break listRoute;
                            case -1357946953:
                                if (!str.equals("claims")) {
                                    break;
                                }
                                break listRoute;
                            case -1253001197:
                                if (!str.equals("camera_invoice")) {
                                    break;
                                }
                                // Invoice routes skip the list-state reset and open the pool
                                // screen directly; e.g. "upload_invoice" becomes "invoice_pool".
                                str = "invoice_pool";
                                break openRoute;
                            case -574593297:
                                if (!str.equals("upload_invoice")) {
                                    break;
                                }
                                str = "invoice_pool";
                                break openRoute;
                            case 937207075:
                                if (!str.equals("applications")) {
                                    break;
                                }
                                break listRoute;
                            default:
                                break;
                        }
                        // Reached only for strings that matched no case. A true result routes
                        // through openExpenseRoute instead of openDocumentRoute, with the original
                        // string as the route.
                        if (r4.q_2.j(str, "claim_add_expense/", false)) {
                            DetailRows.openExpenseRoute(navController, str2, appNavigation, mutableState2, mutableState3, mutableState, str);
                            break handled;
                        }
                        // Falling through here opens the original route string unchanged via
                        // openDocumentRoute.
                        break openRoute;
                    }
                    // These steps must come before the rename: documentState gets the list name,
                    // e.g. "claims", and only then is the route replaced with "documents".
                    this.expensesState.setValue(null);
                    this.claimsState.setValue(null);
                    this.applicationsState.setValue(null);
                    this.documentState.setValue(str);
                    str = "documents";
                }
                // Shared exit for list, invoice and unmatched routes. The same params, controller,
                // tag and route, pending and error states go to both DetailRows calls.
                DetailRows.openDocumentRoute(str2, navController, appNavigation, mutableState2, mutableState3, mutableState, str);
            }
            // Runs after either DetailRows call and is skipped when there is no route request.
            RouteRequestsKt.resetState2(this.viewModel);
        }
        return V3.n_2.a;
    }
}
