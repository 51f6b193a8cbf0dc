/*
 * Copies a prepared export file to the URI the user picked, on the IO dispatcher, then reports the
 * outcome through the workspace UI state. After the copy, nothing more happens unless the export
 * is still registered under documentId. If a BackupException carries a backup file, the pending
 * export is replaced by that backup so the user can save it elsewhere. Other failures only post a
 * draft message. Cancellation is rethrown so the coroutine still cancels.
 */
package app.assistant

import android.net.Uri
import app.export.BackupException
import app.export.PreparedExpenseExport
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Saves the generated export file to the URI chosen in the system file manager. */
internal class ExportFileSaver(
    private val viewModel: WorkspaceViewModel,
    private val exportConfig: PreparedExpenseExport,
    private val fileUri: Uri,
    private val documentId: String,
) {
    suspend fun run() {
        val exportFile = exportConfig.file
        try {
            // A null name from the job gives the generic saved message; otherwise the message
            // names what was saved.
            val restoredName = withContext(Dispatchers.IO) {
                exportBackupJob(viewModel, exportConfig, fileUri, documentId)
            }
            // If the export was dropped meanwhile, stop without deleting the temp file or touching
            // state.
            viewModel.findExport(documentId) ?: return
            exportFile.delete()
            val message = if (restoredName == null) "文件已保存到所选位置" else "已保存 $restoredName"
            viewModel.uiState.value =
                viewModel.uiState.value.copy(pendingExport = null, message = message)
        } catch (error: CancellationException) {
            throw error
        } catch (error: BackupException) {
            val backup = error.file
            // With no backup, or with the export gone, only a message is posted; error.restored
            // picks which one.
            if (backup == null || viewModel.findExport(documentId) == null) {
                val message =
                    if (error.restored) "保存未完成，所选文件已恢复到写入前。请重新选择位置"
                    else "保存未完成，所选文件可能不完整。请检查该文件并选择其他位置重试"
                viewModel.updateDraftMessage(documentId, message)
                return
            }
            // 保留了写入前的原文件备份时，让用户把备份另存到新位置。
            exportFile.delete()
            // saving=false lets the user retry, and originalBackup=true selects the
            // backup-specific message below if that retry fails.
            viewModel.uiState.value =
                viewModel.uiState.value.copy(
                    pendingExport =
                        exportConfig.copy(
                            file = backup,
                            saving = false,
                            originalBackup = true,
                            notice = "无法确认原保存位置的内容。写入前的原文件备份已保留，请另存到新文件。",
                        ),
                )
        } catch (_: Exception) {
            val message =
                when {
                    // A missing temp file is checked first, because then no retry can succeed.
                    exportFile.exists() == false -> "临时文件已过期，请关闭后重新导出"
                    exportConfig.originalBackup -> "备份未保存，请选择新的空文件并检查可用空间"
                    else -> "保存未完成，请检查可用空间或选择其他位置重新保存"
                }
            viewModel.updateDraftMessage(documentId, message)
        }
    }
}
