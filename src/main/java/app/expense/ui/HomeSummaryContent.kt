/*
 * Draws the home header. It shows a greeting chosen from the current hour, the available amount in
 * large type, and a row with this month's total beside the number of pending approvals. All
 * figures come from the state's analysis, apart from pendingCount, which the caller supplies.
 */
package app.expense.ui

import app.assistant.AppUiState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.time.LocalTime

@Composable
internal fun HomeSummary(state: AppUiState, pendingCount: Int) {
    Column(
        Modifier
            .padding(20.dp, 16.dp, 8.dp, 18.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // The hour is read from the clock during composition and is not observed state, so the
            // greeting changes only when something else triggers recomposition.
            Text(
                text = greeting(LocalTime.now().hour) + " · 待报销金额",
                color = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.82f),
                style = MaterialTheme.typography.labelLarge
            )
            Text(
                money(state.analysis.availableCents),
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                style = MaterialTheme.typography.displaySmall
            )
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Both metrics get weight 1f, so they split the row width equally.
            SummaryMetric("本月费用", money(state.analysis.monthTotalCents), Modifier.weight(1f))
            // Zero shows a "none" text; otherwise the count gets a unit suffix, so 3 becomes "3
            // 张".
            SummaryMetric("待审批", if (pendingCount == 0) "无" else "$pendingCount 张", Modifier.weight(1f))
        }
    }
}
