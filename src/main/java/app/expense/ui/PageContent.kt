/*
 * Hosts an invoice page as a lazy column with 20.dp padding on every side and 14.dp between items.
 * Every argument is forwarded unchanged to pageItems, which builds the rows, so what editable,
 * saving and the two text states mean is decided there and not here.
 */
package app.expense.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import app.assistant.WorkspaceViewModel
import app.claim.InvoiceEntity
import app.expense.AppLazyColumn

@Composable
fun ColumnScope.PageContent(
    invoice: InvoiceEntity,
    view: WorkspaceViewModel,
    editable: Boolean,
    saving: Boolean,
    onBack: () -> Unit,
    onChange: (InvoiceEntity) -> Unit,
    inputState: MutableState<String>,
    messageState: MutableState<String>,
) {
    AppLazyColumn(
        contentPadding = PaddingValues(20.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        pageItems(invoice, view, editable, saving, onBack, onChange, inputState, messageState)
    }
}
