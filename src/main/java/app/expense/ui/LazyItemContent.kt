/*
 * Renders one lazy-list item as one of three variants chosen by kind, each passing a remembered
 * OnTap click handler and a label content to a p0.x0_2 call. Kind 0 and the else branch pass the
 * result of c_2.b(Modifier, 1.0F) while kind 1 passes null, and only the else branch uses
 * ExtraLazyItemLabels instead of LazyItemLabels. The OnTap is rebuilt only when filter changes by
 * identity or stateHolder changes by equality, so other recompositions reuse the same handler.
 */
package app.expense.ui

import app.assistant.WorkspaceViewModel
import app.claim.TextStateSetterEntity
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class LazyItemContent(
    val filter: WorkspaceViewModel,
    val stateHolder: TextStateSetterEntity,
    val kind: Int,
) : Function3<LazyItemScope, Composer?, Int, Unit> {

    override fun invoke(
        p1: LazyItemScope,
        p2: Composer?,
        p3: Int,
    ) {
        // A null composer makes !! throw NullPointerException, since the item cannot render
        // without one.
        val `$composer` = p2!!
        // For example p3 = 16 gives 16 and 17 = 16, so a skipping composer ends the group here; p3
        // = 17 or 0 falls through and draws.
        val `$dirty` = p3
        // Nothing to recompose: skip this item.
        if ((`$dirty` and 17) == 16 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
            return
        }
        val fieldConstraints = kind
        // Any kind besides 0 and 1, say 2 or 7, takes the else branch and builds OnTap with kind
        // 2.
        when (fieldConstraints) {
            0 -> {
                // Each branch has its own group key, so switching kind does not hand one branch's
                // remembered OnTap to another.
                `$composer`.startReplaceableGroup(1458839241)
                val changed1 = `$composer`.changedInstance(filter) or `$composer`.changed(stateHolder)
                var openLabel1 = `$composer`.rememberedValue()
                // Composer.Empty means nothing was stored yet, as on first composition, so a
                // handler is created even when neither input changed.
                if (changed1 || openLabel1 === Composer.Empty) {
                    openLabel1 = OnTap(filter, stateHolder, 0)
                    `$composer`.updateRememberedValue(openLabel1)
                }
                `$composer`.endReplaceableGroup()
                p0.x0_2.b(
                    openLabel1 as Function0<Unit>,
                    androidx.compose.foundation.layout.c_2.b(Modifier, 1.0F),
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    LazyItemLabels.fullWidthButtonContent,
                    `$composer`,
                    805306416,
                    508
                )
            }

            1 -> {
                `$composer`.startReplaceableGroup(861345036)
                val changed2 = `$composer`.changedInstance(filter) or `$composer`.changed(stateHolder)
                var openLabel2 = `$composer`.rememberedValue()
                if (changed2 || openLabel2 === Composer.Empty) {
                    openLabel2 = OnTap(filter, stateHolder, 1)
                    `$composer`.updateRememberedValue(openLabel2)
                }
                `$composer`.endReplaceableGroup()
                p0.x0_2.g(
                    openLabel2 as Function0<Unit>,
                    null,
                    false,
                    null,
                    null,
                    null,
                    null, null, null,
                    LazyItemLabels.compactButtonContent,
                    `$composer`, 805306368, 510
                )
            }

            else -> {
                `$composer`.startReplaceableGroup(-1903016651)
                val changed3 = `$composer`.changedInstance(filter) or `$composer`.changed(stateHolder)
                var openLabel3 = `$composer`.rememberedValue()
                if (changed3 || openLabel3 === Composer.Empty) {
                    openLabel3 = OnTap(filter, stateHolder, 2)
                    `$composer`.updateRememberedValue(openLabel3)
                }
                `$composer`.endReplaceableGroup()
                p0.x0_2.g(
                    openLabel3 as Function0<Unit>,
                    androidx.compose.foundation.layout.c_2.b(Modifier, 1.0F),
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    ExtraLazyItemLabels.fullWidthButtonContent,
                    `$composer`, 805306416, 508
                )
            }
        }
    }
}
