/*
 * Suspends while the transfer downloads the file with this id.
 */
package app.assistant

import app.json.ChunkedFileTransfer

internal suspend fun actionLookup(transfer: ChunkedFileTransfer, id: String) = transfer.downloadFile(id)
