/*
 * Zero-argument action that submits the claim form through ExpenseScreens.submitClaim. It passes
 * the view model, claim id, currency id, sync request id, the six form state holders, the detail
 * JSON and onSubmit. The last argument is a route that differs by kind: kind 0 builds a
 * "claim_edit_expense/" route and any other kind a "claim_invoice_for/" route, both ending in the
 * claim id and the expense id.
 */
package app.expense.ui;

import app.assistant.WorkspaceViewModel;
import app.claim.ExpenseEntity;
import app.expense.ExpenseScreens;
import org.json.JSONObject;

public final class ClaimSubmitAction implements j4.a_2 {

    public final int kind;

    public final String claimId;

    public final ExpenseEntity receiptEditData;

    public final WorkspaceViewModel repository;

    public final Long selectedCurrencyId;

    public final String syncRequestId;

    public final androidx.compose.runtime.MutableState amountState;

    public final androidx.compose.runtime.MutableState dateState;

    public final androidx.compose.runtime.MutableState receiptState;

    public final androidx.compose.runtime.MutableState categoryState;

    public final androidx.compose.runtime.MutableState destinationState;

    public final androidx.compose.runtime.MutableState tripsState;

    public final JSONObject detail;

    public final kotlin.jvm.functions.Function1 onSubmit;

    /**
     * kind is the last argument. The expense is kept only so that its id can be read when building
     * the route.
     */
    public ClaimSubmitAction(String str, ExpenseEntity expense, WorkspaceViewModel workspaceViewModel, Long l4, String str2, androidx.compose.runtime.MutableState amountState, androidx.compose.runtime.MutableState dateState, androidx.compose.runtime.MutableState receiptState, androidx.compose.runtime.MutableState categoryState, androidx.compose.runtime.MutableState destinationState, androidx.compose.runtime.MutableState tripsState, JSONObject detail, kotlin.jvm.functions.Function1 onSubmit, int i4) {
        this.kind = i4;
        this.claimId = str;
        this.receiptEditData = expense;
        this.repository = workspaceViewModel;
        this.selectedCurrencyId = l4;
        this.syncRequestId = str2;
        this.amountState = amountState;
        this.dateState = dateState;
        this.receiptState = receiptState;
        this.categoryState = categoryState;
        this.destinationState = destinationState;
        this.tripsState = tripsState;
        this.detail = detail;
        this.onSubmit = onSubmit;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // receiptEditData must be non-null. Its id is read before submitClaim, so a null
                // expense throws NullPointerException and nothing is submitted.
                String expenseId = this.receiptEditData.id;
                // Claim id "c1" and expense id "e7" give "claim_edit_expense/c1/e7". A null claim
                // id or expense id is joined as the text "null" by string concatenation.
                String route = "claim_edit_expense/" + this.claimId + "/" + expenseId;
                ExpenseScreens.submitClaim(this.repository, this.claimId, this.selectedCurrencyId, this.syncRequestId, this.amountState, this.dateState, this.receiptState, this.categoryState, this.destinationState, this.tripsState, this.detail, this.onSubmit, route);
                return V3.n_2.a;
            }
            default: {
                String expenseId = this.receiptEditData.id;
                // This is the same call as kind 0 with only the route prefix changed, so the same
                // ids give "claim_invoice_for/c1/e7".
                String route = "claim_invoice_for/" + this.claimId + "/" + expenseId;
                ExpenseScreens.submitClaim(this.repository, this.claimId, this.selectedCurrencyId, this.syncRequestId, this.amountState, this.dateState, this.receiptState, this.categoryState, this.destinationState, this.tripsState, this.detail, this.onSubmit, route);
                return V3.n_2.a;
            }
        }
    }
}
