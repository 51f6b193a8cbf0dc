/*
 * Composes the header for an application entity in one of two forms chosen by kind. Kind 0 draws a
 * detail header with the application icon, title, total, status, number, and three labeled entries
 * for applicant, department and reason. Any other kind draws one text line that joins the title
 * and the formatted total with a middle dot.
 */
package app.expense.ui

import collections.ArrayUtils2
import core.DetailEntry
import functions.ThreeArgFunction
import icons.ApplicationIcon
import material.Texts
import app.claim.ApplicationEntity
import androidx.compose.runtime.Composer

class ListHeaderItem(
    @JvmField val details: ApplicationEntity,
    @JvmField val kind: Int
) : ThreeArgFunction {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()
        // When the mask masked with 0x11 equals 16 and the composer allows skipping, the previous
        // output stays. p1 is never read.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            when (kind) {
                0 -> UiKit.detailHeader(
                    ApplicationIcon.get(),
                    details.title,
                    details.totalCents,
                    details.status,
                    details.number,
                    null,
                    null,
                    null,
                    ArrayUtils2.asList(
                        DetailEntry("申请人", details.applicant),
                        DetailEntry("部门", details.department),
                        DetailEntry("事由", details.reason)
                    ),
                    composer,
                    0,
                    224
                )
                else -> Texts.text(
                    "${details.title} · ${UiKit.money(details.totalCents)}",
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    0,
                    0,
                    131070
                )
            }
        }
        // Unit is returned on both the skip path and the draw path.
        return core.Unit.instance
    }
}
