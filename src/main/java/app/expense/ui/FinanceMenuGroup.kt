/*
 * Adds one lazy-list item that holds an untitled menu group of three finance entries separated by
 * dividers. Each entry passes a fixed key to its callback: "application" and "expense" go to
 * onPrimaryClick, while "payment" goes to onSecondaryClick. The caller can therefore route payment
 * separately from the other two entries.
 */
package app.expense.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountBalanceWallet
import androidx.compose.material.icons.outlined.AssignmentInd
import androidx.compose.material.icons.outlined.ReceiptLong
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

fun androidx.compose.foundation.lazy.LazyListScope.FinanceMenuGroupItem(
    onPrimaryClick: (String) -> Unit,
    onSecondaryClick: (String) -> Unit
) {
    item {
        MenuGroup(null) { FinanceMenuGroup(onPrimaryClick, onSecondaryClick) }
    }
}

@Composable
private fun ColumnScope.FinanceMenuGroup(onPrimaryClick: (String) -> Unit, onSecondaryClick: (String) -> Unit) {
    // The detail text is empty on all three entries, so only the icon and title tell them apart.
    MainFlowListItem(
        icon = Icons.Outlined.AssignmentInd,
        title = "事前申请",
        detail = "",
        onClick = { onPrimaryClick("application") }
    )
    MainFlowListDivider()
    MainFlowListItem(
        icon = Icons.Outlined.ReceiptLong,
        title = "费用与发票",
        detail = "",
        onClick = { onPrimaryClick("expense") }
    )
    MainFlowListDivider()
    // This is the only entry with a test tag, "home_finance", so UI tests can find it.
    MainFlowListItem(
        icon = Icons.Outlined.AccountBalanceWallet,
        title = "财务付款",
        detail = "",
        onClick = { onSecondaryClick("payment") },
        modifier = Modifier.testTag("home_finance")
    )
}
