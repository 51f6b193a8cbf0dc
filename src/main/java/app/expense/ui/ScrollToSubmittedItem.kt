/*
 * Returns a coroutine block that jumps the conversation list to the focused entry, or else to the
 * list's last item. It does nothing while either the conversation or the laid-out list is empty.
 */
package app.expense.ui

import androidx.compose.foundation.lazy.LazyListState
import app.assistant.AppUiState
import kotlinx.coroutines.CoroutineScope

private fun scrollToSubmittedItem(
    report: AppUiState,
    scrollState: LazyListState,
): suspend CoroutineScope.() -> Unit {
    return {
        if (report.conversation.isNotEmpty()) {
            if (scrollState.layoutInfo.totalItemsCount > 0) {
                val focusedId = report.queryFocusId
                val index = report.conversation.indexOfFirst { item -> item.id == focusedId }
                // The focused index is used only when that entry is also the last in the
                // conversation, and one is added when invoice imports exist. With three entries
                // and the last one focused, the target is 3 if there are imports and 2 if not; in
                // every other case the list jumps to totalItemsCount - 1.
                val canUseFocusedIndex =
                    index >= 0 && report.conversation.lastOrNull()?.id == focusedId

                scrollState.scrollToItem(
                    if (canUseFocusedIndex) {
                        index + if (report.invoiceImports.isNotEmpty()) {
                            1
                        } else {
                            0
                        }
                    } else {
                        scrollState.layoutInfo.totalItemsCount - 1
                    },
                )
            }
        }
    }
}
