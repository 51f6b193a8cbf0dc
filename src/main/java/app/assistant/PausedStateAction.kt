/*
 * Marks the import held in the shared ref as QUEUED with a fixed error text, and persists that
 * copy with the given message through the view model. The ref is read when the action runs, not at
 * construction.
 */
package app.assistant

import app.claim2.InvoiceImport
import app.claim2.ImportStatus
import kotlin.jvm.internal.Ref

class PausedStateAction(
    val service: WorkspaceViewModel,
    val appState: AppUiState,
    val importRef: Ref.ObjectRef<InvoiceImport>,
    val message: String
) : suspend (s4.w_2) -> Unit {
    override suspend fun invoke(scope: s4.w_2) {
        val updated = importRef.element.copy(phase = ImportStatus.QUEUED, error = "处理已暂停，原件与已完成页面仍保留")
        service.persistImportState(appState, updated, message)
    }
}
