/*
 * Starts a CSV export on the view model for the stored expense list. The period is read from
 * periodState when invoke runs, not when the action is built. The two branches differ only in the
 * boolean passed as the third argument to exportCsv.
 */
package app.expense.ui;

import app.assistant.WorkspaceViewModel;
import java.util.ArrayList;

public final class SearchSubmitAction implements j4.a_2 {
    // 0 passes false as the flag, any other value passes true.
    public final int kind;
    public final WorkspaceViewModel viewModel;
    /**
     * The list reference is kept, not copied, so changes the caller makes before invoke runs are
     * included in the export.
     */
    public final ArrayList expenses;
    public final s0.U_2 periodState;

    public SearchSubmitAction(WorkspaceViewModel workspaceViewModel, ArrayList arrayList, s0.U_2 periodState, int i) {
        this.kind = i;
        this.viewModel = workspaceViewModel;
        this.expenses = arrayList;
        this.periodState = periodState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                WorkspaceViewModel workspaceViewModel = this.viewModel;
                ArrayList arrayList = this.expenses;
                // periodState must hold a String, or the cast throws before exportCsv is reached.
                String period = MoneyFormat.formatPeriod((String) this.periodState.getValue());
                // A null formatted period becomes "", so exportCsv never receives null from
                // this call.
                workspaceViewModel.exportCsv(arrayList, period != null ? period : "", false);
                return V3.n_2.a;
            default:
                // Any kind other than 0, negatives included, reaches this branch.
                WorkspaceViewModel workspaceViewModel2 = this.viewModel;
                ArrayList arrayList2 = this.expenses;
                String period2 = MoneyFormat.formatPeriod((String) this.periodState.getValue());
                workspaceViewModel2.exportCsv(arrayList2, period2 != null ? period2 : "", true);
                return V3.n_2.a;
        }
    }
}
