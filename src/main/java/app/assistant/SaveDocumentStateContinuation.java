/*
 * Holds resumption state for WorkspaceViewModel.saveDocumentState: a view model reference, two
 * strings, the last result and the label counter.
 */
package app.assistant;

import b4.c_2;

public final class SaveDocumentStateContinuation extends c_2 {
    public WorkspaceViewModel L$0;
    public String L$1;
    public String L$2;
    public Object result;
    public int label;
    public final WorkspaceViewModel this$0;

    public SaveDocumentStateContinuation(WorkspaceViewModel workspaceViewModel, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.this$0 = workspaceViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit of label is set before saveDocumentState is re-entered, with null passed for
        // both string arguments.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.saveDocumentState(null, null, this);
    }
}
