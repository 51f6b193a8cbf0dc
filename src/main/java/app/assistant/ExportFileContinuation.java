/*
 * Holds resumption state for WorkspaceViewModel.exportFile: the saved values in its L$, Z$ and J$
 * fields, the last result, and the label step counter.
 */
package app.assistant;

import b4.c_2;

import java.util.List;

public final class ExportFileContinuation extends c_2 {
    public WorkspaceViewModel L$0;
    public List L$1;
    public String L$2;
    public String L$3;
    public boolean Z$0;
    public long J$0;
    public Object result;
    public int label;
    public final WorkspaceViewModel this$0;

    public ExportFileContinuation(WorkspaceViewModel workspaceViewModel, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.this$0 = workspaceViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit of label is set before exportFile is re-entered with this object. The other
        // arguments go in as null or false.
        this.label |= Integer.MIN_VALUE;
        return WorkspaceViewModel.exportFile(this.this$0, null, null, false, this);
    }
}
