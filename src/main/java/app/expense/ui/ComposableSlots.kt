/*
 * Supplies five reusable slot lambdas, one per companion constant, and each picks its content by
 * kind on every call. Each branch first applies the same skip test on the low two bits of p2 and
 * draws only when that test fails. Kind 2 builds its vector once into the static field X2.p_2.a
 * and reuses it afterwards. Kind 3 emits a gradient badge node with an icon inside it.
 */
package app.expense.ui

import W2.t8

/**
 * Shared slot content selected by [kind]: the search placeholder text, stock
 * icons, the back arrow and the gradient logo badge.
 */
class ComposableSlots(@JvmField val kind: Int) : (Any?, Any?) -> Any?
{
    override fun invoke(p1: Any?, p2: Any?): Any?
    {
        // Only kinds 0 to 3 have a branch of their own; kind 4 and any other value fall through to
        // the else slot.
        when (kind) {
            0 -> {
                val composer = p1 as s0.o_2
                // Skip when nothing changed and the composer allows skipping.
                if (((p2 as Number).toInt() and 3) == 2 && composer.y()) {
                    composer.M()
                } else {
                    p0.y2_2.b("\u641c\u7d22\u7968\u53f7\u3001\u9500\u552e\u65b9\u6216\u8d2d\u4e70\u65b9", null, 0L,
                        0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                }
                return Unit
            }
            1 -> {
                val composer = p1 as s0.o_2
                // This is the same test as in kind 0: p2 = 6 masks to 2 and may skip, while p2 = 7
                // masks to 3 and always draws.
                if (((p2 as Number).toInt() and 3) == 2 && composer.y()) {
                    composer.M()
                } else {
                    p0.g0_2.a(X2.v3_2.a(), null, null, 0L, composer, 48, 12)
                }
                return Unit
            }
            2 -> {
                val composer = p1 as s0.o_2
                if (((p2 as Number).toInt() and 3) == 2 && composer.y()) {
                    composer.M()
                } else {
                    var arrowBack = X2.p_2.a
                    // Builds the Outlined.ArrowBack vector once and caches it.
                    if (arrowBack == null) {
                        val builder = R0.e_2("Outlined.ArrowBack", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val fillType = R0.I_2.a
                        val fill = L0.T_2(L0.u_2.b)
                        val path = R0.g_2(0)
                        path.j(20.0f, 11.0f)
                        path.f(7.83f)
                        path.i(5.59f, -5.59f)
                        path.h(12.0f, 4.0f)
                        path.i(-8.0f, 8.0f)
                        path.i(8.0f, 8.0f)
                        path.i(1.41f, -1.41f)
                        path.h(7.83f, 13.0f)
                        path.f(20.0f)
                        path.p(-2.0f)
                        path.a()
                        R0.e_2.a(builder, path.J, 0, fill)
                        arrowBack = builder.b()
                        // Storing the result in the static field means the build above runs only
                        // while that field is null, so every kind-2 instance draws the same
                        // vector.
                        X2.p_2.a = arrowBack
                    }
                    p0.g0_2.a(arrowBack, "\u8fd4\u56de\u767b\u5f55", null, 0L, composer, 48, 12)
                }
                return Unit
            }
            3 -> {
                val composer = p1 as s0.o_2
                if (((p2 as Number).toInt() and 3) == 2 && composer.y()) {
                    composer.M()
                } else {
                    val modifier = E0.l_2.a
                    // The badge is sized 36 and the inner icon 21, each applied to the same base
                    // modifier.
                    val badgeModifier = androidx.compose.foundation.layout.c_2.h(modifier, 36f)
                    // The gradient takes the two BrandPalette colours in this list order, so
                    // swapping them reverses it.
                    val colors = listOf(L0.u_2(BrandPalette.gradientStart), L0.u_2(BrandPalette.gradientEnd))
                    val background = androidx.compose.foundation.a_2.a(badgeModifier,
                        L0.D_2(colors, null, 0L, 9187343241974906880L, 0), null, 6)
                    val measurePolicy = Z.n_2.e(E0.b_2.N, false)
                    val compoundKey = composer.P
                    val locals = composer.m()
                    val materialized = E0.a_2.d(background, composer)
                    val factory = d1.j_2.b
                    // The sequence must stay in this order: V, then l(factory) when composer.O is
                    // true or e0() otherwise, then the R setters for measure policy and locals,
                    // the key hash and the modifier, then the icon, with p(true) last.
                    composer.V()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.e0()
                    }
                    s0.d_2.R(d1.j_2.f, measurePolicy, composer)
                    s0.d_2.R(d1.j_2.e, locals, composer)
                    val setKeyHash = d1.j_2.g
                    // The key hash setter runs only when O is true or the stored value from H()
                    // differs from compoundKey, so an unchanged key is not written again.
                    if (composer.O || composer.H() != compoundKey) {
                        A.f_2.s(compoundKey, composer, compoundKey, setKeyHash)
                    }
                    s0.d_2.R(d1.j_2.d, materialized, composer)
                    p0.g0_2.a(t8.a(), null, androidx.compose.foundation.layout.c_2.h(modifier, 21f), L0.u_2.c, composer, 3504, 0)
                    composer.p(true)
                }
                return Unit
            }
            else -> {
                val composer = p1 as s0.o_2
                if (((p2 as Number).toInt() and 3) == 2 && composer.y()) {
                    composer.M()
                } else {
                    p0.g0_2.a(X2.W2_2.a(), null, null, 0L, composer, 48, 12)
                }
                return Unit
            }
        }
    }

    /**
     * Each constant is a separate instance with a fixed kind, so callers share these five instead
     * of creating a slot for each use.
     */
    companion object
    {
        @JvmField val SEARCH_TEXT_SLOT = ComposableSlots(0)
        @JvmField val DEFAULT_ICON_SLOT = ComposableSlots(1)
        @JvmField val BACK_ARROW_SLOT = ComposableSlots(2)
        @JvmField val ICON_LAYOUT_SLOT = ComposableSlots(3)
        @JvmField val GENERIC_SLOT = ComposableSlots(4)
    }
}
