package app.operations

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * One operation slot per kind: a task runs in [scope] while its kind is free, queued tasks of that
 * kind start in order when it ends, and [onListChanged] is told whenever the running labels change.
 */
class ChannelHandle<K : Any>(
    private val scope: CoroutineScope,
    private val onListChanged: () -> Unit,
) {
    private val jobs = HashMap<K, Job>()
    private val labels = LinkedHashMap<K, String>()

    /** Labels of the running task of each busy kind. */
    val running: Map<K, String> get() = synchronized(this) { LinkedHashMap(labels) }

    val waiting: MutableMap<K, ArrayDeque<Pair<String, suspend () -> Unit>>> = HashMap()

    fun tryStart(kind: K, label: String, task: suspend () -> Unit): Boolean {
        synchronized(this) {
            if (labels.containsKey(kind)) return false
            labels[kind] = label
            start(kind, task)
        }
        onListChanged()
        return true
    }

    fun cancel(kind: K) {
        val job = synchronized(this) {
            waiting.remove(kind)
            jobs[kind]
        }
        job?.cancel()
    }

    private fun finished(kind: K, job: Job) {
        synchronized(this) {
            if (jobs[kind] !== job) return
            jobs.remove(kind)
            labels.remove(kind)
            val next = waiting[kind]?.removeFirstOrNull()
            if (next != null) {
                labels[kind] = next.first
                start(kind, next.second)
            }
        }
        onListChanged()
    }

    /** The job is stored before its completion handler is added, since a task that never suspends ends at once. */
    private fun start(kind: K, task: suspend () -> Unit) {
        val job = scope.launch(start = CoroutineStart.LAZY) { task() }
        jobs[kind] = job
        job.invokeOnCompletion { finished(kind, job) }
        job.start()
    }
}
