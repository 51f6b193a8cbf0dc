/*
 * Draws one footer row, a small spinner beside a label taken from the shared AppUiState, and
 * redraws it when that state changes.
 */
package app.assistant

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import s0.compose

/** The footer's progress line: a spinner and the running operation's label. */
class BusyContent(val kind: Int, val viewModel: WorkspaceViewModel, val state: MutableState<AppUiState>) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composer.compose {
        // Reading state.value inside the composition subscribes it to the state, so new labels
        // redraw the row.
        val ui = state.value
        Row(Modifier.padding(horizontal = 16.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
            // The busy label wins while ui.busy is set; otherwise the import label shows, and a
            // null label becomes empty text. For example, busy=false with importLabel=null gives a
            // spinner with no words.
            Text((if (ui.busy) ui.busyLabel else ui.importLabel).orEmpty(), style = MaterialTheme.typography.bodyMedium)
        }
    }
}
