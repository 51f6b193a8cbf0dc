/*
 * Coroutine body that calls syncCompanyData on the view model when SaveDraftPartsKt.isInit reports
 * true for the captured AppUiState, and does nothing otherwise. invoke makes a fresh copy through
 * create with the given continuation, runs invokeSuspend with Unit and returns Unit.
 */
package app.expense.ui;

import app.assistant.AppUiState;
import app.assistant.WorkspaceViewModel;
import app.expense.ResultUtils;

public final class SaveDraftEffect extends b4.j_2 implements j4.e_2 {
    public final AppUiState state;
    public final WorkspaceViewModel repository;

    public SaveDraftEffect(AppUiState appUiState, WorkspaceViewModel workspaceViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.state = appUiState;
        this.repository = workspaceViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new SaveDraftEffect(this.state, this.repository, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaveDraftEffect saveDraftEffect = (SaveDraftEffect) this.create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = V3.n_2.a;
        saveDraftEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object suspended = a4.a_2.COROUTINE_SUSPENDED;
        // The incoming result goes to ResultUtils.throwOnFailure before the state check, so no
        // sync starts once that call throws.
        ResultUtils.throwOnFailure(obj);
        if (SaveDraftPartsKt.isInit(this.state)) {
            this.repository.syncCompanyData();
        }
        return V3.n_2.a;
    }
}
