/*
 * Supplies two composable content blocks through one three-argument function object, chosen by
 * kind. The constructor taking an Expense and an AttachmentPicker sets kind 0, and the one taking
 * a WorkspaceViewModel and an InvoiceImport sets kind 1; first and second hold those objects until
 * invoke casts them back. Compose calls invoke with a scope, the Composer and the changed bitmask.
 * Kind 0 draws a titled Panel whose body is PanelContent built from the picker and flag. Kind 1
 * draws two invoice buttons whose click handlers are remembered across recompositions.
 */
@file:OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)

package app.expense.ui

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.attachments.AttachmentPicker
import app.claim.Expense
import app.claim2.ExpenseSupport
import app.claim2.InvoiceImport
import s0.compose

class AttachmentsSection private constructor(
    private val kind: Int,
    private val strings: AppUiState,
    private val first: Any?,
    private val second: Any?,
    private val flag: Boolean,
) : (Any?, Any?, Any?) -> Any? {
    constructor(strings: AppUiState, expense: Expense, flag: Boolean, picker: AttachmentPicker) :
        this(0, strings, expense, picker, flag)

    constructor(workspace: WorkspaceViewModel, invoice: InvoiceImport, strings: AppUiState, flag: Boolean) :
        this(1, strings, workspace, invoice, flag)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // Skip when the inputs are unchanged and the composer allows skipping.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else composer.compose {
                    val exp = first as Expense
                    // The title is resolved through ExpenseSupport from the ui state and the
                    // section keys, keyed also by this expense's typeId.
                    val title = ExpenseSupport.getLabel(strings, "EXPENSE", "attachments", "附件", exp.typeId)
                    val z = flag
                    val picker = second as AttachmentPicker
                    // The panel body is wrapped by composableLambda under a fixed key with
                    // tracking on. Its content is PanelContent mode 2 with the picker and the flag
                    // captured in this composition.
                    Panel(title, composableLambda(composer, -1833779466, true, PanelContent(2, picker, z)))
                }
                return Unit
            }
            else -> {
                // p1 is the FlowRow's scope as the stubs hand it on (Z.i0_2), unused here.
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else composer.compose {
                    composer.startReplaceGroup(1304734762)
                    val workspace = first as WorkspaceViewModel
                    val workspaceChanged = composer.changed(workspace)
                    val item = second as InvoiceImport
                    // Both changed calls must run on every pass to keep the slot table aligned,
                    // which is why the non-short-circuit or joins them. The handler is rebuilt
                    // only when either input changed or the slot still holds Composer.Empty.
                    val onChipSelected = workspaceChanged or composer.changed(item)
                    var rememberedValue = composer.rememberedValue()
                    val empty = Composer.Empty
                    if (onChipSelected || rememberedValue === empty) {
                        rememberedValue = ChipActions(workspace, item, 0)
                        composer.updateRememberedValue(rememberedValue)
                    }
                    val primaryAction = rememberedValue as () -> Unit
                    composer.endReplaceGroup()
                    val state = strings
                    val locked = state.locked
                    val busy = flag
                    // Both buttons are enabled only when the state is not locked and flag is
                    // false. If either one is true, both buttons are disabled.
                    val enabled = !locked && !busy
                    OutlinedButton(
                        onClick = primaryAction,
                        enabled = enabled,
                        content = InvoiceButtonLabels.primaryLabel,
                    )
                    composer.startReplaceGroup(1304739000)
                    // The second replace group repeats the change check on its own, so ChipActions
                    // mode 1 keeps a separate remembered slot from mode 0.
                    val onChipSelected2 = composer.changed(workspace) or composer.changed(item)
                    var rememberedValue2 = composer.rememberedValue()
                    if (onChipSelected2 || rememberedValue2 === empty) {
                        rememberedValue2 = ChipActions(workspace, item, 1)
                        composer.updateRememberedValue(rememberedValue2)
                    }
                    val secondaryAction = rememberedValue2 as () -> Unit
                    composer.endReplaceGroup()
                    TextButton(
                        onClick = secondaryAction,
                        enabled = !state.locked && !busy,
                        content = InvoiceButtonLabels.secondaryLabel,
                    )
                }
                return Unit
            }
        }
    }
}
