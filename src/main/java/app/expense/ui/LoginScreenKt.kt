/*
 * Renders the login screen. While the session phase is RESTORING it shows only a waiting view and
 * returns early. Otherwise one scrollable column switches between a login form and a
 * password-reset form, chosen by a string mode kept in saveable state. Field values live in local
 * state holders, and buttons pass them to SessionViewModel, whose state flow supplies loading,
 * error text and a completion timestamp that sends the screen back to login mode. resetLoginState
 * is the shared path for changing modes, and the small composables below build the fields,
 * buttons, colors and badge the form reuses.
 */
@file:JvmName("LoginScreenKt")

package app.expense.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.expense.layout.RegistrationRoles
import app.assistant.AppUiState
import app.expense.session.SessionController
import app.expense.session.SessionPhase

/**
 * Brand color used for the action button fill, the focused indicator and leading icon of text
 * fields, and the badge background.
 */
val ProgressColor = Color(0xFF1D5BF0)
val SecondaryColor = Color(0xFF3D7CFF)

/**
 * 登录页：会话恢复中显示等待界面，否则显示登录与重置密码表单。
 */
@Composable
fun showLoginScreen(
    ui: AppUiState,
    session: SessionController,
    themeMode: ThemeMode,
    onThemeModeChange: (ThemeMode) -> Unit,
) {
    // The early return keeps the view model lookup and all form state below out of composition
    // while the session is being restored.
    if (ui.phase == SessionPhase.RESTORING) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            MaterialTheme.colorScheme.background,
                            MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.42f),
                        )
                    )
                )
                .statusBarsPadding()
                .navigationBarsPadding(),
            contentAlignment = Alignment.Center,
        ) {
            // The badge, title, a 26 dp spinner and a subtitle are stacked with 18 dp gaps and
            // centered in the full-screen gradient box.
            Column(
                verticalArrangement = Arrangement.spacedBy(18.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                showProgressIndicator()
                Text(
                    text = "正在安全恢复登录",
                    color = MaterialTheme.colorScheme.onBackground,
                    style = MaterialTheme.typography.titleLarge,
                )
                CircularProgressIndicator(modifier = Modifier.size(26.dp), strokeWidth = 2.dp)
                Text(
                    text = "正在核对企业身份与数据空间",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
        return
    }
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so it can
    // outlive this composable.
    val viewModel: SessionViewModel = viewModel()
    // Collects the view model flow only while the lifecycle is at least STARTED.
    val uiState = viewModel.uiStateFlow.collectAsStateWithLifecycle()

    // Only "LOGIN" and "RESET" are assigned in this code; any value other than "LOGIN" renders the
    // reset form.
    val mode = rememberSaveable { mutableStateOf("LOGIN") }
    val newPassword = rememberSaveable { mutableStateOf("") }
    val confirmPassword = rememberSaveable { mutableStateOf("") }
    val email = rememberSaveable { mutableStateOf("") }
    val password = rememberSaveable { mutableStateOf("") }
    val displayName = rememberSaveable { mutableStateOf("") }
    // code, message, showResetConfirm, notice and countdown use plain remember, so unlike the
    // rememberSaveable fields they are lost on configuration change.
    val code = remember { mutableStateOf("") }
    val message = remember { mutableStateOf("") }
    val showResetConfirm = remember { mutableStateOf(false) }
    val notice = remember { mutableStateOf("") }
    val companyName = rememberSaveable { mutableStateOf("") }
    val inviteCode = rememberSaveable { mutableStateOf("") }
    val countdown = remember { mutableStateOf(0) }
    val interactionSource = remember { MutableInteractionSource() }
    // Selects 20 dp side padding on compact layouts and 32 dp otherwise.
    val compact = RegistrationRoles.isCompact()
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // True if either the session or the view model reports work in progress; it disables every
    // button and the back handler, and makes resetLoginState do nothing.
    val busy = ui.isBusy || uiState.value.isLoading

    val scrollState = rememberScrollState()
    // 切换模式时回到顶部
    LaunchedEffect(mode.value) {
        // Also runs on first composition, because the effect is keyed on the mode value.
        scrollState.scrollTo(0)
    }
    // 非登录模式下返回键回到登录模式
    BackHandler(enabled = mode.value != "LOGIN" && !busy) {
        // busy is always false here, because the handler is only enabled when !busy.
        resetLoginState(
            busy, focusManager, keyboardController, session, viewModel,
            mode, code, message, notice, "LOGIN",
        )
    }
    // onDispose runs once when the screen leaves composition, clearing transient text and
    // resetting the longer-lived view model so stale errors are not shown on return.
    DisposableEffect(Unit) {
        onDispose {
            code.value = ""
            message.value = ""
            notice.value = ""
            viewModel.resetState()
        }
    }
    // Also runs on first composition; a null completedAt does nothing. When a reset finishes and
    // completedAt becomes non-null, mode returns to LOGIN and code and message are cleared. The
    // new-password fields are left as they are.
    LaunchedEffect(uiState.value.completedAt) {
        if (uiState.value.completedAt != null) {
            mode.value = "LOGIN"
            code.value = ""
            message.value = ""
        }
    }
    LaunchedEffect(uiState.value.completedAt) {
        if (uiState.value.completedAt != null) {
            code.value = ""
        }
    }

    // Opened only by the reset button. On confirm it hides itself, sends the code and both
    // passwords to the view model, and clears message so any view model error can be shown.
    if (showResetConfirm.value) {
        ConfirmDialog(
            "确认重置密码？",
            "将更新该账号的密码并撤销此前的登录会话。",
            "确认重置",
            onDismiss = { showResetConfirm.value = false },
            onConfirm = { _, _ ->
                showResetConfirm.value = false
                viewModel.resetPassword(code.value, newPassword.value, confirmPassword.value)
                message.value = ""
            },
        )
    }

    Surface(
        color = MaterialTheme.colorScheme.surface,
        contentColor = MaterialTheme.colorScheme.onSurface,
    ) {
        // Padding is applied after verticalScroll, so it scrolls with the content instead of
        // staying fixed at the screen edges.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .clickable(interactionSource = interactionSource, indication = null) {
                    // Tapping empty space in the column drops focus and hides the keyboard;
                    // indication = null means no ripple is drawn.
                    focusManager.clearFocus()
                    keyboardController?.hide()
                }
                .verticalScroll(scrollState)
                .statusBarsPadding()
                .padding(horizontal = if (compact) 20.dp else 32.dp, vertical = 32.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            showProgressIndicator()
            // The two branches share the badge above and the error text below.
            if (mode.value == "LOGIN") {
                showLabeledField("邮箱", email.value, { email.value = it }, Icons.Default.Email, KeyboardType.Email)
                showPasswordField("密码", password.value, { password.value = it })
                // Reads email and password at click time, not at composition time.
                showActionButton("登录", !busy) { viewModel.login(email.value, password.value) }
                showActionButton("忘记密码", !busy) {
                    resetLoginState(
                        busy, focusManager, keyboardController, session, viewModel,
                        mode, code, message, notice, "RESET",
                    )
                }
            } else {
                // The verification code field uses the lock icon and a numeric keyboard.
                showLabeledField("验证码", code.value, { code.value = it }, Icons.Default.Lock, KeyboardType.Number)
                showPasswordField("新密码", newPassword.value, { newPassword.value = it })
                showPasswordField("确认新密码", confirmPassword.value, { confirmPassword.value = it })
                // Does not submit; it only opens the confirmation dialog, which makes the view
                // model call.
                showActionButton("确认重置", !busy) { showResetConfirm.value = true }
            }
            // A local message takes precedence over the view model error. For example, message ""
            // with error "x" shows "x", and message "" with error null gives "", so no error text
            // is drawn.
            val errorText = message.value.ifEmpty { uiState.value.error ?: "" }
            if (errorText.isNotEmpty()) {
                Text(text = errorText, color = MaterialTheme.colorScheme.error)
            }
        }
    }
}

/**
 * 切换模式：清空输入与提示，并重置视图模型中的状态。忙碌时不做任何事。
 */
fun resetLoginState(
    busy: Boolean,
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
    session: SessionController,
    viewModel: SessionViewModel,
    mode: MutableState<String>,
    code: MutableState<String>,
    message: MutableState<String>,
    notice: MutableState<String>,
    target: String,
) {
    // Ignores mode changes while work is in progress, so an in-flight request is not paired with
    // cleared inputs.
    if (busy) {
        return
    }
    // Focus and keyboard are dropped first so no field keeps editing across the mode switch.
    focusManager.clearFocus()
    keyboardController?.hide()
    mode.value = target
    code.value = ""
    message.value = ""
    notice.value = ""
    // Resets the session's auth flow before the view model state is cleared.
    session.resetAuthFlow()
    // Writes a copy of the view model state with error, notice, options and pending request
    // cleared, then calls resetState.
    val state = viewModel.uiState
    state.value = state.value.copy(
        errorMessage = null,
        noticeMessage = null,
        options = emptyList(),
        pendingRequest = null,
    )
    viewModel.resetState()
}

/**
 * 带图标的单行输入框，输入法动作为“下一项”。
 */
@Composable
fun showLabeledField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    icon: ImageVector,
    keyboardType: KeyboardType,
) {
    // label is both the visible field label and the accessibility content description;
    // mergeDescendants = false keeps child semantics separate.
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .semantics(mergeDescendants = false) { contentDescription = label },
        textStyle = MaterialTheme.typography.bodyLarge,
        label = { Text(text = label) },
        leadingIcon = { Icon(imageVector = icon, contentDescription = null) },
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = ImeAction.Next),
        singleLine = true,
        shape = RoundedCornerShape(14.dp),
        colors = buildTextStyle(),
    )
}

