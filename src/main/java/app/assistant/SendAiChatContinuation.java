/*
 * Holds resumption state for WorkspaceViewModel.sendAiChat: a view model reference, one string,
 * one long, the last result and the label counter.
 */
package app.assistant;

import b4.c_2;

public final class SendAiChatContinuation extends c_2 {
    public WorkspaceViewModel L$0;
    public String L$1;
    public long J$0;
    public Object result;
    public int label;
    public final WorkspaceViewModel this$0;

    public SendAiChatContinuation(WorkspaceViewModel workspaceViewModel, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.this$0 = workspaceViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit of label is set before sendAiChat is re-entered with this object, and the
        // other arguments go in as null or false.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.sendAiChat(null, false, null, null, null, this);
    }
}
