/*
 * Runs one WorkspaceViewModel action, chosen by kind, when invoked. Kinds 0 and 1 send a fixed
 * request text to analyzeRequest, 2 clears the space id, 3 and 4 both call clearPending, 5 syncs
 * company data, and any other value resets the sync flags before syncing.
 */
package app.expense.ui;

import app.assistant.WorkspaceViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ExpenseActionRunner implements Function0 {
    public final int kind;
    public final WorkspaceViewModel viewModel;

    public ExpenseActionRunner(WorkspaceViewModel workspaceViewModel, int i) {
        this.kind = i;
        this.viewModel = workspaceViewModel;
    }

    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.viewModel.analyzeRequest("创建费用");
                break;
            case 1:
                this.viewModel.analyzeRequest("生成报销草稿");
                break;
            case 2:
                this.viewModel.setSpaceId(null);
                break;
            case 3:
                this.viewModel.clearPending();
                break;
            case 4:
                this.viewModel.clearPending();
                break;
            case 5:
                this.viewModel.syncCompanyData();
                break;
            // Negative kinds land here too. resetSyncFlags runs first, so its changes are already
            // in place when syncCompanyData starts.
            default:
                this.viewModel.resetSyncFlags();
                this.viewModel.syncCompanyData();
                break;
        }
        return Unit.INSTANCE;
    }
}
