/*
 * Draws one page of query results attached to a chat message: the message text, then one clickable
 * card per row with dividers between cards, and a load-more button when the result reports more
 * rows. Row numbers continue across pages by adding the page offset. The card click handlers and
 * the load-more handler are remembered, keyed on the view model and message, so recomposition
 * reuses them.
 */
package app.expense

import app.assistant.ActionDispatcher
import app.assistant.AppUiState
import app.assistant.ChatMessage
import app.assistant.WorkspaceViewModel
import app.claim2.resolveTypeName
import app.expense.ui.ReceiptRow
import app.expense.ui.RecordUpdateAction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

@Composable
fun renderQueryResults(
    message: ChatMessage,
    ui: AppUiState,
    viewModel: WorkspaceViewModel,
) {
    // The message must carry a query page whose result holds rows, offset, objectType and hasMore.
    // If any of these is missing, the code throws during composition.
    val query = requireNotNull(message.queryPage)
    val result = query.getJSONObject("result")
    val rows = result.getJSONArray("rows")
    val offset = result.getInt("offset")
    Column(
        modifier = Modifier.padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            message.content,
            modifier = Modifier.padding(4.dp),
            style = MaterialTheme.typography.bodyLarge,
        )
        for (i in 0 until rows.length()) {
            val row = rows.getJSONObject(i)
            // The index is one-based and global: with offset 20, the first row on this page is 21.
            // The same index keys the card's click action and its test tag.
            val index = offset + i + 1
            // The title is the first non-blank value among the type-specific keys, so an invoice
            // with an empty number shows its seller. Otherwise the category is resolved to a type
            // name through the UI state, and 记录 is the last fallback.
            val title = (
                if (result.getString("objectType") == "invoice") {
                    listOf("number", "seller")
                } else {
                    listOf("merchant", "title", "name", "number")
                }
                )
                .firstNotNullOfOrNull { key -> row.optString(key).takeIf { it.isNotBlank() } }
                ?: row.optString("category").takeIf { it.isNotBlank() }?.let { resolveTypeName(ui, it) }
                ?: "记录"
            // 每条记录是一个可点击的卡片
            Surface(
                onClick = remember(viewModel, message, index) { RecordUpdateAction(viewModel, message, index) },
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 64.dp)
                    .testTag("query-row-${message.id}-$index"),
                color = MaterialTheme.colorScheme.surface,
            ) {
                ReceiptRow(index, title, row)
            }
            if (i < rows.length() - 1) {
                HorizontalDivider()
            }
        }
        // The button is disabled while ui.aiBusy is true, so no further page can be requested
        // during that time.
        if (result.getBoolean("hasMore")) {
            TextButton(
                onClick = remember(viewModel, message) { ActionDispatcher(1, viewModel, message) }::invoke,
                modifier = Modifier.fillMaxWidth(),
                enabled = !ui.aiBusy,
            ) {
                Text("加载更多")
            }
        }
    }
}
