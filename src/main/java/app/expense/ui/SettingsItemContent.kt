/*
 * Draws a card with three parts: a header row, a title text and one button. The header row places
 * an icon, on a surface tinted from color, next to the label text. The button shows subtitle and
 * runs onClick. Two layout nodes are opened in turn, and each is closed by composer.p(true). The
 * header row must therefore be closed before the title and button are added, so that they land in
 * the outer column. The selected flag only decides whether the button is drawn by p0.x0_2.b or by
 * p0.x0_2.g.
 */
package app.expense.ui

class SettingsItemContent(
    val title: String,
    val selected: Boolean,
    val onClick: j4.a_2,
    val color: Long,
    val label: String,
    val icon: androidx.compose.ui.graphics.vector.ImageVector,
    val subtitle: String,
) : j4.e_2 {
    /**
     * p1 must be the composer and p2 a Number of flags. With flags 2 and composer.y() returning
     * true, the card is not drawn, and composer.M() is called instead.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as s0.o_2
        val changed = (p2 as Number).toInt()
        if ((changed and 3) != 2 || !composer.y()) {
            val modifier = E0.l_2.a
            val modifier2 = androidx.compose.foundation.layout.b_2.h(modifier, 16)
            // Outer column holding the header row, the description and the button
            val columnPolicy = Z.t_2.a(Z.j_2.g(8), E0.b_2.V, composer, 6)
            val runtimeApplier = composer.P
            val compositionLocalMap = composer.m()
            val materialize = E0.a_2.d(modifier2, composer)
            val constructor = d1.j_2.b
            // Both nodes follow the same order. The applier P and local map are recorded and the
            // modifier materialized, then V() is called. Next comes l(constructor) when composer.O
            // is set, or e0() otherwise. Then the policy, the locals and, only if O is set or H()
            // differs from the applier, the key hash via A.f_2.s are set. The materialized
            // modifier is set last.
            composer.V()
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.e0()
            }
            s0.d_2.R(d1.j_2.f, columnPolicy, composer)
            s0.d_2.R(d1.j_2.e, compositionLocalMap, composer)
            val setCompositeKeyHash = d1.j_2.g
            if (composer.O || composer.H() != runtimeApplier) {
                A.f_2.s(runtimeApplier, composer, runtimeApplier, setCompositeKeyHash)
            }
            s0.d_2.R(d1.j_2.d, materialize, composer)
            // Header row: tinted icon surface next to the label
            val rowPolicy = Z.g0_2.b(Z.j_2.g(10), E0.b_2.T, composer, 54)
            val runtimeApplier2 = composer.P
            val currentCompositionLocalMap = composer.m()
            val materialize2 = E0.a_2.d(modifier, composer)
            composer.V()
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.e0()
            }
            s0.d_2.R(d1.j_2.f, rowPolicy, composer)
            s0.d_2.R(d1.j_2.e, currentCompositionLocalMap, composer)
            if (composer.O || composer.H() != runtimeApplier2) {
                A.f_2.s(runtimeApplier2, composer, runtimeApplier2, setCompositeKeyHash)
            }
            s0.d_2.R(d1.j_2.d, materialize2, composer)
            // color is used twice: once as the surface background through L0.u_2.b with 0.13f, and
            // once inside InvoiceContentLambda together with icon.
            p0.t2_2.a(null, e0.e_2.a, L0.u_2.b(0.13f, color), 0L, 0.0f, 0.0f, null, A0.i_2.b(-933313937, InvoiceContentLambda(icon, color, 1), composer), composer, 12582912, 121)
            val typography = p0.B2_2.a
            p0.y2_2.b(label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, (composer.k(typography) as p0.A2_2).i, composer, 0, 0, 65534)
            // Closes the header row, so the title below is placed in the outer column.
            composer.p(true)
            p0.y2_2.b(title, null, (composer.k(p0.N_2.a) as p0.L_2).s, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, (composer.k(typography) as p0.A2_2).l, composer, 0, 0, 65530)
            val modifier3 = androidx.compose.foundation.layout.c_2.c(androidx.compose.foundation.layout.c_2.b(E0.l_2.a, 1.0f), 48)
            // Filled button when selected, outlined button otherwise
            if (selected) {
                composer.R(1964049069)
                p0.x0_2.b(onClick, modifier3, false, null, null, null, null, null, null, A0.i_2.b(240803171, ActionButtonContent(subtitle, 9), composer), composer, 805306416, 508)
                composer.p(false)
            } else {
                composer.R(1964186616)
                p0.x0_2.g(onClick, modifier3, false, null, null, null, null, null, null, A0.i_2.b(-105240072, ActionButtonContent(subtitle, 10), composer), composer, 805306416, 508)
                composer.p(false)
            }
            // Closes the outer column that was opened first.
            composer.p(true)
            return V3.n_2.a
        }
        composer.M()
        return V3.n_2.a
    }
}
