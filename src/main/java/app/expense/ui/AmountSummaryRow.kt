/*
 * Draws one expense summary block: a full-width column that holds a row (label, formatted paid
 * amount, icon) and then a progress bar for paid against total. The column and the row are each
 * set up with the same steps: read composer.P and composer.m(), materialize the modifier with
 * E0.a_2.d, create or reuse the node, then apply the same four d1.j_2 setters. The label comes
 * from DetailRows.label(source, labelKey) and the amount from MoneyFormat.money(paid); total is
 * used only for the bar's ratio.
 */
package app.expense.ui

import app.assistant.AppUiState
import app.compose.NodeUpdates
import app.icons.SummaryIcon
import app.expense.ui.DetailRows

class AmountSummaryRow(
    val total: Long,
    val paid: Long,
    val source: AppUiState,
    val labelKey: String,
) : Function2<s0.o_2, Int, Unit> {
    override fun invoke(composer: s0.o_2, flags: Int) {
        // The content is drawn unless the two low bits of flags equal 2 and composer.y() returns
        // true; only in that case does composer.M() run instead.
        if ((flags and 3) == 2 && composer.y()) {
            composer.M()
        } else {
            val modifier = E0.l_2.a
            val columnModifier = androidx.compose.foundation.layout.b_2.i(
                androidx.compose.foundation.layout.c_2.b(modifier, 1.0f), 8f, 10f,
            )
            val columnPolicy = Z.t_2.a(Z.j_2.g(6f), E0.b_2.V, composer, 6)
            val columnHash = composer.P
            val columnLocals = composer.m()
            val columnMaterialized = E0.a_2.d(columnModifier, composer)
            val constructor = d1.j_2.b
            composer.V()
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.e0()
            }
            val setMeasurePolicy = d1.j_2.f
            s0.d_2.R(setMeasurePolicy, columnPolicy, composer)
            val setLocals = d1.j_2.e
            s0.d_2.R(setLocals, columnLocals, composer)
            val setHash = d1.j_2.g
            // setCompositeHash runs only when composer.O is set or composer.H() differs from the
            // hash read before this node, so an unchanged hash is not written again.
            if (composer.O || composer.H() != columnHash) {
                NodeUpdates.setCompositeHash(columnHash, composer, columnHash, setHash)
            }
            val setModifier = d1.j_2.d
            s0.d_2.R(setModifier, columnMaterialized, composer)

            // The row repeats the column's node setup with its own policy, locals and modifier,
            // and it reuses the same constructor and setters.
            val rowModifier = androidx.compose.foundation.layout.c_2.b(modifier, 1.0f)
            val rowPolicy = Z.g0_2.b(Z.j_2.a, E0.b_2.T, composer, 48)
            val rowHash = composer.P
            val rowLocals = composer.m()
            val rowMaterialized = E0.a_2.d(rowModifier, composer)
            composer.V()
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.e0()
            }
            s0.d_2.R(setMeasurePolicy, rowPolicy, composer)
            s0.d_2.R(setLocals, rowLocals, composer)
            if (composer.O || composer.H() != rowHash) {
                NodeUpdates.setCompositeHash(rowHash, composer, rowHash, setHash)
            }
            s0.d_2.R(setModifier, rowMaterialized, composer)

            val rowScope = Z.j0_2.a
            // Row order is label, then amount, then icon; only the label gets rowScope.a(1.0f,
            // true).
            val label = DetailRows.label(source, labelKey)
            val labelModifier = rowScope.a(1.0f, true)
            val typography = p0.B2_2.a
            p0.y2_2.b(
                label, labelModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                (composer.k(typography) as p0.A2_2).j, composer, 0, 0, 65532,
            )
            val amount = MoneyFormat.money(paid)
            p0.y2_2.b(
                amount, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                (composer.k(typography) as p0.A2_2).h, composer, 0, 0, 65534,
            )
            p0.g0_2.a(
                SummaryIcon.get(), null, androidx.compose.foundation.layout.c_2.h(modifier, 18f),
                (composer.k(p0.N_2.a) as p0.L_2).s, composer, 432, 0,
            )
            // The progress bar is emitted between the two p(true) calls, one of which follows each
            // node set up above.
            composer.p(true)
            // A zero or negative total gives 0 instead of dividing; for example, paid 500 of total
            // 2000 gives 500f / 2000 = 0.25.
            MoneyFormat.progressBar(if (total <= 0L) 0f else paid.toFloat() / total, composer, 0)
            composer.p(true)
        }
    }
}
