/*
 * Builds the callbacks handed to document pickers, each turning the picked Uris into one
 * importDocuments call for the given category. aiImport is read when a pick arrives: AI if it is
 * on, otherwise defaultImportSource(state).
 */
package app.expense.ui

import android.net.Uri
import androidx.compose.runtime.MutableState
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.expense.defaultImportSource
import app.expense.importDocuments
import app.expense.urisOf
import app.claim2.ImportSource

internal fun onDocumentsPicked(
    viewModel: WorkspaceViewModel,
    category: String,
    state: AppUiState,
    aiImport: MutableState<Boolean>
): (List<Uri>) -> Unit = { uris ->
    if (uris.isNotEmpty()) {
        val source = if (aiImport.value) ImportSource.AI else defaultImportSource(state)
        viewModel.importDocuments(uris, category, source)
    }
}

internal fun onDocumentPicked(
    viewModel: WorkspaceViewModel,
    category: String,
    state: AppUiState,
    aiImport: MutableState<Boolean>
): (Uri) -> Unit = { uri ->
    val uris = urisOf(uri)
    val source = if (aiImport.value) ImportSource.AI else defaultImportSource(state)
    viewModel.importDocuments(uris, category, source)
}
