/*
 * Fills a lazy column for the invoice screen in a fixed order. First come four header items: a
 * ReimbursementScreenLambda, a DescriptionSection over exportBusy, and StateSectionContent items
 * over dialogVisible and menuExpanded. Then come an optional empty-state dialog item, one row per
 * invoice, and an optional pending-invoices section. dialogVisible and menuExpanded are shared by
 * the header items and the empty-state ClaimDialogContent, and selectionState is handed to every
 * invoice row.
 */
package app.expense.ui

import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.claim.InvoiceEntity
import app.itemkeys.ItemKeyLambda
import app.itemtypes.ItemTypeLambda
import java.util.ArrayList

class InvoiceLazyColumnContent(
    val state: AppUiState,
    val viewModel: WorkspaceViewModel,
    val onAction: (String) -> Unit,
    val reportName: String?,
    val reportId: String?,
    val filterText: String?,
    val invoices: ArrayList<Any>,
    val pendingInvoices: ArrayList<Any>,
    val exportBusy: s0.U_2,
    val dialogVisible: s0.U_2,
    val menuExpanded: s0.U_2,
    val selectionState: s0.U_2,
) : (a0.f_2) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(LazyColumn: a0.f_2) {
        a0.f_2.a(
            LazyColumn,
            null,
            A0.d_2(461596182, ReimbursementScreenLambda(state, viewModel, onAction, 12), true),
            3,
        )
        a0.f_2.a(LazyColumn, null, A0.d_2(1701008589, DescriptionSection(state, exportBusy, 10), true), 3)
        a0.f_2.a(LazyColumn, null, A0.d_2(1779129678, StateSectionContent(dialogVisible, 15), true), 3)
        a0.f_2.a(LazyColumn, null, A0.d_2(1857250767, StateSectionContent(menuExpanded, 17), true), 3)
        // The empty-state item appears only when there are no invoices and state.expenses is also
        // empty.
        if (invoices.isEmpty() && state.expenses.isEmpty()) {
            a0.f_2.a(
                LazyColumn,
                null,
                A0.d_2(-501042959, ClaimDialogContent(dialogVisible, menuExpanded, 4), true),
                3,
            )
        }
        val invoiceIndex = ItemKeySelector(19)
        // Each row's key and content type come from lambdas over the same invoices list, so they
        // stay aligned with indices 0 to invoices.size - 1. The unchecked cast to
        // ArrayList<InvoiceEntity> checks no elements, so a non-InvoiceEntity element would only
        // throw when a row reads it.
        LazyColumn.b(
            invoices.size,
            ItemKeyLambda(17, invoiceIndex, invoices),
            ItemTypeLambda(12, invoices),
            A0.d_2(
                -632812321,
                InvoiceItemRow(invoices as ArrayList<InvoiceEntity>, onAction as (Any?) -> Any?, reportName, reportId, selectionState),
                true,
            ),
        )
        // The pending section is added after all invoice rows, and only when pendingInvoices is
        // non-empty.
        if (pendingInvoices.isNotEmpty()) {
            a0.f_2.a(
                LazyColumn,
                null,
                A0.d_2(
                    22762728,
                    PendingInvoicesSection(
                        pendingInvoices,
                        reportName,
                        state,
                        viewModel,
                        filterText,
                        onAction,
                        reportId,
                        1,
                    ),
                    true,
                ),
                3,
            )
        }
    }
}
