/*
 * Small helpers for the home summary: a time-of-day greeting, a money formatter and a labelled
 * metric.
 */
package app.expense.ui

// Helpers of the home summary (HomeSummaryContent.kt); the home page itself is HomeListPage.kt's MainFlowPage.

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.assistant.AppUiState

/**
 * Picks the greeting by hour of day: 5..11 gives 上午好 and 12..17 gives 下午好. Every other hour, for
 * example 4 or 20, falls through to 晚上好.
 */
internal fun greeting(hour: Int): String = when (hour) {
    in 5..11 -> "上午好"
    in 12..17 -> "下午好"
    else -> "晚上好"
}

/**
 * Delegates to MoneyFormat.money with the amount in cents.
 */
internal fun money(cents: Long): String = MoneyFormat.money(cents)

@Composable
internal fun SummaryMetric(label: String, value: String, modifier: Modifier = Modifier) {
    Column(modifier) {
        // The label is dimmed to 72% alpha of onPrimaryContainer and the value below it is in full
        // colour, so both are meant to sit on a primary-container background.
        Text(label, color = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.72f), style = MaterialTheme.typography.labelMedium)
        Text(value, color = MaterialTheme.colorScheme.onPrimaryContainer, style = MaterialTheme.typography.titleMedium)
    }
}
