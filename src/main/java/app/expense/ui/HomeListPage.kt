/*
 * Shows the home list in a LazyColumn tagged "home_list" and fills it through FormLazyColumn. The
 * index and both click callbacks are passed through unchanged.
 */
package app.expense.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.assistant.AppUiState

@Composable
fun MainFlowPage(viewModel: AppUiState, index: Int,
    onItemClick: (String) -> Unit,
    onItemLongClick: (String) -> Unit
) {
    // Rows are 14dp apart. Padding is 20dp on both sides, a tight 2dp on top and 28dp at the
    // bottom, so the last row clears the screen edge.
    LazyColumn(modifier = Modifier.testTag("home_list"), contentPadding = PaddingValues(start = 20.dp, top = 2.dp, end = 20.dp, bottom = 28.dp), verticalArrangement = Arrangement.spacedBy(14.dp)
    ) { FormLazyColumn(viewModel, index, { onItemClick(it as String) }, { onItemLongClick(it as String) }).invoke(this) }
}
