package app.assistant;

import app.claim2.CloudExecutionSource;

import java.util.ArrayList;

public final class PendingRequestsContext extends Z3.a_2 {
    public static final EmptyContextKey Key = new EmptyContextKey();
    public final ArrayList requests;
    public CloudExecutionSource source;

    /**
     * All instances share the one Key. requests starts empty, and source is not final, so it can
     * be reassigned later.
     */
    public PendingRequestsContext(CloudExecutionSource cloudExecutionSource) {
        super(Key);
        this.source = cloudExecutionSource;
        this.requests = new ArrayList();
    }
}
