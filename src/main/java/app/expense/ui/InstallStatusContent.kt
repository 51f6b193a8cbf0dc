/*
 * Draws the install-status controls for one InstallTask. Kind 0 draws a full-width button that
 * runs ActionDispatcher(16, task, installer), with UpdateStatusContent(task, 3) as its content.
 * While the task is AWAITING_PERMISSION or READY_TO_INSTALL, kind 0 also draws a second button
 * bound to installer.continueInstall. Any other kind lays out a column padded 20 on each side with
 * 16 spacing, whose content is UiCallback(5, task, installer). The InstallStatusContent function
 * below wraps kind 1 in a Box with the caller's modifier and invokes it directly with changed 0.
 */
package app.expense.ui

import app.assistant.ActionDispatcher
import app.update.InstallController
import app.update.InstallStatus
import app.update.InstallTask
import kotlin.reflect.KFunction0
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import s0.wrap

class InstallStatusContent(
        val task: InstallTask,
        val installer: InstallController,
        val kind: Int,
    ) : (Any?, Any?, Any?) -> Unit {

    /**
     * o1 is unused; o2 and o3 must be an s0.o_2 and a Number, or the casts throw.
     */
    override fun invoke(o1: Any?, o2: Any?, o3: Any?) {
        val value4 = o2 as s0.o_2
        val changed = (o3 as Number).toInt()

        when (kind) {
            0 -> {
                // Only a changed value with bit 16 set and bit 1 clear reaches y(). The function
                // below passes 0, so the column path always draws.
                if ((changed and 0x11) == 0x10 && value4.y()) {
                    value4.M()
                } else {
                    // isBusy is true for every status except CHECKING, DOWNLOADING and VERIFYING;
                    // READY_TO_INSTALL gives true and DOWNLOADING gives false. It is passed as the
                    // button's third argument.
                    val isBusy = !setOf(
                        InstallStatus.CHECKING,
                        InstallStatus.DOWNLOADING, InstallStatus.VERIFYING,
                    ).contains(task.status)

                    val modifier = androidx.compose.foundation.layout.c_2.b(E0.l_2.a, 1.0f)
                    value4.R(1370432726)

                    // The dispatcher is rebuilt when the check on task or on installer returns
                    // true, or when the stored value equals s0.l_2.a. Both checks always run
                    // because or does not short-circuit.
                    var changed2 = value4.f(task)
                    changed2 = changed2 or value4.h(installer)
                    var value6 = value4.H()
                    if (changed2 || value6 == s0.l_2.a) {
                        value6 = ActionDispatcher(16, task, installer)
                        value4.b0(value6)
                    }
                    val action = value6 as () -> Unit
                    value4.p(false)

                    p0.x0_2.b(
                        action,
                        modifier,
                        isBusy,
                        null, null,
                        null, null, null, null,
                        A0.i_2.b(-895040920, UpdateStatusContent(task, 3), value4),
                        value4,
                        805306416, 504,
                    )

                    val status = task.status
                    // The second button appears only for these two statuses; every other status
                    // shows the first button alone.
                    if (status == InstallStatus.AWAITING_PERMISSION ||
                        status == InstallStatus.READY_TO_INSTALL
                    ) {
                        value4.R(1370465647)
                        // Keyed on installer alone, since the bound reference
                        // installer::continueInstall does not capture task.
                        val value7 = value4.h(installer)
                        var value8 = value4.H()
                        if (value7 || value8 == s0.l_2.a) {
                            value8 = installer::continueInstall
                            value4.b0(value8)
                        }
                        val continueInstall = value8 as KFunction0<Unit>
                        value4.p(false)

                        p0.x0_2.g(
                            continueInstall,
                            androidx.compose.foundation.layout.c_2.b(E0.l_2.a, 1.0f),
                            false, null, null,
                            null, null, null, null,
                            StyleDefaults.primaryStyle,
                            value4,
                            805306416, 508,
                        )
                    }
                }
            }

            else -> {
                if ((changed and 0x11) == 0x10 && value4.y()) {
                    value4.M()
                } else {
                    // The same 20 padding applies to all four sides.
                    val f = 20f
                    val padding = Z.c0_2(f, f, f, f)
                    val arrangement = Z.j_2.g(16f)
                    value4.R(1554687059)
                    var changed3 = value4.f(task)
                    changed3 = changed3 or value4.h(installer)
                    var value5 = value4.H()
                    if (changed3 || value5 == s0.l_2.a) {
                        value5 = UiCallback(5, task, installer)
                        value4.b0(value5)
                    }
                    // The cast relies on the stored value being a UiCallback that takes an a0.f_2;
                    // any other stored value would throw here.
                    val content = value5 as (a0.f_2) -> Unit
                    value4.p(false)

                    W2.r7.a(
                        null, null,
                        padding, false,
                        arrangement,
                        null, null, false,
                        content,
                        value4,
                        24960, 235,
                    )
                }
            }
        }
    }
}

/** AboutScreen's body: the update list (InstallStatusContent's column kind) in [modifier]. */
@Composable
fun InstallStatusContent(state: InstallTask, controller: InstallController, modifier: Modifier) =
    Box(modifier) { InstallStatusContent(state, controller, 1)(null, currentComposer.wrap(), 0) }
