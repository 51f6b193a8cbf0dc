/*
 * A click action that opens an invoice's original by reading item.sourceUri and passing it to
 * repository.openOriginal.
 */
package app.expense.ui;

import app.assistant.WorkspaceViewModel;
import app.claim.InvoiceEntity;

public final class SaveNameAction implements j4.a_2 {
    public final int kind;
    public final app.assistant.WorkspaceViewModel repository;
    public final app.claim.InvoiceEntity item;

    public SaveNameAction(app.assistant.WorkspaceViewModel workspaceViewModel, app.claim.InvoiceEntity invoiceEntity, int kind) {
        this.kind = kind;
        this.repository = workspaceViewModel;
        this.item = invoiceEntity;
    }

    @Override
    public final Object invoke() {
        // All three branches make the same call, so kind 0, 1 or any other value gives the same
        // result and the switch does not change the outcome.
        switch (this.kind) {
            case 0:
                // sourceUri is read when the action runs.
                String str = this.item.sourceUri;
                this.repository.openOriginal(str);
                return V3.n_2.a;
            case 1:
                String str2 = this.item.sourceUri;
                this.repository.openOriginal(str2);
                return V3.n_2.a;
            default:
                String str3 = this.item.sourceUri;
                this.repository.openOriginal(str3);
                return V3.n_2.a;
        }
    }
}
