package app.expense.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.expense.StatusBanner
import app.theme.Tone
import s0.compose
import s0.wrap

// Parts of the account entry (AccountEntryPanel, AuthFormContent, LoginScreenKt), written from their callers.
// The endpoint state that AccountEntryPanel calls verificationCode and AuthFormContent companyCode holds the server
// address, as in AuthScreenLambda.

/** The sign-in form's state as PasswordModeEffect reads it: "password" while the sign-in step shows, else the step's name. */
class LoginFormState(@JvmField val mode: String)

object LoginModes {
    @JvmField val ALL: List<VPassAuthMode> = VPassAuthMode.entries
}

/** The account entry's last completed step, as LoginModeReset reads it: "emailPassword" once a password reset by e-mail code went through. */
class LoginInfo(val lastSuccess: String?)

/** The five steps of the account entry; AuthFormContent picks its form by this order. */
enum class VPassAuthMode { LOGIN, JOIN_COMPANY, CREATE_COMPANY, JOIN_INVITE, FORGOT }

typealias AuthMode = VPassAuthMode

/** The account view model's state as the panel's banners read it (error, notice, busy label). */
typealias AuthFeedback = CloudAccountUiState

val CloudAccountUiState.notice: String? get() = message

/** The reset step's completion: set once a password reset has gone through. */
val CloudAccountUiState.completedAt: Long? get() = if (refreshedSection == "password") lastSyncedAt else null

val CloudAccountUiState.isLoading: Boolean get() = busy

val AppUiState.isBusy: Boolean get() = busy

val AppUiState.phase: app.assistant.AuthState get() = authState

typealias ThemePreference = ThemeMode

/** The theme toggle's icon, as ScreenContent's ThemeToggleIcon picks it. */
val ThemeMode.icon: ImageVector
    get() = when (this) {
        ThemeMode.SYSTEM -> X2.x_2.a()
        ThemeMode.LIGHT -> X2.T2_2.a()
        ThemeMode.DARK -> X2.J_2.a()
    }

/** The inputs of the forms that the panel does not hand on itself, and the account view model they go to. */
class AuthInputs(
    val accounts: SessionViewModel,
    val accountState: MutableState<CloudAccountUiState>,
    val role: MutableState<String>,
    val confirmPassword: MutableState<String>,
    val inviteCode: MutableState<String>,
    val resetConfirm: MutableState<Boolean>,
    private val secrets: List<MutableState<String>>,
) {
    /** Drops the typed secrets (passwords, invitation code) and the account view model's messages. */
    fun clear() {
        secrets.forEach { it.value = "" }
        accounts.uiState.value = accounts.uiState.value.copy(message = null, error = null)
    }
}

/** The workspace's messages of the last sign-in attempt. */
fun WorkspaceViewModel.clearSessionMessages() {
    uiState.value = uiState.value.copy(message = null, issues = emptyList())
}

fun WorkspaceViewModel.resetAuthFlow() = clearSessionMessages()

/** LoginScreenKt clears the reset step's fields under these names (error and notice are the account state's). */
fun CloudAccountUiState.copy(errorMessage: String?, noticeMessage: String?, options: List<Any?>, pendingRequest: Any?) =
    copy(error = errorMessage, message = noticeMessage)

/** Verifies the e-mail code asked for last, then sets the new password. */
fun SessionViewModel.resetPassword(code: String, newPassword: String, confirmation: String) {
    val email = uiState.value.verificationEmail
    val endpoint = app.secure.SecureStore(getApplication(), "cloud_session").loadConfig().baseUrl
    launchRequest("正在重置登录密码") {
        EmailAuthAction(this, endpoint, email, "reset_password", code).invoke()
        EmailAuthAction(newPassword, confirmation, this, email, endpoint).invoke()
    }
}

@Composable
fun Banner(text: String, isError: Boolean = false) =
    StatusBanner(text, if (isError) Tone.DANGER else Tone.CALM, if (isError) Icons.Filled.Error else Icons.Filled.Info)

/** A confirmation whose confirm hands on two ignored strings (passwordReset's form). */
@Composable
fun ConfirmDialog(title: String, message: String, confirmText: String, onDismiss: () -> Unit, onConfirm: (String, String) -> Unit) =
    app.expense.ConfirmDialog(title, message, confirmText, onDismiss = onDismiss, onConfirm = { onConfirm("", "") })

/** The field and button helpers of LoginScreenKt as AuthFormContent calls them, with an explicit composer. */
object AuthFormFields {
    @JvmStatic
    fun InputField(label: String, value: String, onChange: (String) -> Unit, icon: ImageVector, keyboardType: Int, composer: Composer, changed: Int) =
        composer.compose { showLabeledField(label, value, onChange, icon, if (keyboardType == 6) KeyboardType.Email else KeyboardType.Text) }

