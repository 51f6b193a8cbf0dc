package app.assistant

internal class ApproveBatchJob(
    private val model: WorkspaceViewModel,
    private val items: ArrayList<Any>,
    private val note: String,
    private val flag: Boolean
) {
    /**
     * Passes the batch items, note and flag to exportFile unchanged.
     */
    suspend fun run() {
        model.exportFile(items = items, note = note, flag = flag)
    }
}
