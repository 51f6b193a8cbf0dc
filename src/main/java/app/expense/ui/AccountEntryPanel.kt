/*
 * Builds the sign-in screen as one width-capped, scrolling column: a header row, the title of the
 * current step, message banners, an animated form for that step, a busy row, links to other steps
 * and an optional local-mode button. The current step is kept in authMode as the name of a
 * VPassAuthMode constant, so it is read back through valueOf. In this file the step changes only
 * through switchAuthMode, which first resets focus, the keyboard, typed inputs, session messages
 * and the password and demo visibility flags. All state arrives as hoisted MutableState parameters
 * owned by the caller, and this panel only reads and writes them.
 */
package app.expense.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Smartphone
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel

/**
 * The outer column fills the screen and pads for the status bar, navigation bar and IME, so the
 * content stays above the on-screen keyboard instead of under it.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun AccountEntryPanel(
    compactScroll: ScrollState,
    busy: Boolean,
    vm: WorkspaceViewModel,
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
    authMode: MutableState<String>,
    authInputs: AuthInputs,
    titleInteraction: MutableInteractionSource,
    showLocalEntry: MutableState<Boolean>,
    onThemeChange: (ThemePreference) -> Unit,
    themePreference: ThemePreference,
    showLoginPassword: MutableState<Boolean>,
    showDemoAccounts: MutableState<Boolean>,
    showNewPassword: MutableState<Boolean>,
    titleTapCount: MutableState<Int>,
    detail: AppUiState,
    reduceMotion: Boolean,
    authFeedback: State<AuthFeedback>,
    loginEmail: MutableState<String>,
    loginPassword: MutableState<String>,
    joinCompanyCode: MutableState<String>,
    createCompanyName: MutableState<String>,
    createAdminName: MutableState<String>,
    createAdminEmail: MutableState<String>,
    verificationCode: MutableState<String>,
) = Column(
    modifier = Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding().imePadding(),
    horizontalAlignment = Alignment.CenterHorizontally,
) {
    // widthIn(max = 480.dp) comes before fillMaxWidth, so the form stretches on phones but stops
    // at 480dp on wide screens. weight(1f) gives the scrolling column a bounded height, which
    // verticalScroll needs.
    Column(
        modifier = Modifier
            .widthIn(max = 480.dp)
            .fillMaxWidth()
            .weight(1f)
            .verticalScroll(compactScroll)
            .padding(horizontal = 28.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The back arrow appears on every step except login. The literal "LOGIN" has to stay
            // equal to VPassAuthMode.LOGIN.name or the arrow would also show on the login step.
            if (authMode.value != "LOGIN") {
                IconButton(
                    onClick = {
                        switchAuthMode(
                            VPassAuthMode.LOGIN, busy, focusManager, keyboardController, vm, authInputs,
                            authMode, showLoginPassword, showDemoAccounts, showNewPassword,
                        )
                    },
                    enabled = !busy,
                ) {
                    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                }
            }
            showProgressIndicator()
            Text(
                text = "AI报销",
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 10.dp)
                    .heightIn(min = 48.dp)
                    .wrapContentHeight()
                    .clickable(interactionSource = titleInteraction, indication = null) {
                        // Each tap adds to titleTapCount and flips showLocalEntry, so two taps
                        // bring the local-entry button back to its earlier state. indication =
                        // null means the tap shows no ripple.
                        titleTapCount.value += 1
                        showLocalEntry.value = !showLocalEntry.value
                    },
                fontWeight = FontWeight.ExtraBold,
                style = MaterialTheme.typography.titleLarge,
            )
            // The handler is given the preference currently in effect, and the icon shows that
            // same preference, so choosing the next theme is left to the caller's onThemeChange.
            IconButton(onClick = { onThemeChange(themePreference) }) {
                Icon(imageVector = themePreference.icon, contentDescription = null)
            }
        }

        // The login step, which has no back arrow, gets a 28dp gap above its title, while the
        // other steps get only 4dp.
        Spacer(modifier = Modifier.height(if (authMode.value == "LOGIN") 28.dp else 4.dp))
        Text(
            text = when (VPassAuthMode.valueOf(authMode.value)) {
                VPassAuthMode.LOGIN -> "账号登录"
                VPassAuthMode.JOIN_COMPANY -> "申请加入企业"
                VPassAuthMode.CREATE_COMPANY -> "创建企业空间"
                VPassAuthMode.JOIN_INVITE -> "通过邀请加入"
                VPassAuthMode.FORGOT -> "找回密码"
            },
            fontWeight = FontWeight.ExtraBold,
            style = MaterialTheme.typography.headlineMedium,
        )

        Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
            // distinctBy keeps the first issue for each message text, so three issues that share
            // one text produce a single banner. ViewModel issues come first, then the auth error,
            // then the neutral notice.
            detail.issues.distinctBy { it.message }.forEach { error ->
                Banner(text = error.message, isError = true)
            }
            authFeedback.value.error?.let { Banner(text = it, isError = true) }
            authFeedback.value.notice?.let { Banner(text = it) }

            // The content lambda receives targetMode, not the live authMode, so during the fade
            // the outgoing form keeps showing its old step. With reduceMotion the fade (130ms in,
            // 100ms out) is replaced by no transition at all.
            AnimatedContent(
                targetState = VPassAuthMode.valueOf(authMode.value),
                transitionSpec = {
                    if (reduceMotion) EnterTransition.None togetherWith ExitTransition.None
                    else fadeIn(animationSpec = tween(130)) togetherWith fadeOut(animationSpec = tween(100))
                },
                label = "账号入口切换",
            ) { targetMode ->
                AuthModeForm(
                    mode = targetMode,
                    loginEmail = loginEmail,
                    detail = detail,
                    authFeedback = authFeedback,
                    vm = vm,
                    loginPassword = loginPassword,
                    busy = busy,
                    focusManager = focusManager,
                    keyboardController = keyboardController,
                    authMode = authMode,
                    authInputs = authInputs,
                    joinCompanyCode = joinCompanyCode,
                    createCompanyName = createCompanyName,
                    createAdminName = createAdminName,
                    createAdminEmail = createAdminEmail,
                    showLoginPassword = showLoginPassword,
                    showDemoAccounts = showDemoAccounts,
                    showNewPassword = showNewPassword,
                    verificationCode = verificationCode,
                )
            }
        }

        // The polite live region lets screen readers announce a change in the busy text without
        // cutting off other speech. The label is detail.busyLabel if it is set, otherwise the auth
        // feedback label, otherwise a generic fallback.
        if (busy) {
            Row(
                modifier = Modifier.fillMaxWidth().semantics { liveRegion = LiveRegionMode.Polite },
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
                Text(
                    text = detail.busyLabel ?: authFeedback.value.busyLabel ?: "正在处理",
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }

        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)

        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // FlowRow moves the step links onto a new line when the width cannot hold all three.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // All three links share this lambda, so every link resets state the same way and
                // is ignored while busy.
                val switchTo: (VPassAuthMode) -> Unit = { target ->
                    switchAuthMode(
                        target, busy, focusManager, keyboardController, vm, authInputs,
                        authMode, showLoginPassword, showDemoAccounts, showNewPassword,
                    )
                }
                // The first link changes with the step: on login it offers joining a company, and
                // on every other step it leads back to login. The forgot-password and
                // create-company links are always shown, even on their own steps.
                if (authMode.value == "LOGIN") {
                    TextButton(onClick = { switchTo(VPassAuthMode.JOIN_COMPANY) }, enabled = !busy) { Text("加入企业") }
                } else {
                    TextButton(onClick = { switchTo(VPassAuthMode.LOGIN) }, enabled = !busy) { Text("返回登录") }
                }
                TextButton(onClick = { switchTo(VPassAuthMode.FORGOT) }, enabled = !busy) { Text("忘记密码？") }
                TextButton(onClick = { switchTo(VPassAuthMode.CREATE_COMPANY) }, enabled = !busy) { Text("创建企业") }
            }
        }

        // This block appears only after a title tap has set showLocalEntry. The button calls
        // vm.enterLocalMode directly, without going through switchAuthMode.
        if (showLocalEntry.value) {
            FilledTonalButton(
                onClick = vm::enterLocalMode,
                modifier = Modifier.fillMaxWidth().heightIn(min = 52.dp),
                enabled = !busy,
            ) {
                Icon(imageVector = Icons.Default.Smartphone, contentDescription = null)
                Spacer(modifier = Modifier.width(8.dp))
                Text("本地体验")
            }
            Text(
                text = "本机体验数据仅保存在当前设备，不同步到企业。",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }

        Spacer(modifier = Modifier.height(16.dp))
    }
}

// Leaves the current auth step: drops focus and the keyboard, clears pending input state and shows the target step.
private fun switchAuthMode(
    target: VPassAuthMode,
    busy: Boolean,
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
    vm: WorkspaceViewModel,
    authInputs: AuthInputs,
    authMode: MutableState<String>,
    showLoginPassword: MutableState<Boolean>,
    showDemoAccounts: MutableState<Boolean>,
    showNewPassword: MutableState<Boolean>,
) {
    // This early return repeats the buttons' enabled = !busy check, so a call that still arrives
    // while busy changes nothing.
    if (busy) return
    focusManager.clearFocus()
    // keyboardController can be null when no software keyboard controller is available, and in
    // that case only focus is cleared.
    keyboardController?.hide()
    // Inputs and session messages are cleared before the step changes, so values and banners from
    // one step never carry over to the next.
    authInputs.clear()
    vm.clearSessionMessages()
    // All three visibility flags are reset, so a password revealed on one step is masked again,
    // and the demo account list is collapsed, on whichever step opens next.
    showLoginPassword.value = false
    showDemoAccounts.value = false
    showNewPassword.value = false
    authMode.value = target.name
}
