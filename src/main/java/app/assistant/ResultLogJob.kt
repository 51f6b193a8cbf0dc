/*
 * Looks up a path through the given transfer on the IO dispatcher, then opens the resulting pair's
 * first value with its second.
 */
package app.assistant

import app.json.ChunkedFileTransfer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ResultLogJob(
    private val service: WorkspaceViewModel,
    private val path: String,
) : suspend (ChunkedFileTransfer) -> Unit {
    override suspend operator fun invoke(receiver: ChunkedFileTransfer) {
        val entry = withContext(Dispatchers.IO) { actionLookup(receiver, path) }
        service.analytics.openAttachment(entry.first, entry.second)
    }
}