/**
 * 主操作按钮：点击前先收起焦点和软键盘。
 */
@Composable
fun showActionButton(text: String, enabled: Boolean, onClick: () -> Unit) {
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Focus is cleared and the keyboard hidden before the caller's onClick runs.
    Button(
        onClick = {
            focusManager.clearFocus()
            keyboardController?.hide()
            onClick()
        },
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 54.dp),
        enabled = enabled,
        shape = RoundedCornerShape(14.dp),
        colors = ButtonDefaults.buttonColors(containerColor = ProgressColor, contentColor = Color.White),
        contentPadding = PaddingValues(horizontal = 20.dp, vertical = 14.dp),
    ) {
        // The button is at least 54 dp tall, with the shared brand fill and white text.
        Text(text = text)
    }
}

/**
 * 密码输入框：可切换明文显示，输入法“完成”时调用 onDone。
 */
@Composable
fun showPasswordField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    onDone: () -> Unit = {},
) {
    // Keyed by label, so each password field keeps its own visibility, which starts hidden and is
    // saved across configuration changes; a new label starts a new hidden state.
    val visible = rememberSaveable(label) { mutableStateOf(false) }
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .semantics(mergeDescendants = false) { contentDescription = label },
        textStyle = MaterialTheme.typography.bodyLarge,
        label = { Text(text = label) },
        leadingIcon = { Icon(imageVector = Icons.Default.Lock, contentDescription = null) },
        trailingIcon = {
            IconButton(onClick = { visible.value = !visible.value }) {
                // Tapping this text toggles between plain and masked display of the password.
                Text(text = "眼")
            }
        },
        visualTransformation = if (visible.value) VisualTransformation.None else PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = { onDone() }),
        singleLine = true,
        shape = RoundedCornerShape(14.dp),
        colors = buildTextStyle(),
    )
}

