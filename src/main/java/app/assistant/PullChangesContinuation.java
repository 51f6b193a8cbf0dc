/*
 * Holds resumption state for WorkspaceViewModel.pullChanges: two saved view model references, the
 * last result and the label counter.
 */
package app.assistant;

import b4.c_2;

public final class PullChangesContinuation extends c_2 {
    public WorkspaceViewModel L$0;
    public WorkspaceViewModel L$1;
    public Object result;
    public int label;
    public final WorkspaceViewModel this$0;

    public PullChangesContinuation(WorkspaceViewModel workspaceViewModel, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.this$0 = workspaceViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit of label is set before pullChanges is re-entered with this object as its
        // only argument.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.pullChanges(this);
    }
}
