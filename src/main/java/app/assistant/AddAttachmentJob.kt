/*
 * Imports the picked file, builds an AttachmentEntity from the imported file's name, uri, mime
 * type, size and hash, then saves it through AddAttachmentCoroutine and passes the result to
 * applyResult.
 */
package app.assistant

import android.net.Uri
import app.claim.AddAttachmentCoroutine
import app.claim.AttachmentEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Copies the picked file into the app's storage and attaches it to expense [expenseId]. */
@Suppress("UNUSED_PARAMETER")
class AddAttachmentJob(val viewModel: WorkspaceViewModel, val expenseId: String, val uri: Uri, continuation: Any?) : suspend () -> Unit {
    override suspend fun invoke() {
        // The import runs on Dispatchers.IO, and invoke resumes on the caller's dispatcher
        // afterwards.
        val file = withContext(Dispatchers.IO) { viewModel.analytics.importAttachment(uri) }
        val attachment = AttachmentEntity(expenseId = expenseId, name = file.name, uri = file.uri, mimeType = file.mime, sizeBytes = file.size, sha256 = file.hash)
        viewModel.applyResult(AddAttachmentCoroutine(viewModel.repository, viewModel.repository.newId(), attachment)(), null)
    }
}
