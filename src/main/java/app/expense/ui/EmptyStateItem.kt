/*
 * Composes the empty-state placeholder shown inside a lazy list, for one of three lists picked by
 * kind. Kind 0 uses the application texts and icon, kind 1 the expense texts and icon, and any
 * other value the reimbursement claim texts and icon. hasMatches switches every branch between two
 * sets. When it is true, the title, message and action say that nothing matches the filter, and
 * the branch uses ClearFilterIcon with no tone. When it is false, they invite creating a first
 * record with Tone.CALM. The click action is an EmptyStateAction carrying the same kind, cached in
 * the composer's remembered slot and handed to UiKit.emptyState.
 */
package app.expense.ui

import functions.Callback
import functions.OneArgFunction
import functions.ThreeArgFunction
import icons.ApplicationIcon
import icons.ClearFilterIcon
import icons.ExpenseIcon
import icons.ReimbursementIcon
import androidx.compose.runtime.Composer
import runtime.ComposerCompanion
import runtime.MutableState
import app.theme.Tone

class EmptyStateItem(
    @JvmField val kind: Int,
    @JvmField val onPrimary: OneArgFunction,
    @JvmField val onSecondary: OneArgFunction,
    @JvmField val filter: MutableState,
    @JvmField val hasMatches: Boolean
) : ThreeArgFunction {
    /**
     * p2 is the Composer and p3 the caller's change mask, passed as a Number.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val item = p1 as androidx.compose.foundation.lazy.a_2
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()
        // When the caller's mask has none of the bits in 6 set, the composer compares the item
        // itself and merges in 4 if it changed or 2 if it did not. Otherwise the caller's bits are
        // kept as given.
        val dirty = if ((changed and 6) == 0) changed or (if (composer.changed(item)) 4 else 2) else changed
        // Example: changed 16 with an unchanged item gives dirty 18, and 18 masked by 0x13 is 18,
        // so the whole body is skipped when the composer allows skipping. Changed 0 gives dirty 2,
        // so the body always recomposes.
        if ((dirty and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            when (kind) {
                0 -> {
                    val title = if (hasMatches) "没有符合条件的申请" else "还没有事前申请"
                    val message = if (hasMatches) "换个状态，或清除筛选后查看全部记录。" else "差旅或采购发生前，先申请预算。"
                    val actionLabel = if (hasMatches) "清除筛选" else "新建申请"
                    val icon = if (hasMatches) ClearFilterIcon.get() else ApplicationIcon.get()
                    // Tone is null whenever the filter texts are shown, so only the first-use
                    // placeholder gets Tone.CALM.
                    val tone = if (hasMatches) null else Tone.CALM
                    val modifier = item.a(0.66f)
                    // Each kind uses its own replace-group key, which keeps the remembered
                    // callback of one list apart from another's.
                    composer.startReplaceGroup(-1380354845)
                    val invalid = composer.changed(hasMatches) or composer.changed(onPrimary) or
                        composer.changed(filter) or composer.changed(onSecondary)
                    var callback = composer.rememberedValue()
                    // The callback is rebuilt when any of the four captured values changes, or on
                    // first composition while the slot still holds ComposerCompanion.empty.
                    // Otherwise the same instance is reused across recompositions.
                    if (invalid || callback === ComposerCompanion.empty) {
                        callback = EmptyStateAction(0, onPrimary, onSecondary, filter, hasMatches)
                        composer.updateRememberedValue(callback)
                    }
                    composer.endReplaceGroup()
                    UiKit.emptyState(
                        title,
                        message,
                        actionLabel,
                        icon,
                        tone,
                        modifier,
                        false,
                        callback as Callback,
                        composer,
                        0,
                        64
                    )
                }
                1 -> {
                    val title = if (hasMatches) "没有符合条件的费用" else "还没有相关费用"
                    val message = if (hasMatches) "换个条件，或清除筛选后查看全部记录。" else "先记录支出，再逐张补齐发票。"
                    val actionLabel = if (hasMatches) "清除筛选" else "记一笔费用"
                    val icon = if (hasMatches) ClearFilterIcon.get() else ExpenseIcon.get()
                    val tone = if (hasMatches) null else Tone.CALM
                    val modifier = item.a(0.66f)
                    composer.startReplaceGroup(-1380418305)
                    val invalid = composer.changed(hasMatches) or composer.changed(onPrimary) or
                        composer.changed(filter) or composer.changed(onSecondary)
                    var callback = composer.rememberedValue()
                    if (invalid || callback === ComposerCompanion.empty) {
                        callback = EmptyStateAction(1, onPrimary, onSecondary, filter, hasMatches)
                        composer.updateRememberedValue(callback)
                    }
                    composer.endReplaceGroup()
                    UiKit.emptyState(
                        title,
                        message,
                        actionLabel,
                        icon,
                        tone,
                        modifier,
                        false,
                        callback as Callback,
                        composer,
                        0,
                        64
                    )
                }
                else -> {
                    // Any kind other than 0 or 1 lands here, including out-of-range values, and
                    // gets the reimbursement claim texts.
                    val title = if (hasMatches) "没有符合条件的报销单" else "还没有相关报销单"
                    val message = if (hasMatches) "换个状态，或清除筛选后查看全部记录。" else "选择费用、关联申请，提交前会再次校验。"
                    val actionLabel = if (hasMatches) "清除筛选" else "新建报销单"
                    val icon = if (hasMatches) ClearFilterIcon.get() else ReimbursementIcon.get()
                    val tone = if (hasMatches) null else Tone.CALM
                    val modifier = item.a(0.66f)
                    composer.startReplaceGroup(-1380384387)
                    val invalid = composer.changed(hasMatches) or composer.changed(onPrimary) or
                        composer.changed(filter) or composer.changed(onSecondary)
                    var callback = composer.rememberedValue()
                    if (invalid || callback === ComposerCompanion.empty) {
                        callback = EmptyStateAction(2, onPrimary, onSecondary, filter, hasMatches)
                        composer.updateRememberedValue(callback)
                    }
                    composer.endReplaceGroup()
                    UiKit.emptyState(
                        title,
                        message,
                        actionLabel,
                        icon,
                        tone,
                        modifier,
                        false,
                        callback as Callback,
                        composer,
                        0,
                        64
                    )
                }
            }
        }
        // Unit is returned whether the body was skipped or composed.
        return core.Unit.instance
    }
}
