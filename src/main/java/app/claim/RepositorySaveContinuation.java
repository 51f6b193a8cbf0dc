/*
 * Holds the suspended state of WorkflowRepository.validateClaim: its fields keep the repository,
 * inputs, intermediate objects and a collection across suspension points. invokeSuspend stores the
 * resumed result and re-enters validateClaim with a null second argument, so the state needed to
 * continue must come from this object.
 */
package app.claim;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Collection;

public final class RepositorySaveContinuation extends ContinuationImpl {
    public final WorkflowRepository outer;
    public WorkflowRepository repository;
    public Object result;
    public int label;
    public Object input;
    public Object entity;
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public Collection items;

    public RepositorySaveContinuation(WorkflowRepository workflowRepository, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.outer = workflowRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the state machine as resumed from a suspension point.
        this.label |= Integer.MIN_VALUE;
        return WorkflowRepository.validateClaim(this.outer, null, this);
    }
}
