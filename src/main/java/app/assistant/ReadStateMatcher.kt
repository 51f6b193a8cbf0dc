/*
 * Matches a UI state for contentId holding a conversation item named key whose queryPage readAt
 * equals the given readAt; no queryPage gives false.
 */
package app.assistant

import app.expense.getSyncKey
import org.json.JSONObject

class ReadStateMatcher(private val contentId: String, private val key: String, private val readAt: JSONObject) {
    suspend operator fun invoke(state: AppUiState): Boolean = state.getSyncKey() == contentId && state.conversation.any { item -> item.id == key && item.queryPage?.let { it.optLong("readAt") == readAt.getLong("readAt") } == true }
}
