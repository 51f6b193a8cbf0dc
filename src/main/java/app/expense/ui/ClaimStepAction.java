/*
 * Zero-argument action whose two untyped slots are cast according to kind. Kind 0 stores the
 * ClaimItemEntity from first into the state holder in second. Kind 1 opens the attachment's uri
 * through the WorkspaceViewModel. Kind 2 passes an "invoice/" route with the invoice id to the
 * callback. Any other kind passes second as a string to the callback.
 */
package app.expense.ui;

import app.assistant.WorkspaceViewModel;
import app.claim.AttachmentEntity;
import app.claim.ClaimItemEntity;
import app.claim.InvoiceEntity;

public final class ClaimStepAction implements j4.a_2 {

    public final int kind;

    public final Object first;

    public final Object second;

    /**
     * Callers must order the arguments to match kind; a mismatch only shows as a
     * ClassCastException when invoke runs.
     */
    public ClaimStepAction(int i4, Object obj, Object obj2) {
        this.kind = i4;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                ((s0.U_2) this.second).setValue((ClaimItemEntity) this.first);
                return V3.n_2.a;
            case 1: {
                String storedPath = ((AttachmentEntity) this.second).uri;
                ((WorkspaceViewModel) this.first).openOriginal(storedPath);
                return V3.n_2.a;
            }
            case 2: {
                String route = q.v.c("invoice/", ((InvoiceEntity) this.second).id);
                ((j4.c_2) this.first).invoke(route);
                return V3.n_2.a;
            }
            default:
                ((j4.c_2) this.first).invoke((String) this.second);
                return V3.n_2.a;
        }
    }
}
