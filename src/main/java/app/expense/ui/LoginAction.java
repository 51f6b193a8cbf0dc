package app.expense.ui;

import app.assistant.WorkspaceViewModel;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;

/**
 * Click handler that forwards its captured form and state holders to LoginScreenKt.resetLoginState.
 * Only the final mode string depends on kind. The five-argument form (kind 3) signs in to the enterprise space.
 */
public final class LoginAction implements j4.a_2 {
    public final int kind;
    public final app.assistant.WorkspaceViewModel repository;
    public final app.expense.ui.SessionViewModel session;
    public final MutableState stateOne;
    public final MutableState stateTwo;
    public final MutableState stateThree;
    public final MutableState stateFour;
    public final SoftwareKeyboardController formState;
    public final FocusManager handler;
    public final boolean flag;

    public LoginAction(boolean flag, FocusManager releaseHelper, SoftwareKeyboardController closeable2, app.assistant.WorkspaceViewModel workspaceViewModel, app.expense.ui.SessionViewModel sessionViewModel, s0.U_2 mutableState, s0.U_2 mutableState2, s0.U_2 mutableState3, s0.U_2 mutableState4, int kind) {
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

    /** The login button's action: the endpoint, account and password states; every kind given signs in (kind 3). */
    public LoginAction(WorkspaceViewModel workspaceViewModel, MutableState endpoint, MutableState account, MutableState password, int kind) {
        this.kind = 3;
        this.flag = false;
        this.handler = null;
        this.formState = null;
        this.repository = workspaceViewModel;
        this.session = null;
        this.stateOne = s0.U_2.of(endpoint);
        this.stateTwo = s0.U_2.of(account);
        this.stateThree = s0.U_2.of(password);
        this.stateFour = null;
    }

    @Override
    public final Object invoke() {
        // Only kind 2 submits "RESET" and kind 3 signs in. Kinds 0, 1 and any other value submit
        // "LOGIN", so an unknown kind falls back to the login step.
        switch (this.kind) {
            case 0:
                // stateOne to stateFour are passed in constructor order: mutableState is first and
                // mutableState4 is last.
                LoginScreenKt.resetLoginState(this.flag, this.handler, this.formState, this.repository, this.session, this.stateOne, this.stateTwo, this.stateThree, this.stateFour, "LOGIN");
                return V3.n_2.a;
            case 1:
                LoginScreenKt.resetLoginState(this.flag, this.handler, this.formState, this.repository, this.session, this.stateOne, this.stateTwo, this.stateThree, this.stateFour, "LOGIN");
                return V3.n_2.a;
            case 3:
                this.repository.verifyEnterprise(((String) this.stateOne.getValue()).trim(), ((String) this.stateTwo.getValue()).trim(), (String) this.stateThree.getValue(), "", "", "", "", "");
                return V3.n_2.a;
            case 2:
                LoginScreenKt.resetLoginState(this.flag, this.handler, this.formState, this.repository, this.session, this.stateOne, this.stateTwo, this.stateThree, this.stateFour, "RESET");
                return V3.n_2.a;
            default:
                LoginScreenKt.resetLoginState(this.flag, this.handler, this.formState, this.repository, this.session, this.stateOne, this.stateTwo, this.stateThree, this.stateFour, "LOGIN");
                return V3.n_2.a;
        }
    }
}
