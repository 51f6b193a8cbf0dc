/*
 * Draws the review step for rule changes, and kind picks the part. Kind 0 is the body. It shows
 * the rule being edited with an "original/adjusted" heading when one exists, then a card for every
 * pending rule, then a confirm button and a dismiss text button. Any other kind wraps a kind-0
 * instance in a Section whose title depends on whether a rule is being edited.
 */
package app.expense.ui

import app.assistant.AppUiState
import app.assistant.FlagResetAction
import app.assistant.WorkspaceViewModel
import app.expense.RuleCard

class ReviewRulesPanel(
    val state: AppUiState,
    val editable: Boolean,
    val viewModel: WorkspaceViewModel,
    val stateHolder: s0.U_2,
    val kind: Int,
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ): Any? {
        when (kind) {
            // Panel body: old/new rule comparison plus confirm and dismiss buttons
            0 -> {
                val composer = p2 as s0.o_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.y()) {
                    composer.M()
                } else {
                    // When editingRule is null, the comparison heading and the divider are
                    // skipped, and only the pending rules are listed.
                    val editingRule = state.editingRule
                    composer.R(-1971654253)
                    if (editingRule != null) {
                        p0.y2_2.b(
                            "原规则", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                            false, 0, 0, null, null, composer, 6, 0, 131070,
                        )
                        RuleCard(editingRule, composer, 0)
                        p0.x0_2.d(null, 0.0f, 0L, composer, 0, 7)
                        p0.y2_2.b(
                            "调整后", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                            false, 0, 0, null, null, composer, 6, 0, 131070,
                        )
                    }
                    composer.p(false)
                    composer.R(-1971651701)
                    // Each pending rule gets a RuleCard, and an empty list draws none.
                    for (rule in state.pendingRules) {
                        RuleCard(rule, composer, 0)
                    }
                    // The only test here is against the sentinel. Unlike the dismiss callback, no
                    // change check on stateHolder is made before reusing the stored
                    // FlagResetAction (argument 26).
                    var onConfirm = e1.M_2.c(composer, false, -1971650431)
                    val empty = s0.l_2.a
                    if (onConfirm === empty) {
                        onConfirm = FlagResetAction(stateHolder, 26)
                        composer.b0(onConfirm)
                    }
                    composer.p(false)
                    // Confirm is enabled only when editable is true and state.busy is false.
                    p0.x0_2.b(
                        onConfirm as () -> Unit,
                        androidx.compose.foundation.layout.c_2.b(E0.l_2.a, 1.0f),
                        editable && !state.busy,
                        null, null, null, null, null, null,
                        A0.i_2.b(-856564163, StateButtonLabel(state, 4), composer),
                        composer,
                        805306422,
                        504,
                    )
                    composer.R(-1971645917)
                    // The dismiss callback is a method reference to viewModel.dismissRules. It is
                    // rebuilt when composer.h reports a different viewModel or the stored value is
                    // the sentinel.
                    val viewModelChanged = composer.h(viewModel)
                    var onDismiss = composer.H()
                    if (viewModelChanged || onDismiss === empty) {
                        val dismissRules = viewModel::dismissRules
                        composer.b0(dismissRules)
                        onDismiss = dismissRules
                    }
                    composer.p(false)
                    p0.x0_2.h(
                        onDismiss as () -> Unit,
                        null, false, null, null, null, null, null, null,
                        ReviewLambdas.dismissLabel,
                        composer,
                        805306368,
                        510,
                    )
                }
                return Unit
            }

            // List item: section header wrapping the panel body
            else -> {
                val composer = p2 as s0.o_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.y()) {
                    composer.M()
                } else {
                    // For example, with no editing rule and three pending rules the title is
                    // "核对后发布 · 3 条"; with an editing rule it is fixed.
                    val title = if (state.editingRule == null) {
                        "核对后发布 · ${state.pendingRules.size} 条"
                    } else {
                        "核对规则变更"
                    }
                    Section(
                        title,
                        A0.i_2.b(1764103213, ReviewRulesPanel(state, editable, viewModel, stateHolder, 0), composer),
                        composer,
                        48,
                        0,
                    )
                }
                return Unit
            }
        }
    }
}
