/*
 * Draws the account form shown before entering a company workspace; the wrapper variant puts that
 * form inside a panel. The caller supplies every input as a MutableState, so each text field
 * writes back into shared state, and fields with the same role in different modes read the same
 * values. The selected mode picks one of four field sets. Each set ends in a full-width button
 * whose click handler is built from those states and the two view models. Handlers are cached in
 * the composer's remembered slots and rebuilt only when their keys change, so every started group
 * must be ended on every path.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.expense.ui

import A0.i_2
import androidx.compose.foundation.layout.c_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.expense.EmailScreenKt
import app.expense.FormFields as ExpenseForms
import p0.A2_2
import p0.B2_2
import p0.x0_2
import p0.y2_2

// Variant 0 renders the account form; any other variant wraps that form in a panel.
class AuthScreenLambda(
    private val mode: MutableState<String>,
    private val account: MutableState<String>,
    private val companyCode: MutableState<String>,
    private val name: MutableState<String>,
    private val accountViewModel: SessionViewModel,
    private val role: MutableState<String>,
    private val uiState: AppUiState,
    private val verificationCode: MutableState<String>,
    private val workspaceViewModel: WorkspaceViewModel,
    private val companyName: MutableState<String>,
    private val password: MutableState<String>,
    private val accountState: MutableState<AccountState>,
    private val createdCompany: MutableState<String>,
    private val inviteCode: MutableState<String>,
    private val arity: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Called by the composer with an unused scope, the Composer and the change bits as a boxed
     * Int, and it always returns Unit. The arity field, fixed at construction, decides which of
     * the two bodies runs, and each body returns inside its own branch.
     */
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // Arity 0 is the bare form; every other value takes the panel-wrapping path.
        when (arity) {
            0 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                // When the low change bits equal 16 and the composer reports that it may skip, the
                // body does not run and the group's previous output is kept; any other combination
                // runs the whole form.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The heading is drawn for every mode, with a style value read from the
                    // composition through B2_2.a.
                    y2_2.b(
                        "进入企业空间", null, 0L, 0L, null, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0, null, (composer.consume(B2_2.a) as A2_2).g, composer, 6, 0, 65534
                    )
                    // Reading mode.value here during composition shows the current choice and also
                    // ties this body to later mode changes.
                    val currentMode = mode.value
                    // The first three strings are matched by the branches below; the fourth, like
                    // any unknown value, reaches the invite form.
                    val options = listOf("登录", "创建企业", "注册申请", "邀请码加入")
                    // The mode handler is kept in a remembered slot and rebuilt only when the mode
                    // state object changes or the slot is still empty on first composition.
                    // ModeSelectAction also receives the password state.
                    composer.startReplaceGroup(325908657)
                    val modeChanged = composer.changed(mode)
                    var onModeSelected = composer.rememberedValue()
                    if (modeChanged || onModeSelected === Composer.Empty) {
                        onModeSelected = ModeSelectAction(mode, password, 0)
                        composer.updateRememberedValue(onModeSelected)
                    }
                    composer.endReplaceGroup()
                    ExpenseForms.selectField(
                        390, onModeSelected as (String) -> Unit, "账户操作", currentMode, options, composer
                    )
                    val selected = mode.value
                    // Each case compares the string's hash first and then confirms it with equals,
                    // so a different string with the same hash does not enter a branch. Any
                    // mismatch leaves the when and falls through to the invite form below.
                    when (selected.hashCode()) {
                        // Sign-in form with account, password and a button. Each matching branch
                        // opens its own replace group and closes it before returning.
                        964666 -> if (selected == "登录") {
                            composer.startReplaceGroup(1514536304)
                            val accountValue = account.value
                            composer.startReplaceGroup(325952133)
                            val accountChanged = composer.changed(account)
                            var onAccountChange = composer.rememberedValue()
                            if (accountChanged || onAccountChange === Composer.Empty) {
                                // Each keystroke writes the typed text into the shared account
                                // state, which the account fields of the other modes also read.
                                onAccountChange = { value: String -> account.value = value }
                                composer.updateRememberedValue(onAccountChange)
                            }
                            composer.endReplaceGroup()
                            ExpenseForms.textField(
                                "邮箱、手机号或账号", accountValue, onAccountChange as (String) -> Unit, null, false,
                                0, false, composer, 6, 120
                            )
                            val passwordValue = password.value
                            composer.startReplaceGroup(325954725)
                            // The password handler has no key, so it is built once on first
                            // composition and reused while this slot lives.
                            var onPasswordChange = composer.rememberedValue()
                            if (onPasswordChange === Composer.Empty) {
                                onPasswordChange = { value: String -> password.value = value }
                                composer.updateRememberedValue(onPasswordChange)
                            }
                            composer.endReplaceGroup()
                            AuthFields.secretField("密码", passwordValue, onPasswordChange as (String) -> Unit, composer, 390)
                            // Sign-in needs both busy flags off, a non-blank account and a
                            // non-empty password. An account of only spaces keeps the button
                            // disabled, while a one-character password is accepted here.
                            val enabled = !accountState.value.busy && !uiState.busy &&
                                !account.value.isBlank() && password.value.length > 0
                            val fullWidth = c_2.b(Modifier, 1.0f)
                            composer.startReplaceGroup(325958083)
                            // Plain or evaluates every changed call, so the slot reads happen in
                            // the same number and order on each pass. A short-circuit || would
                            // skip the later calls once an earlier one returned true.
                            val keysChanged = composer.changedInstance(workspaceViewModel) or
                                composer.changed(verificationCode) or composer.changed(account)
                            var onClick = composer.rememberedValue()
                            if (keysChanged || onClick === Composer.Empty) {
                                // The sign-in handler holds the workspace view model along with
                                // the verification code, account and password states.
                                onClick = LoginAction(workspaceViewModel, verificationCode, account, password, 2)
                                composer.updateRememberedValue(onClick)
                            }
                            composer.endReplaceGroup()
                            x0_2.b(
                                onClick as Function0<Any?>, fullWidth, enabled, null, null, null, null, null, null,
                                AuthButtonLabels.loginLabel, composer, 805306416, 504
                            )
                            // Closes the sign-in group before returning, so the composer sees
                            // balanced groups. The fall-through group below is never started on
                            // this path.
                            composer.endReplaceGroup()
                            return Unit
                        }
                        // Company creation asks for an administrator account, a name, a company
                        // name, a password and a code field.
                        650189752 -> if (selected == "创建企业") {
                            composer.startReplaceGroup(1515154630)
                            val accountValue = account.value
                            composer.startReplaceGroup(325971621)
                            val accountChanged = composer.changed(account)
                            var onAccountChange = composer.rememberedValue()
                            if (accountChanged || onAccountChange === Composer.Empty) {
                                onAccountChange = { value: String -> account.value = value }
                                composer.updateRememberedValue(onAccountChange)
                            }
                            composer.endReplaceGroup()
                            ExpenseForms.textField(
                                "管理员账号", accountValue, onAccountChange as (String) -> Unit, null, false, 0, false,
                                composer, 6, 120
                            )
                            val nameValue = name.value
                            composer.startReplaceGroup(325973825)
                            val nameChanged = composer.changed(name)
                            var onNameChange = composer.rememberedValue()
                            if (nameChanged || onNameChange === Composer.Empty) {
                                onNameChange = { value: String -> name.value = value }
                                composer.updateRememberedValue(onNameChange)
                            }
                            composer.endReplaceGroup()
                            ExpenseForms.textField(
                                "姓名", nameValue, onNameChange as (String) -> Unit, null, false, 0, false,
                                composer, 6, 120
                            )
                            val companyNameValue = companyName.value
                            composer.startReplaceGroup(325976068)
                            val companyNameChanged = composer.changed(companyName)
                            var onCompanyNameChange = composer.rememberedValue()
                            if (companyNameChanged || onCompanyNameChange === Composer.Empty) {
                                onCompanyNameChange = { value: String -> companyName.value = value }
                                composer.updateRememberedValue(onCompanyNameChange)
                            }
                            composer.endReplaceGroup()
                            ExpenseForms.textField(
                                "企业名称", companyNameValue, onCompanyNameChange as (String) -> Unit, null, false, 0,
                                false, composer, 6, 120
                            )
                            val passwordValue = password.value
                            composer.startReplaceGroup(325978885)
                            var onPasswordChange = composer.rememberedValue()
                            if (onPasswordChange === Composer.Empty) {
                                onPasswordChange = { value: String -> password.value = value }
                                composer.updateRememberedValue(onPasswordChange)
                            }
                            composer.endReplaceGroup()
                            AuthFields.secretField(
                                "密码（至少 8 位）", passwordValue, onPasswordChange as (String) -> Unit, composer, 390
                            )
                            // The verification code input is bound to the current account and the
                            // register purpose. It receives the account state and the account view
                            // model instead of a change handler.
                            EmailScreenKt.verificationCodeField(
                                verificationCode.value, account.value, "register", accountState.value,
                                accountViewModel, composer, 384
                            )
                            // Only the two busy flags gate this button, so empty fields do not
                            // disable it.
                            val enabled = !accountState.value.busy && !uiState.busy
                            val fullWidth = c_2.b(Modifier, 1.0f)
                            composer.startReplaceGroup(325985921)
                            // The handler is rebuilt when either view-model instance is replaced
                            // or when the code, account, company-name or name state objects
                            // change.
                            val keysChanged = composer.changedInstance(workspaceViewModel) or
                                composer.changed(verificationCode) or composer.changed(account) or
                                composer.changed(companyName) or composer.changed(name) or
                                composer.changedInstance(accountViewModel)
                            var onClick = composer.rememberedValue()
                            if (keysChanged || onClick === Composer.Empty) {
                                // This is the only branch whose handler receives the
                                // createdCompany state.
                                onClick = SubmitAction2(
                                    workspaceViewModel, accountViewModel, verificationCode, account, password,
                                    companyName, name, createdCompany
                                )
                                composer.updateRememberedValue(onClick)
                            }
                            composer.endReplaceGroup()
                            x0_2.b(
                                onClick as Function0<Any?>, fullWidth, enabled, null, null, null, null, null, null,
                                AuthButtonLabels.createLabel, composer, 805306416, 504
                            )
                            composer.endReplaceGroup()
                            return Unit
                        }
                        // The registration request asks for an account, a company code, a name, a
                        // password, a code field and a role, and its handler uses only the account
                        // view model.
                        851600840 -> if (selected == "注册申请") {
                            composer.startReplaceGroup(1513463146)
                            val accountValue = account.value
                            composer.startReplaceGroup(325916933)
                            val accountChanged = composer.changed(account)
                            var onAccountChange = composer.rememberedValue()
                            if (accountChanged || onAccountChange === Composer.Empty) {
                                onAccountChange = { value: String -> account.value = value }
                                composer.updateRememberedValue(onAccountChange)
                            }
                            composer.endReplaceGroup()
                            ExpenseForms.textField(
                                "邮箱或手机号", accountValue, onAccountChange as (String) -> Unit, null, false, 0,
                                false, composer, 6, 120
                            )
                            // The company code is kept in its own state, which only this mode's
                            // field and handler use.
                            val companyCodeValue = companyCode.value
                            composer.startReplaceGroup(325919531)
                            val companyCodeChanged = composer.changed(companyCode)
                            var onCompanyCodeChange = composer.rememberedValue()
                            if (companyCodeChanged || onCompanyCodeChange === Composer.Empty) {
                                onCompanyCodeChange = { value: String -> companyCode.value = value }
                                composer.updateRememberedValue(onCompanyCodeChange)
                            }
                            composer.endReplaceGroup()
                            ExpenseForms.textField(
                                "企业编号", companyCodeValue, onCompanyCodeChange as (String) -> Unit, null, false, 0,
                                false, composer, 6, 120
                            )
                            val nameValue = name.value
                            composer.startReplaceGroup(325921921)
                            val nameChanged = composer.changed(name)
                            var onNameChange = composer.rememberedValue()
                            if (nameChanged || onNameChange === Composer.Empty) {
                                onNameChange = { value: String -> name.value = value }
                                composer.updateRememberedValue(onNameChange)
                            }
                            composer.endReplaceGroup()
                            ExpenseForms.textField(
                                "姓名", nameValue, onNameChange as (String) -> Unit, null, false, 0, false,
                                composer, 6, 120
                            )
                            val passwordValue = password.value
                            composer.startReplaceGroup(325924645)
                            var onPasswordChange = composer.rememberedValue()
                            if (onPasswordChange === Composer.Empty) {
                                onPasswordChange = { value: String -> password.value = value }
                                composer.updateRememberedValue(onPasswordChange)
                            }
                            composer.endReplaceGroup()
                            AuthFields.secretField(
                                "密码（至少 8 位）", passwordValue, onPasswordChange as (String) -> Unit, composer, 390
                            )
                            EmailScreenKt.verificationCodeField(
                                verificationCode.value, account.value, "register", accountState.value,
                                accountViewModel, composer, 384
                            )
                            // The chosen role goes into the shared role state, which is also
                            // passed to the request handler.
                            val roleValue = role.value
                            composer.startReplaceGroup(325930762)
                            val roleChanged = composer.changed(role)
                            var onRoleChange = composer.rememberedValue()
                            if (roleChanged || onRoleChange === Composer.Empty) {
                                onRoleChange = { value: String -> role.value = value }
                                composer.updateRememberedValue(onRoleChange)
                            }
                            composer.endReplaceGroup()
                            AuthFields.roleField("申请角色", roleValue, onRoleChange as (String) -> Unit, composer, 6)
                            val enabled = !accountState.value.busy && !uiState.busy
                            val fullWidth = c_2.b(Modifier, 1.0f)
                            composer.startReplaceGroup(325934458)
                            val keysChanged = composer.changedInstance(accountViewModel) or
                                composer.changed(verificationCode) or composer.changed(account) or
                                composer.changed(name)
                            // Role and company code are combined with the earlier keys, and every
                            // changed call still runs because or does not short-circuit.
                            val anyChanged = composer.changed(role) or keysChanged or composer.changed(companyCode)
                            var onClick = composer.rememberedValue()
                            if (anyChanged || onClick === Composer.Empty) {
                                // The request handler receives the account view model and the
                                // code, account, name, password, role and company-code states.
                                onClick = RegisterRequestAction(
                                    accountViewModel, verificationCode, account, name, password, role, companyCode, 0
                                )
                                composer.updateRememberedValue(onClick)
                            }
                            composer.endReplaceGroup()
                            x0_2.b(
                                onClick as Function0<Any?>, fullWidth, enabled, null, null, null, null, null, null,
                                AuthButtonLabels.registerLabel, composer, 805306416, 504
                            )
                            composer.endReplaceGroup()
                            return Unit
                        }
                    }
                    // Reached for the invite mode and for any mode string the when did not match.
                    // This path opens its own group and closes it before the shared return.
                    composer.startReplaceGroup(1516087327)
                    val accountValue = account.value
                    composer.startReplaceGroup(326001637)
                    val accountChanged = composer.changed(account)
                    var onAccountChange = composer.rememberedValue()
                    if (accountChanged || onAccountChange === Composer.Empty) {
                        onAccountChange = { value: String -> account.value = value }
                        composer.updateRememberedValue(onAccountChange)
                    }
                    composer.endReplaceGroup()
                    ExpenseForms.textField(
                        "账号", accountValue, onAccountChange as (String) -> Unit, null, false, 0, false,
                        composer, 6, 120
                    )
                    val nameValue = name.value
                    composer.startReplaceGroup(326003841)
                    val nameChanged = composer.changed(name)
                    var onNameChange = composer.rememberedValue()
                    if (nameChanged || onNameChange === Composer.Empty) {
                        onNameChange = { value: String -> name.value = value }
                        composer.updateRememberedValue(onNameChange)
                    }
                    composer.endReplaceGroup()
                    ExpenseForms.textField(
                        "姓名", nameValue, onNameChange as (String) -> Unit, null, false, 0, false,
                        composer, 6, 120
                    )
                    val passwordValue = password.value
                    composer.startReplaceGroup(326006565)
                    var onPasswordChange = composer.rememberedValue()
                    if (onPasswordChange === Composer.Empty) {
                        onPasswordChange = { value: String -> password.value = value }
                        composer.updateRememberedValue(onPasswordChange)
                    }
                    composer.endReplaceGroup()
                    AuthFields.secretField(
                        "密码（至少 8 位）", passwordValue, onPasswordChange as (String) -> Unit, composer, 390
                    )
                    EmailScreenKt.verificationCodeField(
                        verificationCode.value, account.value, "register", accountState.value,
                        accountViewModel, composer, 384
                    )
                    // Like the password handler, the invite-code handler has no key and is created
                    // only once.
                    val inviteCodeValue = inviteCode.value
                    composer.startReplaceGroup(326012611)
                    var onInviteCodeChange = composer.rememberedValue()
                    if (onInviteCodeChange === Composer.Empty) {
                        onInviteCodeChange = { value: String -> inviteCode.value = value }
                        composer.updateRememberedValue(onInviteCodeChange)
                    }
                    composer.endReplaceGroup()
                    // The one-time invite code is drawn through the same secretField call that the
                    // passwords use.
                    AuthFields.secretField(
                        "一次性邀请码", inviteCodeValue, onInviteCodeChange as (String) -> Unit, composer, 390
                    )
                    // As in the other modes except sign-in, only the busy flags decide whether the
                    // button is enabled.
                    val enabled = !accountState.value.busy && !uiState.busy
                    val fullWidth = c_2.b(Modifier, 1.0f)
                    composer.startReplaceGroup(326016008)
                    val keysChanged = composer.changedInstance(workspaceViewModel) or
                        composer.changed(verificationCode) or composer.changed(account) or
                        composer.changed(name) or composer.changedInstance(accountViewModel)
                    var onClick = composer.rememberedValue()
                    if (keysChanged || onClick === Composer.Empty) {
                        // Joining by invite uses both view models and the code, account, password,
                        // name and invite-code states.
                        onClick = InvoiceRegistration(
                            workspaceViewModel, accountViewModel, verificationCode, account, password, name,
                            inviteCode, 0
                        )
                        composer.updateRememberedValue(onClick)
                    }
                    composer.endReplaceGroup()
                    x0_2.b(
                        onClick as Function0<Any?>, fullWidth, enabled, null, null, null, null, null, null,
                        AuthButtonLabels.inviteLabel, composer, 805306416, 504
                    )
                    composer.endReplaceGroup()
                }
                return Unit
            }
            else -> {
                // The wrapper variant applies the same change-bit skip test, then composes an
                // arity-0 copy of this class inside Panels.Panel.
                val composer1 = composerArg as Composer
                val changed1 = (changedArg as Number).toInt()
                if ((changed1 and 0x11) == 16 && composer1.skipping) {
                    composer1.skipToGroupEnd()
                } else {
                    // A new arity-0 instance that shares every state and view model is created on
                    // each pass through this branch, so both variants read and write the same form
                    // values.
                    val container3 = AuthScreenLambda(
                        mode = mode,
                        account = account,
                        companyCode = companyCode,
                        name = name,
                        accountViewModel = accountViewModel,
                        role = role,
                        uiState = uiState,
                        verificationCode = verificationCode,
                        workspaceViewModel = workspaceViewModel,
                        companyName = companyName,
                        password = password,
                        accountState = accountState,
                        createdCompany = createdCompany,
                        inviteCode = inviteCode,
                        arity = 0
                    )
                    // The inner form goes through i_2.b with a fixed key and this composer, and
                    // the result becomes the content given to the panel.
                    val container4 = i_2.b(1649099041, container3, composer1)
                    Panels.Panel(null, container4, composer1, 48, 1)
                }
                return Unit
            }
        }
    }
}
