/*
 * Two-argument composable body for a confirm dialog's buttons, drawn only when showDialog is true.
 * It emits a confirm button whose action is a ConfirmAction built from refreshBatchId and
 * onConfirm. It then emits a dismiss button whose action is a StateResetAction on the shared
 * showDialog state.
 */
package app.expense.ui;

public final class ConfirmDialogContent implements j4.e_2 {

    public final boolean showDialog;

    public final j4.c_2 onConfirm;

    public final String refreshBatchId;

    public final s0.U_2 showDialog$delegate;

    public ConfirmDialogContent(boolean showDialog, j4.c_2 onConfirm, String str, s0.U_2 showDialogState) {
        this.showDialog = showDialog;
        this.onConfirm = onConfirm;
        this.refreshBatchId = str;
        this.showDialog$delegate = showDialogState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        // When the low two bits of the second argument equal 2 and composer.y() is true, only
        // composer.M() runs and neither button is emitted.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.y()) {
            composer.M();
        } else if (this.showDialog) {
            composer.R(-1384752267);
            j4.c_2 onConfirm = this.onConfirm;
            // The value from composer.H() is reused unless composer.f reports a change to
            // onConfirm or refreshBatchId, or H returned s0.l_2.a. In those cases a new
            // ConfirmAction is created and passed to composer.b0.
            boolean changed = composer.f(onConfirm);
            String refreshBatchId = this.refreshBatchId;
            boolean changed2 = changed | composer.f(refreshBatchId);
            Object obj3 = composer.H();
            Object empty = s0.l_2.a;
            if (changed2 || obj3 == empty) {
                obj3 = new ConfirmAction(8, refreshBatchId, onConfirm);
                composer.b0(obj3);
            }
            j4.a_2 confirmAction = (j4.a_2) obj3;
            composer.p(false);
            p0.x0_2.h(confirmAction, null, false, null, null, null, null, null, null, DialogButtonContent.confirmContent, composer, 805306368, 510);
            composer.R(-1384750234);
            Object obj4 = composer.H();
            // The dismiss action has no change check and is created only when H returns s0.l_2.a.
            if (obj4 == empty) {
                obj4 = new StateResetAction(this.showDialog$delegate, 22);
                composer.b0(obj4);
            }
            j4.a_2 dismissAction = (j4.a_2) obj4;
            composer.p(false);
            p0.x0_2.h(dismissAction, null, false, null, null, null, null, null, null, DialogButtonContent.dismissContent, composer, 805306374, 510);
        }
        return V3.n_2.a;
    }
}
