/*
 * Runs one export of the given expenses through the workspace model, with note as the period and
 * flag choosing PDF.
 */
package app.assistant

import app.claim.Expense

internal class ApproveBatchJob(
    private val model: WorkspaceViewModel,
    private val items: ArrayList<Expense>,
    private val note: String,
    private val flag: Boolean
) {
    suspend fun run() {
        model.exportFile(entries = items, period = note, pdf = flag)
    }
}
