package app.assistant;

import app.claim2.CloudExecutionSource;

import java.util.ArrayList;

public final class PendingRequestsContext extends Z3.a_2 {
    public static final EmptyContextKey Key = new EmptyContextKey();
    public final ArrayList ids;
    public CloudExecutionSource workspaceId;

    /**
     * All instances share the one Key. ids starts empty, and workspaceId is not final, so it can
     * be reassigned later.
     */
    public PendingRequestsContext(CloudExecutionSource cloudExecutionSource) {
        super(Key);
        this.workspaceId = cloudExecutionSource;
        this.ids = new ArrayList();
    }
}
