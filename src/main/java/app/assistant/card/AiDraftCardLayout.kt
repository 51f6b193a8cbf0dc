/*
 * Lays out an AI draft card as a full-width card holding a padded column. The column has a header
 * row with the title and a badge chip, then a muted subtitle line, then the caller's body drawn in
 * the same column.
 */
package app.assistant.card

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import s0.compose

/** The frame of an AI draft card: title, subtitle, badge, then the card body. */
object AiDraftCardLayout {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun draftCard(title: String, subtitle: String, badge: String, icon: Any?, content: A0.d_2, composer: Composer, changed: Int) = composer.compose {
        Card(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // weight(1f) gives the title all the remaining width, which pushes the chip to
                    // the end of the row.
                    Text(title, Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
                    // The chip's onClick is empty, so tapping it does nothing and it only shows
                    // the badge text.
                    AssistChip(onClick = {}, label = { Text(badge) })
                }
                Text(subtitle, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                // The body runs with this column as its receiver, so its items follow the subtitle
                // with the same 8 dp gaps.
                content.scoped<ColumnScope>()(this)
            }
        }
    }
}
