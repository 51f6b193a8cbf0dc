/*
 * Draws a notice line and a button that runs EditorAction(user, form, 2), either directly (kind 0)
 * or inside an untitled panel (any other kind). The outer kind builds a fresh kind-0 instance with
 * the same repository, user and form, so both kinds show the same text and button. The button is
 * disabled while repository.busy is true, and its click handler is cached and rebuilt as the code
 * below decides.
 */
package app.expense.ui

import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.claim2.CloudExecution
import s0.o_2

internal class ExpenseEditorSlot(
    private val repository: AppUiState,
    private val user: WorkspaceViewModel,
    private val form: CloudExecution,
    private val kind: Int
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(panel: Any?, composer: Any?, changed: Any?): Any? {
        val composer = composer as o_2
        val flags = (changed as Number).toInt()
        if (kind == 0) {
            // Skip when the inputs are unchanged and the composer allows skipping
            if ((flags and 0x11) == 16 && composer.y()) {
                composer.M()
            } else {
                p0.y2_2.b("已确认的填写内容仍保留", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, (composer.k(p0.B2_2.a) as p0.A2_2).h, composer, 6, 0, 65534)
                // The busy flag is read on each call, so the button follows the latest repository
                // state.
                val enabled = !repository.busy
                val modifier = androidx.compose.foundation.layout.c_2.b(E0.l_2.a, 1.0f)
                composer.R(-1602734934)
                // Kotlin's or on Booleans does not short-circuit, so both checks always run.
                val invalid = composer.h(user) or composer.f(form)
                // Remembered click handler, recreated when user or form change
                var onClick = composer.H()
                // A new handler is built and stored when invalid is true or the fetched value is
                // s0.l_2.a. Otherwise the earlier handler is reused.
                if (invalid || onClick === s0.l_2.a) {
                    onClick = EditorAction(user, form, 2)
                    composer.b0(onClick)
                }
                val action = onClick as () -> Unit
                composer.p(false)
                p0.x0_2.b(action, modifier, enabled, null, null, null, null, null, null, ExpenseEditorSingletons.buttonContent, composer, 805306416, 504)
            }
        } else {
            if ((flags and 0x11) == 16 && composer.y()) {
                composer.M()
            } else {
                // The null title and the kind-0 body make this panel hold the text and button from
                // the branch above.
                MoneyFormat.Panel(null, A0.i_2.b(-2088033782, ExpenseEditorSlot(repository, user, form, 0), composer), composer, 48, 1)
            }
        }
        return Unit
    }
}
