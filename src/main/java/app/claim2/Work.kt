/*
 * Pairs a coroutine Job with a free-text label.
 */
package app.claim2

import kotlinx.coroutines.Job

data class Work(val job: Job, val label: String)