    @JvmStatic
    fun PasswordField(label: String, value: String, onChange: (String) -> Unit, onDone: (() -> Any?)?, composer: Composer, changed: Int, defaults: Int) =
        composer.compose { showPasswordField(label, value, onChange) { onDone?.invoke() } }

    @JvmStatic
    fun SubmitButton(text: String, enabled: Boolean, onClick: () -> Any?, composer: Composer, changed: Int) =
        composer.compose { showActionButton(text, enabled) { onClick() } }
}

object AuthComposableSingletons {

    @JvmField val loginFooterContent = labelSlot("邀请码加入")
    @JvmField val resetFooterContent = labelSlot("返回登录")
}

/** Sets a text field's state. */
class FieldStateSetter(private val state: s0.U_2, private val kind: Int) : (String) -> Unit {
    override fun invoke(value: String) = state.setValue(value)
}

/** Sets a flag (the reset step's confirmation); kinds 23 and 24 (EditorContentLambda) open the editor tab / the trip picker, a String state set to [value]. */
class StateAction(private val state: s0.U_2, private val kind: Int, private val value: String = "") : () -> Unit {
    constructor(state: androidx.compose.runtime.MutableState<String?>, kind: Int) : this(s0.U_2.of(state), kind)
    override fun invoke() = state.setValue(if (kind == 23 || kind == 24) value else true)
}

/** The password field's done key: signs in as the login button does, when that button would be enabled. */
class PasswordDoneAction(
    private val uiState: AppUiState,
    private val viewModel: WorkspaceViewModel,
    private val validationState: s0.U_2,
    private val account: s0.U_2,
    private val password: s0.U_2,
    private val endpoint: s0.U_2,
) : () -> Unit {
    override fun invoke() {
        if (!uiState.busy && !(validationState.getValue() as CloudAccountUiState).busy && !(account.getValue() as String).isBlank() &&
            !(password.getValue() as String).isBlank()) LoginAction(viewModel, endpoint, account, password, 3).invoke()
    }
}

/** The forms' footer link: kind 2 (the sign-in step's) opens joining by invitation, kind 3 returns to login; the typed secrets are dropped. */
class AuthSwitchAction(
    private val busy: Boolean,
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val viewModel: WorkspaceViewModel,
    private val accounts: SessionViewModel,
    private val mode: s0.U_2,
    private val password: s0.U_2,
    private val confirmPassword: s0.U_2,
    private val inviteCode: s0.U_2,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (busy) return
        focusManager.clearFocus()
        keyboardController?.hide()
        password.setValue("")
        confirmPassword.setValue("")
        inviteCode.setValue("")
        accounts.uiState.value = accounts.uiState.value.copy(message = null, error = null)
        viewModel.clearSessionMessages()
        mode.setValue(if (kind == 2) VPassAuthMode.JOIN_INVITE.name else VPassAuthMode.LOGIN.name)
    }
}

/** The server address as the sign-in forms read it: no field edits it; it is the stored setting, else the app's own address. */
class StoredEndpoint(private val viewModel: WorkspaceViewModel, private val fallback: String) : MutableState<String> {
    override var value: String
        get() = viewModel.aiState.loadConfig().baseUrl.ifEmpty { fallback }
        set(_) {}

    override fun component1() = value
    override fun component2(): (String) -> Unit = { value = it }
}

/** The body of the account entry's mode switch: AuthFormContent on the panel's states. */
@Composable
internal fun AnimatedContentScope.AuthModeForm(
    mode: VPassAuthMode,
    loginEmail: MutableState<String>,
    detail: AppUiState,
    authFeedback: State<AuthFeedback>,
    vm: WorkspaceViewModel,
    loginPassword: MutableState<String>,
    busy: Boolean,
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
    authMode: MutableState<String>,
    authInputs: AuthInputs,
    joinCompanyCode: MutableState<String>,
    createCompanyName: MutableState<String>,
    createAdminName: MutableState<String>,
    createAdminEmail: MutableState<String>,
    showLoginPassword: MutableState<Boolean>,
    showDemoAccounts: MutableState<Boolean>,
    showNewPassword: MutableState<Boolean>,
    verificationCode: MutableState<String>,
) {
    AuthFormContent(
        loginEmail.wrap(), detail, authInputs.accountState.wrap(), vm, verificationCode.wrap(), busy, J0.h(focusManager),
        keyboardController?.let { e1.r0_2(it) }, authMode.wrap(), authInputs.accounts, joinCompanyCode.wrap(), createAdminName.wrap(),
        authInputs.role.wrap(), createCompanyName.wrap(), loginPassword.wrap(), authInputs.confirmPassword.wrap(), authInputs.inviteCode.wrap(),
        authInputs.resetConfirm.wrap(),
    ).f(T.l_2(this), mode, currentComposer.wrap(), 0)
}

