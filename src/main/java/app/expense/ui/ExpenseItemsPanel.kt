/*
 * Renders the expense line items held in a JSONArray in one of two modes chosen by kind. Kind 0 is
 * the body, run in a ColumnScope, and emits a label/value row and a small note text per item. Any
 * other kind runs as a lazy list item and wraps a fresh kind-0 instance, sharing the same array
 * and ui state, inside a Panel whose title counts the items.
 */
package app.expense.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import app.assistant.AppUiState
import app.claim2.ExpenseSupport
import org.json.JSONArray
import s0.compose

class ExpenseItemsPanel(
    private val items: JSONArray,
    private val strings: AppUiState,
    private val kind: Int,
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                p1 as ColumnScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // Skip when the inputs are unchanged and the composer allows skipping.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else composer.compose {
                    val items = items
                    for (i in 0 until items.length()) {
                        // getJSONObject throws if an entry is not an object, so a single malformed
                        // element stops the whole list from composing.
                        val item = items.getJSONObject(i)
                        // Missing fields fall back to optString's empty string and optLong's 0. An
                        // item without amountCents is therefore shown as money(0), and an empty
                        // note still emits a Text.
                        val category = item.optString("category")
                        val typeName = ExpenseSupport.resolveTypeName(strings, category)
                        val amount = money(item.optLong("amountCents"))
                        LabelValueRow(typeName, amount)
                        val note = item.optString("note")
                        Text(text = note, style = MaterialTheme.typography.bodySmall)
                    }
                }
                return Unit
            }
            else -> {
                p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else composer.compose {
                    val items = items
                    Panel(
                        "申请明细 · ${items.length()} 项",
                        composableLambda(composer, -630548963, true, ExpenseItemsPanel(items, strings, 0)),
                    )
                }
                return Unit
            }
        }
    }
}
