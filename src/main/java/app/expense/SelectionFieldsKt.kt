package app.expense

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.dp
import s0.compose

/**
 * Written from ReimbursementScreenLambda kind 0 (the self-review policy form): a labelled single choice and a
 * labelled multiple choice over (value, label) pairs, drawn as chips.
 */
object SelectionFieldsKt {
    @JvmStatic
    fun showSelectionField(changed: Int, onChange: (String) -> Unit, label: String, selected: String, options: List<Pair<String, String>>, composer: Composer) =
        composer.compose { Choices(label, options, { it == selected }) { onChange(it) } }

    /** [onToggle] gets the value of the chip tapped (StateSetter kinds 9/10 add or remove it from the set). */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun showMultiSelect(label: String, options: List<Pair<String, String>>, selected: Set<String>, onToggle: Function1<*, *>, composer: Composer, changed: Int) =
        composer.compose { Choices(label, options, { it in selected }) { (onToggle as (String) -> Unit)(it) } }

    @Composable
    @OptIn(ExperimentalLayoutApi::class)
    private fun Choices(label: String, options: List<Pair<String, String>>, isSelected: (String) -> Boolean, onClick: (String) -> Unit) =
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(label, style = MaterialTheme.typography.labelLarge, color = MaterialTheme.colorScheme.onSurfaceVariant)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                options.forEach { (value, text) -> FilterChip(isSelected(value), { onClick(value) }, { Text(text) }) }
            }
        }
}
