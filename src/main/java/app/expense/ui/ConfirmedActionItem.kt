/*
 * Composes one list item for a confirmed invoice by handing showReviewEntry a submit callback that
 * is cached in composition. The callback closes over the view model, the invoice, the
 * conversation, the key and twelve text states. It is rebuilt only when one of those inputs
 * changes, so recompositions with equal inputs reuse the same instance.
 */
package app.expense.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.claim.InvoiceEntity
import app.expense.showReviewEntry

/**
 * Item body for a confirmed invoice. It remembers one InvoiceSaveAction2 (the check against the latest
 * stored invoice) built from every captured value and passes it to showReviewEntry as the submit callback. action is only passed through, so
 * it is not compared.
 */
class ConfirmedActionItem(
    val action: AppUiState,
    val conversationId: Long?,
    val invoice: InvoiceEntity,
    val viewModel: WorkspaceViewModel,
    val subtitle: String,
    val state1: MutableState<String>,
    val state2: MutableState<String>,
    val state3: MutableState<String>,
    val state4: MutableState<String>,
    val state5: MutableState<String>,
    val state6: MutableState<String>,
    val state7: MutableState<String>,
    val state8: MutableState<String>,
    val state9: MutableState<String>,
    val state10: MutableState<String>,
    val state11: MutableState<String>,
    val state12: MutableState<String>,
    val key: String,
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // If the changed flags say nothing changed and the composer may skip, the previous output
        // is kept, and neither the callback nor showReviewEntry runs again.
        if ((changed and 0x11) == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The invoice's selection value is what showReviewEntry receives as its third
            // argument.
            val amount = invoice.selection
            // The replace group gives the remembered callback a fixed slot, so rememberedValue
            // reads back the value stored by the previous composition.
            composer.startReplaceGroup(861298948)
            // Every captured value is compared so the callback is rebuilt when any of them changes.
            val invalid = composer.changedInstance(viewModel) or
                // A non-short-circuit or is used so that every changed call runs and records its
                // new value; with || the later slots would keep stale values after the first
                // change.
                composer.changed(subtitle) or
                composer.changed(invoice) or
                composer.changed(conversationId) or
                composer.changed(state1) or
                composer.changed(state2) or
                composer.changed(state3) or
                composer.changed(state4) or
                composer.changed(state5) or
                composer.changed(state6) or
                composer.changed(state7) or
                composer.changed(state8) or
                composer.changed(state9) or
                composer.changed(state10) or
                composer.changed(state11) or
                composer.changed(state12) or
                composer.changed(key)
            var onSubmit = composer.rememberedValue()
            // Composer.Empty means nothing was stored yet, as on the first composition.
            if (invalid || onSubmit == Composer.Empty) {
                onSubmit = InvoiceSaveAction2(
                    viewModel,
                    subtitle,
                    invoice,
                    conversationId,
                    key,
                    state1,
                    state2,
                    state3,
                    state4,
                    state5,
                    state6,
                    state7,
                    state8,
                    state9,
                    state10,
                    state11,
                    state12
                )
                composer.updateRememberedValue(onSubmit)
            }
            composer.endReplaceGroup()
            showReviewEntry(
                action,
                conversationId,
                amount,
                onSubmit as () -> Unit,
                composer,
                0
            )
        }
    }
}
