/*
 * A coroutine body that sets the captured InstallController's loading flag to false and finishes
 * without suspending.
 */
package app.expense.ui;

import app.update.InstallController;

public final class ResetLoadingState extends b4.j_2 implements j4.e_2 {
    public final InstallController model;

    public ResetLoadingState(InstallController installController, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.model = installController;
    }

    @Override
    public final kotlin.coroutines.Continuation create(java.lang.Object obj, kotlin.coroutines.Continuation continuation) {
        // Each run gets a fresh instance bound to the same model and the new continuation.
        return new app.expense.ui.ResetLoadingState(this.model, continuation);
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj, java.lang.Object obj2) {
        // invoke goes through create, so calling it twice runs two separate instances.
        return ((app.expense.ui.ResetLoadingState) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(V3.n_2.a);
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        Object coroutineSingletons = a4.a_2.COROUTINE_SUSPENDED;
        W2.G6.b(obj);
        // The flag is reset with no check of its current value.
        this.model.setLoading(false);
        return V3.n_2.a;
    }
}
