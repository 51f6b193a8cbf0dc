package app.expense.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountBalanceWallet
import androidx.compose.material.icons.outlined.AssignmentInd
import androidx.compose.material.icons.outlined.Payments
import androidx.compose.material.icons.outlined.ReceiptLong
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.assistant.AppUiState

// Written parts that FormLazyColumn.kt's home list calls (not in the first commit).

/** The home list's head: the amounts summary (HomeSummary). [mode] is the page's index. */
@Composable
@Suppress("UNUSED_PARAMETER")
fun ApplicationSection(state: AppUiState, mode: Int) {
    Surface(Modifier.fillMaxWidth(), MaterialTheme.shapes.large, MaterialTheme.colorScheme.primaryContainer) {
        HomeSummary(state, state.analysis.pendingApprovalCount)
    }
}

/** A home entry: 5 the applications, 6 the expenses, 8 the claims, 10 the finance workbench; [onClick] gets the route. */
@Composable
fun SectionLambda(kind: Int, onClick: (Any?) -> Unit) {
    val (icon, title, route) = when (kind) {
        5 -> Triple(Icons.Outlined.AssignmentInd, "事前申请", "applications")
        6 -> Triple(Icons.Outlined.ReceiptLong, "费用与发票", "expenses")
        8 -> Triple(Icons.Outlined.Payments, "报销单", "claims")
        else -> Triple(Icons.Outlined.AccountBalanceWallet, "财务付款", "finance")
    }
    MenuGroup(null) {
        MainFlowListItem(icon, title, "", { onClick(route) }, if (kind == 10) Modifier.testTag("home_finance") else Modifier)
    }
}

/** New records from home: an expense, a claim, an application (NewItemAction's kinds 1, 2, 0); [onAccountsChange] gets the route. */
@Composable
@Suppress("UNUSED_PARAMETER")
fun TotalsSection(onModeChange: (Any?) -> Unit, onAccountsChange: (Any?) -> Unit, kind: Int) {
    val navigate = object : j4.c_2 { override fun invoke(p1: Any?): Any? = onAccountsChange(p1) }
    Row(Modifier.fillMaxWidth(), Arrangement.SpaceEvenly) {
        listOf(1 to "+ 费用", 2 to "+ 报销单", 0 to "+ 申请").forEach { (item, label) ->
            TextButton({ NewItemAction(item, navigate, navigate, null, false).invoke() }) { Text(label) }
        }
    }
}
