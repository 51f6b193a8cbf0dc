package app.claim2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import work.WorkQueue

/**
 * Runs block, then releases the key's slot even if block throws or is cancelled.
 */
suspend fun CoroutineScope.runQueued(
    queue: WorkQueue,
    key: WorkKey,
    block: suspend () -> Unit
) {
    try {
        block()
    } finally {
        // Locks queue so the ownership check and handover are atomic.
        synchronized(queue) {
            // Only the job that still owns the slot hands it over to the next queued work.
            if (queue.running[key]?.job === this.coroutineContext[Job]) {
                queue.running.remove(key)
                queue.pending[key]
                    ?.takeIf { it.isNotEmpty() }
                    ?.removeFirst()
                    ?.let { next -> queue.start(key, next.first, next.second) }
                    ?: queue.refreshState()
            }
        }
    }
}
