/*
 * Two-argument composable body that renders one approval screen picked by kind. Each screen takes
 * the same uiState, view model, onBack action, composer and adjusted flags. Kind 0 shows the
 * overview, 1 the detail, 2 the editor and 3 the list; any other kind goes to
 * ApprovalForm.showApprovalForm.
 */
package app.expense.ui;

import app.assistant.AppUiState;
import app.assistant.WorkspaceViewModel;
import app.expense.ApprovalScreens;

public final class ScreenDispatchLambda implements j4.e_2 {
    public final int kind;
    public final AppUiState uiState;
    public final WorkspaceViewModel repository;
    public final j4.a_2 onBack;
    public final int changed;

    /**
     * kind is the last constructor argument and changed is the one before it; swapping them would
     * pick a different screen and pass wrong flags.
     */
    public ScreenDispatchLambda(AppUiState appUiState, WorkspaceViewModel workspaceViewModel, j4.a_2 onBack, int i4, int i5) {
        this.kind = i5;
        this.uiState = appUiState;
        this.repository = workspaceViewModel;
        this.onBack = onBack;
        this.changed = i4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        s0.o_2 composer = (s0.o_2) obj;
        ((Integer) obj2).intValue();
        switch (kind) {
            case 0: {
                // Every branch sets bit 0 of changed before d_2.V, so whichever screen runs gets
                // flags adjusted the same way.
                int flags = s0.d_2.V(this.changed | 1);
                ApprovalScreens.showApprovalOverview(this.uiState, this.repository, this.onBack, composer, flags);
                return V3.n_2.a;
            }
            case 1: {
                int flags = s0.d_2.V(this.changed | 1);
                ApprovalScreens.showApprovalDetail(this.uiState, this.repository, this.onBack, composer, flags);
                return V3.n_2.a;
            }
            case 2: {
                int flags = s0.d_2.V(this.changed | 1);
                ApprovalScreens.showApprovalEditor(this.uiState, this.repository, this.onBack, composer, flags);
                return V3.n_2.a;
            }
            case 3: {
                int flags = s0.d_2.V(this.changed | 1);
                ApprovalScreens.showApprovalList(this.uiState, this.repository, this.onBack, composer, flags);
                return V3.n_2.a;
            }
            // Negative kinds and kinds above 3 both fall through to this form screen.
            default: {
                int flags = s0.d_2.V(this.changed | 1);
                ApprovalForm.showApprovalForm(this.uiState, this.repository, this.onBack, composer, flags);
                return V3.n_2.a;
            }
        }
    }
}