/**
 * 输入框配色：背景用 surface，聚焦时指示线和前置图标用主色。
 */
@Composable
fun buildTextStyle(): TextFieldColors {
    // Only the listed container, indicator and icon colors are overridden; all other colors use
    // the library defaults.
    return TextFieldDefaults.colors(
        focusedContainerColor = MaterialTheme.colorScheme.surface,
        unfocusedContainerColor = MaterialTheme.colorScheme.surface,
        focusedIndicatorColor = ProgressColor,
        unfocusedIndicatorColor = MaterialTheme.colorScheme.outlineVariant,
        focusedLeadingIconColor = ProgressColor,
        unfocusedLeadingIconColor = MaterialTheme.colorScheme.onSurfaceVariant,
        focusedTrailingIconColor = MaterialTheme.colorScheme.onSurfaceVariant,
        unfocusedTrailingIconColor = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}

/**
 * 主色圆角徽标。
 */
@Composable
public fun showProgressIndicator() {
    // Drawn at the top of both the restoring view and the form: a white lock icon with 14 dp
    // padding inside a 12 dp rounded brand-colored surface.
    Surface(
        shape = RoundedCornerShape(12.dp),
        color = ProgressColor,
    ) {
        Icon(
            imageVector = Icons.Default.Lock,
            contentDescription = null,
            tint = Color.White,
            modifier = Modifier.padding(14.dp),
        )
    }
}

const val ZERO = 0
