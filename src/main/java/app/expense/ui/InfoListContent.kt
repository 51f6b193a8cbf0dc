/*
 * Renders a list of label/value pairs as a rounded card inside a lazy list item. InfoSummaryCard
 * supplies the primaryContainer surface, InfoSummaryContent places a padded FlowRow inside it, and
 * InfoFields emits one column per pair into that row, so fields wrap onto new lines when the width
 * runs out. Every text takes its colour from the single textColor passed down through all three
 * functions.
 */
package app.expense.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.InfoSummaryCard(textColor: Color, items: ArrayList<Pair<String, String>>) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(22.dp),
        color = MaterialTheme.colorScheme.primaryContainer,
    ) {
        InfoSummaryContent(textColor, items)
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowRowScope.InfoFields(fields: List<Pair<String, String>>, textColor: Color) {
    for ((label, value) in fields) {
        // At minimum width a row of n columns needs n×132 plus (n−1)×16 dp. For example, 328.dp of
        // row width fits two columns (280.dp) but not three (428.dp).
        Column(
            modifier = Modifier.widthIn(min = 132.dp),
            verticalArrangement = Arrangement.spacedBy(1.dp),
        ) {
            Text(
                label,
                color = textColor.copy(alpha = 0.7f),
                style = MaterialTheme.typography.labelSmall,
            )
            Text(
                value.ifBlank { "未填写" },
                color = textColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

/** The card's body: the label/value columns, wrapping. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun InfoSummaryContent(textColor: Color, items: ArrayList<Pair<String, String>>) =
    FlowRow(Modifier.padding(16.dp), horizontalArrangement = Arrangement.spacedBy(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) { InfoFields(items, textColor) }
