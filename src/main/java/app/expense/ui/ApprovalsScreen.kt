/*
 * Lays out the approval workbench as one screen: a title, then the overview, the list and the
 * records, stacked in a single scrolling column.
 */
package app.expense.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.padding
import app.assistant.AppUiState
import app.expense.ApprovalList
import app.expense.ApprovalOverview
import app.expense.ApprovalRecords

@Composable
fun ApprovalsScreen(state: AppUiState, onOpenRoute: (String) -> Unit) {
    // The column scrolls as a whole and starts below the status bar. A child that is a lazy
    // vertical list of unbounded height would be rejected inside verticalScroll.
    Column(Modifier.fillMaxSize().statusBarsPadding().verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("审批工作台", Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.titleLarge)
        ApprovalOverview(state)
        ApprovalList(state, onOpenRoute)
        ApprovalRecords(state)
    }
}
