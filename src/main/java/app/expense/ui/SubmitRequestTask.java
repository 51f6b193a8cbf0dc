/*
 * A click action that turns six state holders plus a JSON payload into a document body with
 * ExpenseScreens and saves it through repository.saveAndReturnDraft. Kind 0 builds and saves an
 * application; any other kind builds and saves a claim. The JSON is built only when the action
 * runs, not at construction.
 */
package app.expense.ui;

import app.assistant.WorkspaceViewModel;
import app.expense.ExpenseScreens;
import org.json.JSONObject;

public final class SubmitRequestTask implements j4.a_2 {
    public final int kind;
    public final app.assistant.WorkspaceViewModel repository;
    public final androidx.compose.runtime.MutableState stateOne;
    public final androidx.compose.runtime.MutableState stateTwo;
    public final androidx.compose.runtime.MutableState stateThree;
    public final androidx.compose.runtime.MutableState stateFour;
    public final androidx.compose.runtime.MutableState stateFive;
    public final androidx.compose.runtime.MutableState stateSix;
    public final org.json.JSONObject payload;
    public final String requestId;
    public final java.lang.Long documentId;
    public final String tag;

    /**
     * tag is the second parameter and requestId the fourth. Callers pass arguments by position,
     * e.g. NetworkSubmitContent places its requestId in tag and its fileName in requestId.
     */
    public SubmitRequestTask(app.assistant.WorkspaceViewModel workspaceViewModel, String tag, java.lang.Long documentId, String requestId, androidx.compose.runtime.MutableState mutableState, androidx.compose.runtime.MutableState mutableState2, androidx.compose.runtime.MutableState mutableState3, androidx.compose.runtime.MutableState mutableState4, androidx.compose.runtime.MutableState mutableState5, androidx.compose.runtime.MutableState mutableState6, org.json.JSONObject jSONObject, int kind) {
        this.kind = kind;
        this.repository = workspaceViewModel;
        this.tag = tag;
        this.documentId = documentId;
        this.requestId = requestId;
        this.stateOne = mutableState;
        this.stateTwo = mutableState2;
        this.stateThree = mutableState3;
        this.stateFour = mutableState4;
        this.stateFive = mutableState5;
        this.stateSix = mutableState6;
        this.payload = jSONObject;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                org.json.JSONObject applicationJson = ExpenseScreens.buildApplicationJson(this.stateOne, this.stateTwo, this.stateThree, this.stateFour, this.stateFive, this.stateSix, this.payload);
                // Arguments go in the order type, tag, documentId, JSON, requestId. The boxed
                // documentId is passed on as it is, with no null check here.
                this.repository.saveAndReturnDraft("APPLICATION", this.tag, this.documentId, applicationJson, this.requestId);
                return V3.n_2.a;
            }
            // Every kind except 0 lands here, so kind 1 and any unexpected value save a "CLAIM".
            default: {
                org.json.JSONObject claimJson = ExpenseScreens.buildClaimJson(this.stateOne, this.stateTwo, this.stateThree, this.stateFour, this.stateFive, this.stateSix, this.payload);
                this.repository.saveAndReturnDraft("CLAIM", this.tag, this.documentId, claimJson, this.requestId);
                return V3.n_2.a;
            }
        }
    }
}
