package app.claim;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension state for DispatchAction.emit; resuming stores the result and re-enters emit
 * with a null first argument.
 */
public final class DaoSuspendContinuation extends ContinuationImpl {
    public final DispatchAction outer;
    public Object result;
    public int label;

    public DaoSuspendContinuation(DispatchAction dispatchAction, Continuation<Object> completion) {
        super(completion);
        this.outer = dispatchAction;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the state machine as resumed from a suspension point.
        this.label |= Integer.MIN_VALUE;
        return this.outer.emit(null, this);
    }
}
