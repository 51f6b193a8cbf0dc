/*
 * Draws an expense summary in a composition: branch 0 sums every item's cents into a total row
 * and, when a draft exists, adds its saved-time line; other branches wrap a new branch-0 instance
 * in a Panel.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.expense.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import app.claim.EditSessionEntity
import org.json.JSONArray

@OptIn(InternalComposeApi::class)
internal class DraftSummaryLambda(
    private val items: JSONArray,
    private val draft: EditSessionEntity?,
    private val branch: Int
) : (Any, Composer, Int) -> Unit {
    override fun invoke(scope: Any, composer: Composer, changed: Int) {
        // Nothing changed and composition may skip: keep the previous output.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else if (branch == 0) {
            var total = 0L
            (0 until items.length()).forEach { total += items.getJSONObject(it).optLong("amountCents") }
            MoneyFormat.row("申请总额", MoneyFormat.money(total), composer, 6)
            // With no draft, only the total row is drawn.
            draft?.let {
                val text = "草稿已保留 · ${MoneyFormat.formatDate(it.updatedAt)}"
                val style = composer.consume(p0.B2_2.a).l
                p0.y2_2.b(text, null, composer.consume(p0.N_2.a).s, 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, style, composer, 0, 0, 65530)
            }
        } else {
            // List item: wraps the summary content (branch 0) in a Panel.
            MoneyFormat.Panel(null, A0.i_2.b(1630573357, DraftSummaryLambda(items, draft, 0), composer), composer, 48, 1)
        }
    }
}
