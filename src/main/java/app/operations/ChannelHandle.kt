package app.operations

import app.claim2.WorkKey
import app.claim2.runQueued
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * One operation slot per kind (the first commit's `work.WorkQueue`): a task runs in [scope] while its kind
 * is free, queued tasks of that kind start in order when it ends (runQueued hands the slot over), and
 * [onListChanged] is told whenever the running labels change.
 */
class ChannelHandle(
    private val scope: CoroutineScope,
    private val onListChanged: () -> Unit,
) {
    /** The running task of a busy kind: its label and its job. */
    class Running(val label: String, val job: Job)

    /** The running task of each busy kind; read and changed under this queue's lock. */
    val running = HashMap<WorkKey, Running>()

    val pending: MutableMap<WorkKey, ArrayDeque<Pair<String, suspend () -> Unit>>> = HashMap()
    val waiting get() = pending

    /** Labels of the running task of each busy kind. */
    val labels: Map<WorkKey, String> get() = synchronized(this) { running.mapValues { it.value.label } }

    fun tryStart(kind: WorkKey, label: String, task: suspend () -> Unit): Boolean {
        synchronized(this) {
            if (running.containsKey(kind)) return false
            start(kind, label, task)
        }
        return true
    }

    fun cancel(kind: WorkKey) {
        val job = synchronized(this) {
            pending.remove(kind)
            running[kind]?.job
        }
        job?.cancel()
    }

    fun refreshState() = onListChanged()

    /** The job is stored before it starts, since a task that never suspends ends at once and hands its slot over. */
    fun start(kind: WorkKey, label: String, task: suspend () -> Unit) {
        synchronized(this) {
            val job = scope.launch(start = CoroutineStart.LAZY) { runQueued(this@ChannelHandle, kind, task) }
            running[kind] = Running(label, job)
            refreshState()
            job.start()
        }
    }
}
