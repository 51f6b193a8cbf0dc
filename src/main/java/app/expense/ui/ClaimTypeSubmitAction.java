/*
 * Zero-argument action that calls dismissEditing on the view model. Kind picks the record type:
 * "APPLICATION" for 0, "CLAIM" for 1, "INVOICE" for 2 and "EXPENSE" otherwise. The claim id,
 * syncAction and onSaved are passed along with it.
 */
package app.expense.ui;

import app.assistant.WorkspaceViewModel;

public final class ClaimTypeSubmitAction implements j4.a_2 {

    public final int kind;

    public final WorkspaceViewModel repository;

    public final String claimId;

    public final String syncAction;

    public final j4.a_2 onSaved;

    public ClaimTypeSubmitAction(WorkspaceViewModel workspaceViewModel, String str, String str2, j4.a_2 onSaved, int i4) {
        this.kind = i4;
        this.repository = workspaceViewModel;
        this.claimId = str;
        this.syncAction = str2;
        this.onSaved = onSaved;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // onSaved is declared as j4.a_2 but cast to Function0 at every call. The object
                // passed in must also be a Function0, or the cast throws ClassCastException.
                this.repository.dismissEditing("APPLICATION", this.claimId, this.syncAction, (kotlin.jvm.functions.Function0) this.onSaved);
                return V3.n_2.a;
            case 1:
                this.repository.dismissEditing("CLAIM", this.claimId, this.syncAction, (kotlin.jvm.functions.Function0) this.onSaved);
                return V3.n_2.a;
            case 2:
                this.repository.dismissEditing("INVOICE", this.claimId, this.syncAction, (kotlin.jvm.functions.Function0) this.onSaved);
                return V3.n_2.a;
            default:
                this.repository.dismissEditing("EXPENSE", this.claimId, this.syncAction, (kotlin.jvm.functions.Function0) this.onSaved);
                return V3.n_2.a;
        }
    }
}
