/*
 * Renders one lazy-list item by calling t2_2.a with a modifier from c_2.b, a shape, a colour read
 * from the composer, and a ListCardContent built from this object's five values.
 */
package app.expense.ui

import A0.i_2
import E0.l_2
import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.lazy.a_2
import app.assistant.AppUiState
import e0.e_2
import p0.t2_2
import s0.U_2
import s0.o_2

/**
 * List item panel content.
 */
class ListItemContent(
    val items: List<*>,
    val itemContent: (Any?, Any?) -> Any?,
    val itemState: U_2,
    val sizeHint: Long,
    val onAction: AppUiState,
) : (Any?, Any?, Any?) -> Any? {
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val `$this$item$0` = p1 as a_2
        val `$composer` = p2 as o_2
        val `$changed` = (p3 as Number).toInt()
        // When changed masked with 0x11 equals 0x10 and y() returns true, M() is called and
        // nothing below is built; an incoming 0x11 or 0 always builds.
        if ((`$changed` and 0x11) == 0x10 && `$composer`.y()) {
            `$composer`.M()
        } else {
            val shape = e_2.a(0x12)
            val cardColor = (`$composer`.k(p0.N_2.a) as p0.L_2).p
            val signature = l_2.a
            val modifier = c_2.b(signature, 1.0f)
            // All five constructor values go to ListCardContent unchanged; this object only
            // supplies the surrounding shape and colour.
            t2_2.a(
                modifier,
                shape,
                cardColor,
                0L,
                0f,
                0f,
                null,
                i_2.b(
                    467353263,
                    ListCardContent(
                        items,
                        itemContent,
                        itemState,
                        sizeHint,
                        onAction,
                    ),
                    `$composer`,
                ),
                `$composer`,
                0xc00006,
                0x78,
            )
        }
        return Unit
    }
}
