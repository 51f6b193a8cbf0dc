/*
 * Shows the legs of a trip from a JSONArray in two modes picked by kind. Kind 0 runs in a
 * ColumnScope and, for each leg, emits a route heading followed by start and end rows. Any other
 * kind runs as a lazy list item and places a new kind-0 instance over the same array inside a
 * Panel titled with the leg count.
 */
package app.expense.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import org.json.JSONArray
import s0.compose

class TripItemsPanel(
    private val items: JSONArray,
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
                        // getJSONObject throws on an entry that is not an object, which ends
                        // composition of the list.
                        val r = items.getJSONObject(i)
                        // A missing departure or arrival becomes an empty string, so a leg with
                        // neither still shows the arrow alone.
                        Text(
                            text = r.optString("departure") + " → " + r.optString("arrival"),
                            style = MaterialTheme.typography.titleMedium,
                        )
                        // Times are shown exactly as stored in the JSON, with no parsing or
                        // formatting.
                        val startTime = r.optString("startTime")
                        LabelValueRow("开始", startTime)
                        val endTime = r.optString("endTime")
                        LabelValueRow("结束", endTime)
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
                        "行程 · ${items.length()} 段",
                        composableLambda(composer, -1963759680, true, TripItemsPanel(items, 0)),
                    )
                }
                return Unit
            }
        }
    }
}
