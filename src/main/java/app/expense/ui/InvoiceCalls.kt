package app.expense.ui

import app.assistant.DraftIdentity
import app.assistant.SaveInvoiceCoroutine
import app.assistant.WorkspaceViewModel
import app.expense.getEnterpriseId
import app.expense.getSyncKey
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import app.theme.Tone
import app.ui.MessageTone
import androidx.compose.ui.text.font.FontWeight

// Callees of InvoiceSaveAction, ReceiptRow and ActionButtonContent that exist nowhere, written from their calls.

fun WorkspaceViewModel.draftIdentityOf(objectType: String, targetId: String?, writerToken: String): DraftIdentity =
    uiState.value.let { DraftIdentity(it.getSyncKey(), it.getEnterpriseId(), objectType, targetId, writerToken) }

internal fun WorkspaceViewModel.runOperation(label: String, identity: DraftIdentity?, scope: String, block: SaveInvoiceCoroutine) =
    enqueueOperation(label, identity = identity, block = block::run)

/** The amount line of ReceiptRow: the style given, in bold. */
fun emphasized(style: TextStyle): TextStyle = style.copy(fontWeight = FontWeight.SemiBold)

/** A status block (icon, title, message): MoneyFormat's empty state, the OOPS tone drawn as danger. */
fun MoneyFormat.StatusMessage(title: String, message: String, actionLabel: String?, icon: ImageVector, tone: MessageTone?, modifier: Any?,
                              compact: Boolean, onAction: (() -> Unit)?, composer: Composer, changed: Int, defaults: Int) =
    EmptyState(title, message, actionLabel, icon, tone?.let { Tone.DANGER }, null, compact, onAction, composer, changed, defaults)
