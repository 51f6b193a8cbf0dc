/*
 * Holds resumption state for WorkspaceViewModel.submitBatch: an object, a CloudExecution, an
 * ApiException, the last result and the label counter.
 */
package app.assistant;

import app.claim2.CloudExecution;
import app.json.ApiException;

import b4.c_2;

public final class SubmitBatchContinuation extends c_2 {
    public Object L$0;
    public CloudExecution L$1;
    public ApiException L$2;
    public Object result;
    public int label;
    public final WorkspaceViewModel this$0;

    public SubmitBatchContinuation(WorkspaceViewModel workspaceViewModel, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.this$0 = workspaceViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit of label is set before submitBatch is re-entered with this object and null
        // as its first argument.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.submitBatch(null, this);
    }
}
