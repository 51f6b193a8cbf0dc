/*
 * Handles a new-item tap. In draft mode it sends an ActionEvent built with 7 and two nulls to
 * onOpenDraft and then empties textState. Otherwise it navigates by kind to "new_application" (0),
 * "new_expense" (1) or "new_claim" (any other kind).
 */
package app.expense.ui;

public final class NewItemAction implements j4.a_2 {
    public final int kind;
    public final boolean draftMode;
    public final j4.c_2 onOpenDraft;
    public final j4.c_2 onNavigate;
    public final s0.U_2 textState;

    public NewItemAction(int kind, j4.c_2 onOpenDraft, j4.c_2 onNavigate, s0.U_2 textState, boolean draftMode) {
        this.kind = kind;
        this.draftMode = draftMode;
        this.onOpenDraft = onOpenDraft;
        this.onNavigate = onNavigate;
        this.textState = textState;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = V3.n_2.a;
        switch (kind) {
            case 0:
                if (draftMode) {
                    onOpenDraft.invoke(new ActionEvent(7, null, null));
                    // The text is cleared only after the event is sent and only in draft mode; the
                    // navigation branch leaves textState as it was.
                    textState.setValue("");
                } else {
                    onNavigate.invoke("new_application");
                }
                return unit;
            case 1:
                if (draftMode) {
                    onOpenDraft.invoke(new ActionEvent(7, null, null));
                    textState.setValue("");
                } else {
                    onNavigate.invoke("new_expense");
                }
                return unit;
            default:
                if (draftMode) {
                    onOpenDraft.invoke(new ActionEvent(7, null, null));
                    textState.setValue("");
                } else {
                    onNavigate.invoke("new_claim");
                }
                return unit;
        }
    }
}
