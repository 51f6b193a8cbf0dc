package app.expense.ui;

import app.assistant.WorkspaceViewModel;
import app.input.Closeable2;
import app.layout.ReleaseHelper;

/**
 * Click handler that forwards its captured form and state holders to LoginScreenKt.submitAuthForm.
 * Only the final mode string depends on kind.
 */
public final class LoginAction implements j4.a_2 {
    public final int kind;
    public final app.assistant.WorkspaceViewModel repository;
    public final app.expense.ui.SessionViewModel session;
    public final s0.U_2 stateOne;
    public final s0.U_2 stateTwo;
    public final s0.U_2 stateThree;
    public final s0.U_2 stateFour;
    public final app.input.Closeable2 formState;
    public final app.layout.ReleaseHelper handler;
    public final boolean flag;

    public LoginAction(boolean flag, app.layout.ReleaseHelper releaseHelper, app.input.Closeable2 closeable2, app.assistant.WorkspaceViewModel workspaceViewModel, app.expense.ui.SessionViewModel sessionViewModel, s0.U_2 mutableState, s0.U_2 mutableState2, s0.U_2 mutableState3, s0.U_2 mutableState4, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.handler = releaseHelper;
        this.formState = closeable2;
        this.repository = workspaceViewModel;
        this.session = sessionViewModel;
        this.stateOne = mutableState;
        this.stateTwo = mutableState2;
        this.stateThree = mutableState3;
        this.stateFour = mutableState4;
    }

    @Override
    public final Object invoke() {
        // Only kind 2 submits "RESET". Kinds 0, 1 and any other value submit "LOGIN", so an
        // unknown kind falls back to a login attempt.
        switch (this.kind) {
            case 0:
                // stateOne to stateFour are passed in constructor order: mutableState is first and
                // mutableState4 is last.
                LoginScreenKt.submitAuthForm(this.flag, this.handler, this.formState, this.repository, this.session, this.stateOne, this.stateTwo, this.stateThree, this.stateFour, "LOGIN");
                return V3.n_2.a;
            case 1:
                LoginScreenKt.submitAuthForm(this.flag, this.handler, this.formState, this.repository, this.session, this.stateOne, this.stateTwo, this.stateThree, this.stateFour, "LOGIN");
                return V3.n_2.a;
            case 2:
                LoginScreenKt.submitAuthForm(this.flag, this.handler, this.formState, this.repository, this.session, this.stateOne, this.stateTwo, this.stateThree, this.stateFour, "RESET");
                return V3.n_2.a;
            default:
                LoginScreenKt.submitAuthForm(this.flag, this.handler, this.formState, this.repository, this.session, this.stateOne, this.stateTwo, this.stateThree, this.stateFour, "LOGIN");
                return V3.n_2.a;
        }
    }
}