/**
 * The account entry where a signed-out user meets it (and where the enterprise pages ask for a sign-in): AccountEntryPanel
 * on its states, the endpoint being the stored server setting, with the password reset's confirmation.
 */
@Composable
fun SignInPanel(state: AppUiState, viewModel: WorkspaceViewModel, themeMode: ThemeMode = ThemeMode.SYSTEM, onThemeChange: (ThemeMode) -> Unit = {}) {
    val accounts: SessionViewModel = viewModel()
    val account by accounts.uiStateFlow.collectAsStateWithLifecycle()
    val accountState = remember { mutableStateOf(account) }
    SideEffect { accountState.value = account }
    val endpoint = remember(viewModel) { StoredEndpoint(viewModel, state.cloudEndpoint) }
    val text = remember { List(9) { mutableStateOf("") } }
    val flags = remember { List(5) { mutableStateOf(false) } }
    val authMode = remember { mutableStateOf(VPassAuthMode.LOGIN.name) }
    val role = remember { mutableStateOf("EMPLOYEE") }
    val inputs = remember(accounts) { AuthInputs(accounts, accountState, role, text[6], text[7], flags[4], listOf(text[1], text[6], text[7])) }
    val themePreference = themeMode
    // After a password reset the entry returns to the login step with the fields empty.
    val loginInfo = remember { mutableStateOf(LoginInfo(null)) }
    loginInfo.value = LoginInfo(if (account.completedAt != null) "emailPassword" else null)
    LaunchedEffect(account.completedAt) { LoginModeReset(loginInfo, authMode, text[0], text[1]).invoke(this) }
    // The sign-in step (LOGIN) is the password mode that PasswordModeEffect tells the workspace of.
    val loginForm = remember { mutableStateOf(LoginFormState("password")) }
    loginForm.value = LoginFormState(if (authMode.value == VPassAuthMode.LOGIN.name) "password" else authMode.value)
    LaunchedEffect(authMode.value) { PasswordModeEffect(viewModel, loginForm.wrap(), null).invoke(this, null) }
    AccountEntryPanel(
        rememberScrollState(), state.busy || account.busy, viewModel, LocalFocusManager.current, LocalSoftwareKeyboardController.current,
        authMode, inputs, remember { MutableInteractionSource() }, flags[0],
        { current -> onThemeChange(ThemeMode.entries[(current.ordinal + 1) % ThemeMode.entries.size]) }, themePreference,
        flags[1], flags[2], flags[3], remember { mutableStateOf(0) }, state, false, accountState,
        text[0], text[1], text[2], text[3], text[4], text[5], endpoint,
    )
    if (inputs.resetConfirm.value) {
        ConfirmDialog("确认重置密码？", "将更新该账号的密码并撤销此前的登录会话。", "确认重置", onDismiss = { inputs.resetConfirm.value = false },
            onConfirm = passwordReset(accounts, inputs.resetConfirm, endpoint, text[0], text[1], text[6]))
    }
}

/**
 * 进入企业空间 (the local space's way into an enterprise): the first commit's panel (AuthScreenLambda) with its four operations
 * (login, create an enterprise, registration request, join by invitation) and the e-mail code step; the server address is the
 * stored setting, as on the account entry.
 */
@Composable
fun EnterpriseEntryPanel(state: AppUiState, viewModel: WorkspaceViewModel) {
    val accounts: SessionViewModel = viewModel()
    val account by accounts.uiStateFlow.collectAsStateWithLifecycle()
    val accountState = remember { mutableStateOf(account) }
    SideEffect { accountState.value = account }
    val endpoint = remember(viewModel) { StoredEndpoint(viewModel, state.cloudEndpoint) }
    val fields = remember { List(7) { mutableStateOf("") } }
    val mode = remember { mutableStateOf("登录") }
    val role = remember { mutableStateOf("EMPLOYEE") }
    AuthScreenLambda(mode, fields[0], fields[1], fields[2], accounts, role, state, endpoint, viewModel, fields[3], fields[4], accountState,
        fields[5], fields[6], 1).invoke(null, currentComposer, 0)
    account.message?.let { Text(it) }
    account.error?.let { Banner(it, isError = true) }
    OperationStatus(state)
}
