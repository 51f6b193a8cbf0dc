/*
 * Zero-argument save action for an edited record. It builds a JSON body from the six form state
 * holders and the detail object, then calls saveEdit on the view model. saveEdit receives a type
 * string, the claim id, the claim type id, that JSON, the selected application id and onDone. Kind
 * 0 uses buildApplicationJson with "APPLICATION"; every other kind uses buildClaimJson with
 * "CLAIM".
 */
package app.expense.ui;

import app.assistant.WorkspaceViewModel;
import app.expense.ExpenseScreens;
import org.json.JSONObject;

public final class ClaimSubmitRequestAction implements j4.a_2 {

    public final int kind;

    public final WorkspaceViewModel repository;

    public final String claimId;

    public final Long claimTypeId;

    public final String selectedApplicationId;

    public final kotlin.jvm.functions.Function0 onDone;

    public final androidx.compose.runtime.MutableState amountState;

    public final androidx.compose.runtime.MutableState dateState;

    public final androidx.compose.runtime.MutableState receiptState;

    public final androidx.compose.runtime.MutableState categoryState;

    public final androidx.compose.runtime.MutableState destinationState;

    public final androidx.compose.runtime.MutableState tripsState;

    public final JSONObject detail;

    /**
     * The callback parameter is stored as onDone, and the final int picks the branch.
     */
    public ClaimSubmitRequestAction(WorkspaceViewModel workspaceViewModel, String str, Long l4, String str2, kotlin.jvm.functions.Function0 callback, androidx.compose.runtime.MutableState amountState, androidx.compose.runtime.MutableState dateState, androidx.compose.runtime.MutableState receiptState, androidx.compose.runtime.MutableState categoryState, androidx.compose.runtime.MutableState destinationState, androidx.compose.runtime.MutableState tripsState, JSONObject detail, int i4) {
        this.kind = i4;
        this.repository = workspaceViewModel;
        this.claimId = str;
        this.claimTypeId = l4;
        this.selectedApplicationId = str2;
        this.onDone = callback;
        this.amountState = amountState;
        this.dateState = dateState;
        this.receiptState = receiptState;
        this.categoryState = categoryState;
        this.destinationState = destinationState;
        this.tripsState = tripsState;
        this.detail = detail;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // The JSON is built when invoke runs, not at construction, from the state holders
                // passed in.
                JSONObject json = ExpenseScreens.buildApplicationJson(this.amountState, this.dateState, this.receiptState, this.categoryState, this.destinationState, this.tripsState, this.detail);
                // onDone goes straight through to saveEdit, so when or whether it runs is decided
                // there.
                this.repository.saveEdit("APPLICATION", this.claimId, this.claimTypeId, json, this.selectedApplicationId, this.onDone);
                return V3.n_2.a;
            }
            default: {
                // Any kind other than 0 saves the record as a claim.
                JSONObject json2 = ExpenseScreens.buildClaimJson(this.amountState, this.dateState, this.receiptState, this.categoryState, this.destinationState, this.tripsState, this.detail);
                this.repository.saveEdit("CLAIM", this.claimId, this.claimTypeId, json2, this.selectedApplicationId, this.onDone);
                return V3.n_2.a;
            }
        }
    }
}
