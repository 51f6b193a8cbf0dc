package app.expense.common

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Written from ui/ExpenseScreenLambda.kt's ChoiceSheetContent: the search field's label and icon slots.
object SearchFieldSlots {
    val label: @Composable () -> Unit = { Text("搜索") }
    val leadingIcon: @Composable () -> Unit = { Icon(Icons.Default.Search, null) }
}
