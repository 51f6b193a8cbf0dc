/*
 * Memberless Z3.h implementation; PendingRequestsContext keeps one shared instance as its Key.
 */
package app.assistant;

public final class EmptyContextKey implements Z3.h {
}
