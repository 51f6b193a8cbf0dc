package app.expense.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.assistant.AppUiState
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

// Written from the calls in DraftListPanel.kt and ChangeDialogContent.kt.

/** A draft's button content: its icon and title. */
@Composable
fun RowScope.ActionButtonContent(label: String, icon: ImageVector) {
    Icon(icon, null, Modifier.padding(end = 8.dp))
    Text(label)
}

/** The thin rule under the drafts panel. */
val Hairline = Color(0x1F000000)

/** The pending proposal's card body: its title and explanation. */
@Composable
fun ActionCardContent(value: AppUiState, opensPage: Boolean) {
    Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(value.pendingAction?.title.orEmpty(), style = MaterialTheme.typography.titleSmall)
        value.pendingAction?.explanation?.takeIf { it.isNotBlank() }?.let { Text(it) }
    }
}

/** One entry of the rule-change history: when, and what changed. */
@Composable
fun AuditLogRow(time: String, summary: String) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(time, style = MaterialTheme.typography.labelMedium)
        Text(summary)
    }
}

fun dateTime(millis: Long): String =
    Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
