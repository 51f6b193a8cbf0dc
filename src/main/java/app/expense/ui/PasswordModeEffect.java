/*
 * Runs a one-shot check of the login form's mode and calls onPasswordModeSelected on the view
 * model when that mode is "password". Each run goes through create for a fresh instance holding
 * the same viewModel and formState, then through invokeSuspend, which returns Unit directly.
 */
package app.expense.ui;

import app.assistant.WorkspaceViewModel;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

/** Tells the view model when the login form is in password mode. */
public final class PasswordModeEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WorkspaceViewModel viewModel;
    public final s0.U_2 formState;

    public PasswordModeEffect(WorkspaceViewModel viewModel, s0.U_2 formState, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.formState = formState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PasswordModeEffect(viewModel, formState, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // invoke ignores the value returned by invokeSuspend and returns Unit itself, so the mode
        // check has finished by the time invoke returns.
        PasswordModeEffect effect = (PasswordModeEffect) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        W2.G6.b(result);
        List modes = LoginModes.ALL;
        // areEqual compares in a null-safe way, so a null mode just skips the call; formState must
        // hold a LoginFormState, or the cast throws ClassCastException.
        if (Intrinsics.areEqual(((LoginFormState) formState.getValue()).mode, "password")) {
            viewModel.onPasswordModeSelected();
        }
        return Unit.INSTANCE;
    }
}
