/*
 * Renders a submit control for either an application (kind 0) or a claim (any other kind). Each
 * branch keeps one SubmitRequestTask across passes via composer.H() and b0. The task is rebuilt
 * when a captured value reports a change or the stored value is the s0.l_2.a marker, and is passed
 * to p0.x0_2.e with that branch's label from SubmitButtonLabels. The enabled flag comes from
 * callbacks.getBusy(), read fresh on every pass that is not skipped.
 */
package app.expense.ui;

import app.assistant.AppUiState;
import app.assistant.WorkspaceViewModel;
import org.json.JSONObject;

public final class NetworkSubmitContent implements j4.e_2 {
    public final int kind;
    public final String fileName;
    public final app.assistant.AppUiState callbacks;
    public final app.assistant.WorkspaceViewModel repository;
    public final s0.U_2 stateOne;
    public final s0.U_2 stateTwo;
    public final s0.U_2 stateThree;
    public final s0.U_2 stateFour;
    public final s0.U_2 stateFive;
    public final s0.U_2 stateSix;
    public final org.json.JSONObject payload;
    public final String requestId;
    public final java.lang.Long documentId;

    public NetworkSubmitContent(app.assistant.WorkspaceViewModel workspaceViewModel, String requestId, java.lang.Long documentId, s0.U_2 mutableState, s0.U_2 mutableState2, s0.U_2 mutableState3, s0.U_2 mutableState4, s0.U_2 mutableState5, s0.U_2 mutableState6, org.json.JSONObject jSONObject, String fileName, app.assistant.AppUiState appUiState, int kind) {
        this.kind = kind;
        this.repository = workspaceViewModel;
        this.requestId = requestId;
        this.documentId = documentId;
        this.stateOne = mutableState;
        this.stateTwo = mutableState2;
        this.stateThree = mutableState3;
        this.stateFour = mutableState4;
        this.stateFive = mutableState5;
        this.stateSix = mutableState6;
        this.payload = jSONObject;
        this.fileName = fileName;
        this.callbacks = appUiState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only case 0 and the default exist, so kind 1, 7 or -1 all render the claim variant.
        switch (this.kind) {
            case 0: {
                s0.o_2 composer = (s0.o_2) obj;
                // Nothing changed and the composer may skip: reuse the previous output.
                if ((((java.lang.Number) obj2).intValue() & 3) == 2 && composer.y()) {
                    composer.M();
                } else {
                    composer.R(1309401031);
                    // callbacks is not part of this check: the task does not capture it, and
                    // getBusy() is read again below on each pass.
                    boolean changed = composer.h(this.repository) | composer.f(this.requestId) | composer.f(this.documentId) | composer.f(this.stateOne) | composer.f(this.stateTwo) | composer.f(this.stateThree) | composer.f(this.stateFour) | composer.f(this.stateFive) | composer.f(this.stateSix) | composer.h(this.payload) | composer.f(this.fileName);
                    Object remembered = composer.H();
                    if (changed || remembered == s0.l_2.a) {
                        // Arguments follow SubmitRequestTask's constructor order, so its tag slot
                        // receives requestId and its requestId slot receives fileName.
                        // saveAndReturnDraft therefore gets requestId second and fileName last.
                        // The trailing 0 makes the task build application JSON.
                        remembered = new SubmitRequestTask(this.repository, this.requestId, this.documentId, this.fileName, this.stateOne, this.stateTwo, this.stateThree, this.stateFour, this.stateFive, this.stateSix, this.payload, 0);
                        composer.b0(remembered);
                    }
                    j4.a_2 onClick = (j4.a_2) remembered;
                    composer.p(false);
                    // The enabled slot is the negation of busy; e.g. getBusy() returning true
                    // passes false here.
                    p0.x0_2.e(onClick, null, !this.callbacks.getBusy(), null, null, SubmitButtonLabels.applicationLabel, composer, 0x30000, 0x1a);
                }
                return V3.n_2.a;
            }
            default: {
                s0.o_2 composer = (s0.o_2) obj;
                // Nothing changed and the composer may skip: reuse the previous output.
                if ((((java.lang.Number) obj2).intValue() & 3) == 2 && composer.y()) {
                    composer.M();
                } else {
                    // This branch mirrors kind 0 except for the constant passed to R, the task
                    // kind and the label.
                    composer.R(-283214707);
                    boolean changed = composer.h(this.repository) | composer.f(this.requestId) | composer.f(this.documentId) | composer.f(this.stateOne) | composer.f(this.stateTwo) | composer.f(this.stateThree) | composer.f(this.stateFour) | composer.f(this.stateFive) | composer.f(this.stateSix) | composer.h(this.payload) | composer.f(this.fileName);
                    Object remembered = composer.H();
                    if (changed || remembered == s0.l_2.a) {
                        // Task kind 1 makes SubmitRequestTask build claim JSON and save it as
                        // "CLAIM", with the same argument mapping as the kind 0 branch.
                        remembered = new SubmitRequestTask(this.repository, this.requestId, this.documentId, this.fileName, this.stateOne, this.stateTwo, this.stateThree, this.stateFour, this.stateFive, this.stateSix, this.payload, 1);
                        composer.b0(remembered);
                    }
                    j4.a_2 onClick = (j4.a_2) remembered;
                    composer.p(false);
                    p0.x0_2.e(onClick, null, !this.callbacks.getBusy(), null, null, SubmitButtonLabels.claimLabel, composer, 0x30000, 0x1a);
                }
                return V3.n_2.a;
            }
        }
    }
}
