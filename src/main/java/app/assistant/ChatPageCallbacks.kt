package app.assistant

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Written from the calls of ui/ExpenseScreenLambda.kt (AssistantPageContent, ChoiceSheetContent): the chat page's
// callbacks, its panel toggle, its quick-command handler and a choice sheet's option list.

/** What the chat page hands on: a typed request or a quick command goes to the assistant; a page opens by route. */
class WorkspaceCallbacks(val viewModel: WorkspaceViewModel, val onNavigate: (String) -> Unit) {
    fun send(text: String) = viewModel.analyzeRequest(text)
}

/** Shows or hides the chat page's panel. */
class PanelToggle(private val state: MutableState<Boolean>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        state.value = !state.value
    }
}

/** A quick command is sent as the user's own words (AssistantReplyTask opens its page). */
class QuickCommandHandler(private val callbacks: WorkspaceCallbacks, private val kind: Int) : (String) -> Unit {
    override fun invoke(command: String) = callbacks.send(command)
}

/** The rows of a choice sheet: each option, the selected one checked; a tap selects it. */
class ChoiceListContent(
    private val options: List<String>,
    private val onSelect: (String) -> Unit,
    private val selected: String,
    private val kind: Int
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.items(options.size) { index ->
            val option = options[index]
            Row(
                Modifier.fillMaxWidth().clickable { onSelect(option) }.padding(vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(option, Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
                if (option == selected) Icon(Icons.Default.Check, null, tint = MaterialTheme.colorScheme.primary)
            }
        }
    }
}
