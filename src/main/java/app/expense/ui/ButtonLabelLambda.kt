/*
 * Supplies the label content for several buttons through one invokable object whose kind field
 * chooses what to read from target. Compose calls invoke with a row or flow-row scope, the
 * Composer and change flags. Kinds 0, 1 and 3 pick one of two fixed labels from a boolean on the
 * target. Kind 2 runs the target as a composable lambda, and any other kind shows the target's
 * label. Each branch either emits its content or, when allowed, skips to the end of its group.
 */
@file:OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)

package app.expense.ui

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.RowScope
import p0.y2_2.b as Text
import androidx.compose.runtime.Composer
import app.export.PreparedExpenseExport
import app.webapp.SavedWebApp

class ButtonLabelLambda(val kind: Int, val target: Any?) : Function3<Any?, Any?, Any?, Any> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()
        when (kind) {
            0 -> {
                p1 as RowScope
                // The body runs unless bits 0x11 of the flags equal 16 and the composer may skip.
                // For example, changed = 16 on a skipping composer keeps the previous output,
                // while changed = 17 masks to 17 and always redraws.
                if ((changed and 0x11) != 16 || !composer.skipping) {
                    Text(if ((target as SavedWebApp).enabled) "停用" else "启用", null, 0L, 0L, null, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                p1 as RowScope
                if ((changed and 0x11) != 16 || !composer.skipping) {
                    Text(if ((target as SupplierForm).enabled) "停用" else "启用", null, 0L, 0L, null, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                p1 as FlowRowScope
                if ((changed and 0x11) != 16 || !composer.skipping) {
                    // Zero flags are passed on, so the nested lambda gets no change information
                    // from this call.
                    val changedFlags: Int = 0
                    (target as Function2<Composer, Int, Unit>).invoke(composer, changedFlags)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                p1 as RowScope
                if ((changed and 0x11) != 16 || !composer.skipping) {
                    Text(if ((target as PreparedExpenseExport).saving) "正在保存…" else "选择保存位置", null, 0L, 0L,
                        null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                p1 as RowScope
                if ((changed and 0x11) != 16 || !composer.skipping) {
                    Text((target as ExpenseUiState).label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
