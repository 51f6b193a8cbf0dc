/*
 * Lays out an invoice card as an editor scaffold with 20 dp padding and 14 dp gaps between
 * children, filled by InvoiceLazyColumnContent. That content is built inside remember, so it is
 * rebuilt only when one of the listed keys changes. enabledState is not a key, so a new
 * enabledState instance on its own keeps the earlier content.
 */
package app.expense.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.expense.ApplicationEditorScaffold
import java.util.ArrayList

class InvoiceCardContent(
    private val invoiceState: AppUiState,
    private val repository: WorkspaceViewModel,
    private val onAction: (Any?) -> Unit,
    private val headerTitle: String?,
    private val subtitle: String?,
    private val currency: String?,
    private val lineItems: ArrayList<Any>,
    private val options: ArrayList<Any>,
    private val titleState: MutableState<Any?>,
    private val subtitleState: MutableState<Any?>,
    private val totalState: MutableState<Any?>,
    private val enabledState: MutableState<Any?>,
) {
    @Composable
    operator fun invoke(scope: Z.w_2) {
        val innerPadding = PaddingValues(20.dp)
        val contentShape = Arrangement.spacedBy(14.dp)
        val contentPadding = innerPadding
        // The remembered value is wrapped in a lambda that calls it with a0.f_2 applied to that
        // lambda's receiver, not with the receiver itself.
        ApplicationEditorScaffold(
            contentPadding = contentPadding,
            verticalArrangement = contentShape,
            content = remember(invoiceState, repository, onAction, titleState, subtitleState, lineItems, totalState, headerTitle, subtitle, options, currency) {
                // The four state holders go in as enabled, title, subtitle, total, which is not
                // the constructor's order.
                InvoiceLazyColumnContent(invoiceState, repository, onAction, headerTitle, subtitle, currency, lineItems, options, s0.U_2.of(enabledState), s0.U_2.of(titleState), s0.U_2.of(subtitleState), s0.U_2.of(totalState))
            }.let { list -> { list(a0.f_2(this)) } },
        )
    }
}
