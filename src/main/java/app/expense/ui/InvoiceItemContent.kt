/*
 * Builds composable pieces for invoice review: a card surface holding InvoiceCardContent, a QR
 * evidence label and an invoice check label. The labels number items from one by adding one to the
 * zero-based index.
 */
package app.expense.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.assistant.AppUiState
import app.claim.InvoiceEntity
import app.evidence.QrEvidence
import app.icons.invoiceCheckIcon
import java.net.URI

fun invoiceItemCard(uiState: AppUiState, index: Int): @Composable LazyItemScope.() -> Unit = {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(22),
        color = MaterialTheme.colorScheme.primaryContainer,
    ) {
        InvoiceCardContent(uiState, index)
    }
}

/**
 * If the value doesn't parse as a URI, or parses without a host, the raw value is shown instead,
 * so the label is never empty of content.
 */
fun qrEvidenceLabel(index: Int, qrEvidence: QrEvidence): @Composable RowScope.() -> Unit = {
    val number = index + 1
    val host: String = runCatching { URI(qrEvidence.value).host }.getOrNull() ?: qrEvidence.value
    Text("二维码 $number · $host")
}

/**
 * A blank invoice code shows a pending-completion placeholder, and the weighted Text takes the row
 * space left after the icon.
 */
fun invoiceReviewLabel(index: Int, invoice: InvoiceEntity): @Composable RowScope.() -> Unit = {
    Icon(invoiceCheckIcon, contentDescription = null)
    val number = index + 1
    val invoiceCode = invoice.invoiceCode
    Text(
        "核对第 $number 张 · ${if (invoiceCode.isBlank()) "票面待补充" else invoiceCode}",
        modifier = Modifier.weight(1f),
    )
}
