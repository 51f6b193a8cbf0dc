/*
 * Holds resumption state for WorkspaceViewModel.runAiChat: saved references and strings, one long,
 * the last result and the label counter.
 */
package app.assistant;

import b4.c_2;

public final class RunAiChatContinuation extends c_2 {
    public WorkspaceViewModel L$0;
    public Object L$1;
    public Object L$2;
    public String L$3;
    public Object L$4;
    public String L$5;
    public long J$0;
    public Object result;
    public int label;
    public final WorkspaceViewModel this$0;

    public RunAiChatContinuation(WorkspaceViewModel workspaceViewModel, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.this$0 = workspaceViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label, then re-enters runAiChat with this object and null for each
        // of its other arguments.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.runAiChat(null, null, null, this);
    }
}
