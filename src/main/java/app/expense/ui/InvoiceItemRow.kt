/*
 * Renders one row of a lazy list of invoices, looked up by the index passed in. It works out
 * whether the invoice counts as selected and keeps a cached InvoiceSelectAction, built from the
 * filter, sort order and invoice, as the click handler. It then hands that handler, a shape and a
 * colour to t2_2.b, together with an InvoicePoolRowContent for the row body.
 */
package app.expense.ui

import A0.i_2
import androidx.compose.foundation.lazy.a_2
import app.claim.InvoiceEntity
import e0.e_2
import kotlin.jvm.internal.Lambda
import p0.t2_2
import s0.U_2
import s0.l_2
import s0.o_2

class InvoiceItemRow(
    val invoices: ArrayList<InvoiceEntity>,
    val onSelect: (Any?) -> Any?,
    val filterText: String?,
    val sortOrder: String?,
    val selectedIds: U_2,
) : Lambda<Any?>(4), (Any?, Any?, Any?, Any?) -> Any? {
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val `$this$items` = p1 as a_2
        val index = (p2 as Number).toInt()
        val `$composer` = p3 as o_2
        val `$changed` = (p4 as Number).toInt()
        var it = `$changed`
        // When the caller leaves bits 0x6 and 0x30 unset, they are filled from the composer's
        // checks. For example, with an incoming 0x80 and both checks false, the result becomes
        // 0x92, which passes the mask test below.
        if ((`$changed` and 0x6) == 0) {
            val tmp2 = if (`$composer`.f(`$this$items`)) 0x4 else 0x2
            it = it or tmp2
        }
        if ((`$changed` and 0x30) == 0) {
            val tmp = if (`$composer`.d(index)) 0x20 else 0x10
            it = it or tmp
        }
        if ((it and 0x93) == 0x92 && `$composer`.y()) {
            `$composer`.M()
        } else {
            // The index comes straight from the caller, so a value outside the list's size throws
            // here.
            val invoice = invoices[index]
            `$composer`.R(-1882226874)
            // An invoice already linked to an expense is never shown as selected, even if its id
            // is in the selected list; a state value that is not an ArrayList makes the cast
            // throw.
            val selected = (selectedIds.value as ArrayList<*>).contains(invoice.invoiceId) && invoice.expenseId == null
            val containerColor = (`$composer`.k(p0.N_2.a) as p0.L_2).p
            val shape = e_2.a(0x10)
            // Remembered click handler, recreated only when its captured values change.
            `$composer`.R(1047662063)
            val invalid = `$composer`.f(onSelect) or `$composer`.f(filterText) or
                `$composer`.f(sortOrder) or `$composer`.f(invoice)
            var onClick = `$composer`.H()
            // A new handler is built when any captured value reports a change or the stored slot
            // still equals l_2.a; otherwise the stored instance is reused.
            if (invalid || onClick == l_2.a) {
                onClick = InvoiceSelectAction(onSelect, filterText, sortOrder, invoice)
                `$composer`.b0(onClick)
            }
            `$composer`.p(false)
            t2_2.b(
                onClick as () -> Any?,
                null,
                false,
                shape,
                containerColor,
                0L,
                0f,
                null,
                null,
                i_2.b(2121086571, InvoicePoolRowContent(0x2, invoice, selectedIds, selected), `$composer`),
                `$composer`,
                0,
                0x3e6,
            )
            `$composer`.p(false)
        }
        return Unit
    }
}
