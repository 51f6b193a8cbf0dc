/*
 * Builds four panel contents of the member screen, picked by kind. Kind 1 and the last kind each
 * wrap a titled Panel around a nested MemberPanels of kind 0 or kind 2, which compose the panel
 * bodies. Kind 0 shows workspace information rows and the cloud and local buttons. Kind 2 shows a
 * role picker, an invite button and a hint line. Callbacks are remembered in replace groups, and
 * button enablement follows the busy flag and the member loading state.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.expense.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import app.assistant.AppUiState
import app.assistant.WorkspaceMode
import app.assistant.WorkspaceViewModel
import app.widgets.StatusRow
import kotlin.reflect.KFunction0

/** Workspace and invitation panels of the member screen. */
class MemberPanels(
    private val uiState: AppUiState,
    private val viewModel: androidx.lifecycle.ViewModel,
    private val roleState: MutableState<*>,
    private val memberState: MutableState<*>,
    private val kind: Int,
) : Function3<Any?, Any?, Any?, Any> {

    /**
     * Same fields as the primary constructor, with roleState moved first; the last kind uses it to
     * build its kind-2 body.
     */
    constructor(
        roleState: MutableState<*>,
        uiState: AppUiState,
        viewModel: androidx.lifecycle.ViewModel,
        memberState: MutableState<*>,
        kind: Int,
    ) : this(uiState, viewModel, roleState, memberState, kind)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        when (kind) {
            0 -> {
                p1 as Z.w_2
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // Each branch skips when the change flags masked with 0x11 give 16 and the
                // composer is skipping. changed = 16 skips, while changed = 17 runs the body.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    StatusRow(null, A0.i_2.b(-1206589587, WorkspaceBadges(uiState, 0), composer), composer, 48)
                    InfoRow("\u6210\u5458", uiState.session.displayName, composer, 6)
                    InfoRow("\u771f\u5b9e\u89d2\u8272", roleLabel(uiState.session.role), composer, 6)
                    val workspaceLabel: String
                    // Cloud mode wins. Otherwise workspaceMode picks between two texts, so it is
                    // only checked when isCloud is false.
                    if (uiState.isCloud) {
                        workspaceLabel = "\u817e\u8baf\u4e91 \u00b7 \u4f01\u4e1a\u9694\u79bb\u7a7a\u95f4"
                    } else {
                        val offline = WorkspaceMode.OFFLINE
                        workspaceLabel = if (uiState.workspaceMode == offline) "\u4f01\u4e1a\u7a7a\u95f4 \u00b7 \u79bb\u7ebf\u6a21\u5f0f"
                        else "\u672c\u673a\u4f53\u9a8c\u7a7a\u95f4\uff08\u4ec5\u8d85\u7ea7\u7ba1\u7406\u5458\uff09"
                    }
                    InfoRow("\u5f53\u524d\u5de5\u4f5c\u7a7a\u95f4", workspaceLabel, composer, 6)

                    composer.startReplaceGroup(325806660)
                    val refreshChanged = composer.changedInstance(viewModel)
                    var refreshCloud = composer.rememberedValue()
                    if (refreshChanged || refreshCloud == Composer.Empty) {
                        refreshCloud = (viewModel as WorkspaceViewModel)::refreshCloud
                        composer.updateRememberedValue(refreshCloud)
                    }
                    composer.endReplaceGroup()
                    val refreshModifier = androidx.compose.foundation.layout.c_2.b(Modifier, 1.0f)
                    // In this branch roleState holds a MembersState. The refresh button is enabled
                    // only when the UI is not busy and that state is not loading.
                    val busy = uiState.isBusy
                    p0.x0_2.b(
                        refreshCloud as KFunction0<*>, refreshModifier, !busy && !(roleState.value as MembersState).loading,
                        null, null, null, null, null, null, MemberPanelLabels.refreshCloudLabel, composer, 805306416, 504,
                    )

                    // This replace group runs even when the button below is hidden, so the
                    // remembered slot and group order stay the same whatever the cloud role is.
                    composer.startReplaceGroup(325815296)
                    val useLocalChanged = composer.changedInstance(viewModel)
                    var useLocal = composer.rememberedValue()
                    if (useLocalChanged || useLocal == Composer.Empty) {
                        useLocal = (viewModel as WorkspaceViewModel)::useLocal
                        composer.updateRememberedValue(useLocal)
                    }
                    composer.endReplaceGroup()
                    val useLocalModifier = androidx.compose.foundation.layout.c_2.b(Modifier, 1.0f)
                    val enabled = !busy
                    // Only a cloud super admin may switch back to the local-only space (as SettingsContent shows it).
                    if (uiState.cloud?.role == "SUPER_ADMIN") {
                        p0.x0_2.g(
                            useLocal as KFunction0<*>, useLocalModifier, enabled,
                            null, null, null, null, null, null, MemberPanelLabels.useLocalLabel, composer, 805306416, 504,
                        )
                    }

                    // The secondary action is created once from memberState and never rebuilt. Its
                    // button is enabled whenever the UI is not busy, whatever the loading state.
                    composer.startReplaceGroup(325822245)
                    var secondaryAction = composer.rememberedValue()
                    if (secondaryAction == Composer.Empty) {
                        secondaryAction = StateAction(s0.U_2.of(memberState), 6)
                        composer.updateRememberedValue(secondaryAction)
                    }
                    composer.endReplaceGroup()
                    p0.x0_2.h(
                        secondaryAction as () -> Any?, null, enabled,
                        null, null, null, null, null, null, MemberPanelLabels.secondaryActionLabel, composer, 805306374, 506,
                    )
                }
            }
            1 -> {
                p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Kind 1 titles a Panel with the workspace name and nests a kind-0 instance
                    // built over the same four fields.
                    Panel(
                        uiState.session.workspaceName,
                        A0.i_2.b(-974667510, MemberPanels(uiState, viewModel, roleState, memberState, 0), composer),
                        composer, 48, 0,
                    )
                }
            }
            2 -> {
                p1 as Z.w_2
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Here roleState holds the selected role as a String. Reading it subscribes
                    // this body to later role changes.
                    val role = roleState.value as String
                    composer.startReplaceGroup(325857255)
                    // The setter is keyed on the state object, not its value, so picking a new
                    // role does not rebuild it.
                    val roleChanged = composer.changed(roleState)
                    var onRoleChange = composer.rememberedValue()
                    if (roleChanged || onRoleChange == Composer.Empty) {
                        onRoleChange = StateSetter(roleState, 17)
                        composer.updateRememberedValue(onRoleChange)
                    }
                    composer.endReplaceGroup()
                    RoleSelector("\u6210\u5458\u89d2\u8272", role, onRoleChange as Function1<Any?, Any?>, composer, 6)

                    val enabled = !uiState.isBusy && !(memberState.value as MembersState).loading
                    val inviteModifier = androidx.compose.foundation.layout.c_2.b(Modifier, 1.0f)
                    composer.startReplaceGroup(325860403)
                    // The eager or makes both changed checks run every time. composer.changed
                    // records its argument in a slot, so short-circuiting could skip that record
                    // and shift the slots that follow.
                    val inviteChanged = composer.changedInstance(viewModel) or composer.changed(roleState)
                    var onInvite = composer.rememberedValue()
                    if (inviteChanged || onInvite == Composer.Empty) {
                        onInvite = AuthActionHandler(viewModel, s0.U_2.of(roleState), 1)
                        composer.updateRememberedValue(onInvite)
                    }
                    composer.endReplaceGroup()
                    p0.x0_2.b(
                        onInvite as () -> Any?, inviteModifier, enabled,
                        null, null, null, null, null, null, MemberPanelLabels.inviteLabel, composer, 805306416, 504,
                    )
                    // The hint text takes its style from a value consumed from the composer's
                    // composition locals.
                    p0.y2_2.b(
                        "24 \u5c0f\u65f6\u5185\u6709\u6548 \u00b7 \u4ec5\u53ef\u4f7f\u7528\u4e00\u6b21", null,
                        0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        (composer.consume(p0.B2_2.a) as p0.A2_2).k, composer, 6, 0, 65534,
                    )
                }
            }
            else -> {
                p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The last kind wraps the kind-2 body in a Panel with a fixed title.
                    Panel(
                        "\u9080\u8bf7\u5df2\u5ba1\u6838\u6210\u5458",
                        A0.i_2.b(705147512, MemberPanels(roleState, uiState, viewModel, memberState, 2), composer),
                        composer, 54, 0,
                    )
                }
            }
        }
        return Unit
    }
}
