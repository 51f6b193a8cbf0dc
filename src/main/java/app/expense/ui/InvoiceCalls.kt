package app.expense.ui

import app.assistant.DraftIdentity
import app.assistant.SaveInvoiceCoroutine
import app.assistant.WorkspaceViewModel
import app.expense.getEnterpriseId
import app.expense.getSyncKey
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

// Callees of InvoiceSaveAction and ReceiptRow that exist nowhere, written from their calls.

fun WorkspaceViewModel.draftIdentityOf(objectType: String, targetId: String?, writerToken: String): DraftIdentity =
    uiState.value.let { DraftIdentity(it.getSyncKey(), it.getEnterpriseId(), objectType, targetId, writerToken) }

internal fun WorkspaceViewModel.runOperation(label: String, identity: DraftIdentity?, scope: String, block: SaveInvoiceCoroutine) =
    enqueueOperation(label, identity = identity, block = block::run)

/** The amount line of ReceiptRow: the style given, in bold. */
fun emphasized(style: TextStyle): TextStyle = style.copy(fontWeight = FontWeight.SemiBold)
