/*
 * Draws one of sixteen small composable pieces tied to a single state holder, picked by variant.
 * Most branches pass a click action and a label to p0.x0_2.h, one draws an icon and text with no
 * action, and one pair builds a toggle whose icon comes from a nested instance. Every action
 * branch does the same steps: a skip test, a keyed group from composer.R, an action taken from
 * composer.H() and rebuilt only when it is the empty sentinel (or, in some branches, when
 * composer.f(state) is true), then composer.p(false) before the click call.
 */
package app.assistant

import app.expense.ui.ConfirmLabels
import app.expense.ui.DraftLabels
import app.expense.ui.ExpenseLabels
import app.expense.ui.FieldAction
import app.expense.ui.LoginLabels
import app.expense.ui.MemberLabels
import app.expense.ui.ScreenAction
import app.expense.ui.StateResetAction
import app.expense.ui.ToggleAction
import app.icons.HideIcon
import app.icons.NoticeIcon
import app.icons.ShowIcon

@Suppress("UNCHECKED_CAST")
class ExpenseContentLambda(
    val state: s0.U_2,
    val variant: Int
) : (s0.o_2, Int) -> Unit {
    override fun invoke(
        composer: s0.o_2,
        changed: Int
    ) {
        // This sentinel is compared by identity (===) in each branch. When composer.H() returns
        // it, a new action is built and handed to composer.b0.
        val empty = s0.l_2.a
        when (variant) {
            0 -> {
                // Skips when the inputs are unchanged and the composer allows skipping.
                if ((changed and 3) == 2 && composer.y()) {
                    composer.M()
                } else {
                    // This branch, along with 2, 3, 4, 6, 7 and 8, never calls composer.f. It
                    // reuses any action returned by composer.H(), so a later state holder would
                    // not replace it.
                    composer.R(214432743)
                    var onClick = composer.H()
                    if (onClick === empty) {
                        // StateResetAction code 2 goes with AssistantLabels.closeLabel, unlike
                        // branches 1 to 5, which use ExpenseLabels.
                        onClick = StateResetAction(state, 2)
                        composer.b0(onClick)
                    }
                    composer.p(false)
                    p0.x0_2.h(onClick as () -> Unit, null, false, null, null, null, null, null, null, AssistantLabels.closeLabel, composer, 805306374, 510)
                }
            }
            1 -> {
                if ((changed and 3) == 2 && composer.y()) {
                    composer.M()
                } else {
                    composer.R(-1058396858)
                    // When composer.f(state) is true, the action is rebuilt even though
                    // composer.H() returned a stored one.
                    val stateChanged = composer.f(state)
                    var onClick = composer.H()
                    if (stateChanged || onClick === empty) {
                        // Code 21 pairs with the discard label.
                        onClick = StateResetAction(state, 21)
                        composer.b0(onClick)
                    }
                    composer.p(false)
                    p0.x0_2.h(onClick as () -> Unit, null, false, null, null, null, null, null, null, ExpenseLabels.discardLabel, composer, 805306368, 510)
                }
            }
            2 -> {
                if ((changed and 3) == 2 && composer.y()) {
                    composer.M()
                } else {
                    composer.R(-1261110812)
                    var onClick = composer.H()
                    if (onClick === empty) {
                        // Codes 22, 23 and 27 in branches 2, 3 and 4 pair with the cancel, close
                        // and back labels respectively, each without a state-change check.
                        onClick = StateResetAction(state, 22)
                        composer.b0(onClick)
                    }
                    composer.p(false)
                    p0.x0_2.h(onClick as () -> Unit, null, false, null, null, null, null, null, null, ExpenseLabels.cancelLabel, composer, 805306374, 510)
                }
            }
            3 -> {
                if ((changed and 3) == 2 && composer.y()) {
                    composer.M()
                } else {
                    composer.R(-1058330160)
                    var onClick = composer.H()
                    if (onClick === empty) {
                        onClick = StateResetAction(state, 23)
                        composer.b0(onClick)
                    }
                    composer.p(false)
                    p0.x0_2.h(onClick as () -> Unit, null, false, null, null, null, null, null, null, ExpenseLabels.closeLabel, composer, 805306374, 510)
                }
            }
            4 -> {
                if ((changed and 3) == 2 && composer.y()) {
                    composer.M()
                } else {
                    composer.R(-1261173811)
                    var onClick = composer.H()
                    if (onClick === empty) {
                        onClick = StateResetAction(state, 27)
                        composer.b0(onClick)
                    }
                    composer.p(false)
                    p0.x0_2.h(onClick as () -> Unit, null, false, null, null, null, null, null, null, ExpenseLabels.backLabel, composer, 805306374, 510)
                }
            }
            5 -> {
                if ((changed and 3) == 2 && composer.y()) {
                    composer.M()
                } else {
                    composer.R(-1058415065)
                    val stateChanged = composer.f(state)
                    var onClick = composer.H()
                    if (stateChanged || onClick === empty) {
                        // Code 28 pairs with the done label and is rebuilt on a state change, like
                        // branch 1.
                        onClick = StateResetAction(state, 28)
                        composer.b0(onClick)
                    }
                    composer.p(false)
                    p0.x0_2.h(onClick as () -> Unit, null, false, null, null, null, null, null, null, ExpenseLabels.doneLabel, composer, 805306368, 510)
                }
            }
            6 -> {
                if ((changed and 3) == 2 && composer.y()) {
                    composer.M()
                } else {
                    composer.R(941462062)
                    var onClick = composer.H()
                    if (onClick === empty) {
                        // Branch 6 uses ScreenAction rather than StateResetAction, with code 5 and
                        // the draft close label.
                        onClick = ScreenAction(state, 5)
                        composer.b0(onClick)
                    }
                    composer.p(false)
                    p0.x0_2.h(onClick as () -> Unit, null, false, null, null, null, null, null, null, DraftLabels.closeLabel, composer, 805306374, 510)
                }
            }
            7 -> {
                if ((changed and 3) == 2 && composer.y()) {
                    composer.M()
                } else {
                    composer.R(-431584814)
                    var onClick = composer.H()
                    if (onClick === empty) {
                        // Branches 7 and 8 use FieldAction codes 2 and 3 with the member cancel
                        // and close labels.
                        onClick = FieldAction(state, 2)
                        composer.b0(onClick)
                    }
                    composer.p(false)
                    p0.x0_2.h(onClick as () -> Unit, null, false, null, null, null, null, null, null, MemberLabels.cancelLabel, composer, 805306374, 510)
                }
            }
            8 -> {
                if ((changed and 3) == 2 && composer.y()) {
                    composer.M()
                } else {
                    composer.R(1663917517)
                    var onClick = composer.H()
                    if (onClick === empty) {
                        onClick = FieldAction(state, 3)
                        composer.b0(onClick)
                    }
                    composer.p(false)
                    p0.x0_2.h(onClick as () -> Unit, null, false, null, null, null, null, null, null, MemberLabels.closeLabel, composer, 805306374, 510)
                }
            }
            9 -> {
                if ((changed and 3) == 2 && composer.y()) {
                    composer.M()
                } else {
                    // The button is only shown while the text is not blank.
                    if (!r4.j_2.w(state.value as String?)) {
                        // When the condition fails, the branch emits nothing, so this keyed group
                        // and its stored action come and go with the condition.
                        composer.R(-1735841695)
                        val stateChanged = composer.f(state)
                        var onClick = composer.H()
                        if (stateChanged || onClick === empty) {
                            onClick = FieldAction(state, 9)
                            composer.b0(onClick)
                        }
                        composer.p(false)
                        // This call uses p0.x0_2.e with LoginLabels.clearIcon as content instead
                        // of a text label, together with FieldAction code 9.
                        p0.x0_2.e(onClick as () -> Unit, null, false, null, null, LoginLabels.clearIcon, composer, 196608, 30)
                    }
                }
            }
            10 -> {
                if ((changed and 3) == 2 && composer.y()) {
                    composer.M()
                } else {
                    // Branch 10 has no click action. It lays out NoticeIcon and the state's text
                    // under a modifier built from 16f and 14f, a policy built from 10f, and a 19f
                    // size modifier for the icon.
                    val modifier = E0.l_2.a
                    val padded = androidx.compose.foundation.layout.b_2.i(modifier, 16f, 14f)
                    val rowPolicy = Z.g0_2.b(Z.j_2.g(10f), E0.b_2.T, composer, 54)
                    val keyHash = composer.P
                    val localMap = composer.m()
                    val materialized = E0.a_2.d(padded, composer)
                    val factory = d1.j_2.b
                    // Emits the row node and applies its policy, locals, key hash and modifier.
                    composer.V()
                    // If composer.O is true, the factory is passed to composer.l; otherwise
                    // composer.e0 runs.
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.e0()
                    }
                    s0.d_2.R(d1.j_2.f, rowPolicy, composer)
                    s0.d_2.R(d1.j_2.e, localMap, composer)
                    val setKeyHash = d1.j_2.g
                    // The key hash is written only when composer.O is true or composer.H() returns
                    // a different value, so an unchanged hash is not set again.
                    if (composer.O || composer.H() != keyHash) {
                        A.f_2.s(keyHash, composer, keyHash, setKeyHash)
                    }
                    s0.d_2.R(d1.j_2.d, materialized, composer)
                    p0.g0_2.a(NoticeIcon.get(), null, androidx.compose.foundation.layout.c_2.h(modifier, 19f),
                        (composer.k(p0.N_2.a) as p0.L_2).e, composer, 432, 0)
                    // A null value is shown as an empty string, and a non-String value makes the
                    // cast throw.
                    val value = state.value as String?
                    p0.y2_2.b(value ?: "", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, (composer.k(p0.B2_2.a) as p0.A2_2).k, composer, 0, 0, 65534)
                    // This pairs with composer.V() above, and the icon and text calls sit between
                    // the two.
                    composer.p(true)
                }
            }
            11 -> {
                // This is the same low-bit test as in the other branches, with the operands
                // swapped.
                if ((3 and changed) == 2 && composer.y()) {
                    composer.M()
                } else {
                    composer.R(462764467)
                    val stateChanged = composer.f(state)
                    var onClick = composer.H()
                    if (stateChanged || onClick === empty) {
                        // FieldAction code 10 pairs with the login cancel label.
                        onClick = FieldAction(state, 10)
                        composer.b0(onClick)
                    }
                    composer.p(false)
                    p0.x0_2.h(onClick as () -> Unit, null, false, null, null, null, null, null, null, LoginLabels.cancelLabel, composer, 805306368, 510)
                }
            }
            12 -> {
                if ((changed and 3) == 2 && composer.y()) {
                    composer.M()
                } else {
                    composer.R(-1159932673)
                    val stateChanged = composer.f(state)
                    var onClick = composer.H()
                    if (stateChanged || onClick === empty) {
                        // This is the only branch that calls p0.x0_2.b. Code 13 goes with the
                        // confirm cancel label, while branch 13 pairs code 14 with confirmLabel
                        // through p0.x0_2.h.
                        onClick = FieldAction(state, 13)
                        composer.b0(onClick)
                    }
                    composer.p(false)
                    p0.x0_2.b(onClick as () -> Unit, null, false, null, null, null, null, null, null, ConfirmLabels.cancelLabel, composer, 805306368, 510)
                }
            }
            13 -> {
                if ((3 and changed) == 2 && composer.y()) {
                    composer.M()
                } else {
                    composer.R(-1159913790)
                    val stateChanged = composer.f(state)
                    var onClick = composer.H()
                    if (stateChanged || onClick === empty) {
                        onClick = FieldAction(state, 14)
                        composer.b0(onClick)
                    }
                    composer.p(false)
                    p0.x0_2.h(onClick as () -> Unit, null, false, null, null, null, null, null, null, ConfirmLabels.confirmLabel, composer, 805306368, 510)
                }
            }
            14 -> {
                if ((changed and 3) == 2 && composer.y()) {
                    composer.M()
                } else {
                    // Both the icon and its description come from state.value cast to Boolean, so
                    // a null or non-Boolean value throws. This branch is built by the final branch
                    // as content for its call.
                    p0.g0_2.a(if (state.value as Boolean) HideIcon.vector() else ShowIcon.vector(),
                        if (state.value as Boolean) "\u9690\u85cf" else "\u663e\u793a", null, 0L,
                        composer, 0, 12)
                }
            }
            else -> {
                if ((3 and changed) == 2 && composer.y()) {
                    composer.M()
                } else {
                    // The branch wraps a variant-14 instance over the same state in A0.i_2.b with
                    // a fixed key, so the drawn icon reads the same state that ToggleAction code
                    // 10 receives.
                    composer.R(-1921754542)
                    val stateChanged = composer.f(state)
                    var onClick = composer.H()
                    if (stateChanged || onClick === empty) {
                        onClick = ToggleAction(state, 10)
                        composer.b0(onClick)
                    }
                    composer.p(false)
                    p0.x0_2.e(onClick as () -> Unit, null, false, null, null, A0.i_2.b(-556678373, ExpenseContentLambda(state, 14), composer), composer, 196608,
                        30)
                }
            }
        }
    }
}
