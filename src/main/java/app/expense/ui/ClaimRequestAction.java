package app.expense.ui;

/**
 * Click action that copies currentClaim through DocumentFilter.copy with a null second argument
 * and an int picked by kind. Kind 0 passes 6, kind 1 passes 5 and any other kind passes 3. It
 * hands the copy to onSelect and returns Unit.
 */
public final class ClaimRequestAction implements j4.a_2 {

    public final int kind;

    public final j4.c_2 onSelect;

    public final DocumentFilter currentClaim;

    public ClaimRequestAction(j4.c_2 onSelect, DocumentFilter documentFilter, int i4) {
        this.kind = i4;
        this.onSelect = onSelect;
        this.currentClaim = documentFilter;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                DocumentFilter filter = DocumentFilter.copy(this.currentClaim, null, 6);
                this.onSelect.invoke(filter);
                return V3.n_2.a;
            }
            case 1: {
                DocumentFilter filter = DocumentFilter.copy(this.currentClaim, null, 5);
                this.onSelect.invoke(filter);
                return V3.n_2.a;
            }
            // Any kind other than 0 or 1 takes this branch.
            default: {
                DocumentFilter filter = DocumentFilter.copy(this.currentClaim, null, 3);
                this.onSelect.invoke(filter);
                return V3.n_2.a;
            }
        }
    }
}
