/*
 * Renders the body of an authentication form chosen by the AuthMode ordinal passed to f; judging
 * by the field labels, 0 is login, 1 a registration request, 2 creating an enterprise, 3 joining
 * with an invitation code and 4 a password reset. Each field shows the text of one s0.U_2 holder
 * given to the constructor, and its change callback is a TextStateSetter or FieldStateSetter
 * wrapping that same holder. Submit buttons are enabled from those texts plus the busy flags of
 * uiState and validationState. Their actions receive the holders together with viewModel or
 * authRepository.
 */
package app.expense.ui

import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.ui.Modifier
import app.assistant.WorkspaceViewModel
import app.assistant.AppUiState
import app.expense.EmailScreenKt

/**
 * The same holder backs a given field in every mode: accountInput is the account field in all five
 * branches, and fullNameInput is the full name in modes 1 and 3 but the administrator name in mode
 * 2. This code never clears a holder when the mode changes, so typed text carries across modes.
 */
@Suppress("AssignedValueIsNeverRead")
class AuthFormContent(
    val accountInput: s0.U_2,
    val uiState: AppUiState,
    val validationState: s0.U_2,
    val viewModel: WorkspaceViewModel,
    val companyCode: s0.U_2,
    val isEnabled: Boolean,
    val modifier: J0.h,
    val focusManager: e1.S0_2?,
    val emailInput: s0.U_2,
    val authRepository: SessionViewModel,
    val enterpriseCodeInput: s0.U_2,
    val fullNameInput: s0.U_2,
    val requestedRoleInput: s0.U_2,
    val companyNameInput: s0.U_2,
    val passwordInput: s0.U_2,
    val confirmPasswordInput: s0.U_2,
    val invitationCode: s0.U_2,
    val emailState: s0.U_2
) : j4.g_2 {

    /**
     * f takes the scope, the selected AuthMode, the composer and a change mask as untyped
     * arguments and casts each one. It returns V3.n_2.a after branches 0 to 4 and throws for any
     * other ordinal.
     */
    override fun f(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any {
        // A wrong argument type throws ClassCastException here, before the composer is touched.
        val scope = p1 as T.l_2
        val selected = p2 as AuthMode
        val composer = p3 as s0.o_2
        val changed = p4 as Number
        changed.toInt()
        // Before any mode-specific field, the shared setup runs: a measure policy is built from
        // the arrangement Z.j_2.g(14) and E0.b_2.V, and the compound hash and local map are read.
        // The materialized modifier comes from E0.a_2.d over E0.l_2.a.
        val arrangement = Z.j_2.g(14)
        val baseModifier = E0.l_2.a
        val measurePolicy = Z.t_2.a(arrangement, E0.b_2.V, composer, 6)
        val compoundKeyHash = composer.P
        val localMap = composer.m()
        val materialized = E0.a_2.d(baseModifier, composer)
        val nodeFactory = d1.j_2.b
        // composer.O picks between composer.l(nodeFactory) and composer.e0(). The same flag also
        // forces the hash call below.
        composer.V()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.e0()
        }
        // measurePolicy, localMap and materialized go through s0.d_2.R with d1.j_2.f, d1.j_2.e and
        // d1.j_2.d, in that order. The hash step sits between the second and third.
        s0.d_2.R(d1.j_2.f, measurePolicy, composer)
        s0.d_2.R(d1.j_2.e, localMap, composer)
        val setCompoundHash = d1.j_2.g
        // The hash call runs when composer.O is true or when composer.H() no longer equals the
        // compoundKeyHash read before the setup began.
        if (composer.O || composer.H() != compoundKeyHash) {
            A.f_2.s(compoundKeyHash, composer, compoundKeyHash, setCompoundHash)
        }
        s0.d_2.R(d1.j_2.d, materialized, composer)
        // The when switches on the ordinal rather than on the enum entry, so reordering the
        // AuthMode entries changes which form each mode shows.
        val ordinal = selected.ordinal
        // Whenever a composer.H() result equals empty, the branch builds the callback and hands it
        // to composer.b0 instead of reusing the returned object.
        val empty = s0.l_2.a
        when (ordinal) {
            0 -> {
                // Login branch: account and password fields, a login button and a footer bound to
                // AuthSwitchAction. Every R call in it is matched by a p(false) before the next
                // field.
                composer.R(645198726)
                val accountText = accountInput.getValue() as String
                composer.R(2099024352)
                // The account setter is rebuilt when composer.f(accountInput) reports true, as
                // well as when the slot holds empty.
                val accountChanged = composer.f(accountInput)
                var accountSetter = composer.H()
                if (accountChanged || accountSetter === empty) {
                    accountSetter = TextStateSetter((accountInput as androidx.compose.runtime.MutableState<String>), 21)
                    composer.b0(accountSetter)
                }
                val onAccountChange = accountSetter as (String) -> Unit
                composer.p(false)
                val accountIcon = X2.c3_2.a()
                AuthFormFields.InputField("邮箱、手机号或账号", accountText, onAccountChange, accountIcon, 1, composer, 24582)
                val passwordText = passwordInput.getValue() as String
                composer.R(2099028608)
                // Unlike the account setter, this one is only built when composer.H() returns
                // empty. No composer.f check on passwordInput guards it.
                var passwordSetter = composer.H()
                if (passwordSetter === empty) {
                    passwordSetter = TextStateSetter((passwordInput as androidx.compose.runtime.MutableState<String>), 23)
                    composer.b0(passwordSetter)
                }
                val onPasswordChange = passwordSetter as (String) -> Unit
                composer.p(false)
                composer.R(2099029403)
                // The checks are joined with the infix or rather than ||, so every composer.h and
                // composer.f call runs on each pass even after one returns true.
                val doneChanged = composer.h(uiState) or composer.f(validationState) or composer.f(accountInput) or composer.h(
                    viewModel
                ) or composer.f(companyCode)
                var doneAction = composer.H()
                if (doneChanged || doneAction === empty) {
                    doneAction = PasswordDoneAction(uiState, viewModel, validationState, accountInput, passwordInput, companyCode)
                    composer.b0(doneAction)
                }
                val onPasswordDone = doneAction as () -> Any?
                composer.p(false)
                // Only the login password field gets a done action (PasswordDoneAction) as its
                // fourth argument; the other password fields pass null.
                AuthFormFields.PasswordField("密码", passwordText, onPasswordChange, onPasswordDone, composer, 390, 0)
                // With both busy flags false, login is enabled only when r4.j_2.w returns false
                // for both the account text and the password text. If uiState.busy is true, the
                // button stays disabled whatever is typed.
                val canLogin = !uiState.busy && !(validationState.getValue() as CloudAccountUiState).busy && !r4.j_2.w(
                    accountInput.getValue() as String
                ) && !r4.j_2.w(passwordInput.getValue() as String)
                composer.R(2099044542)
                val loginChanged = composer.h(viewModel) or composer.f(companyCode) or composer.f(accountInput)
                var loginAction = composer.H()
                if (loginChanged || loginAction === empty) {
                    loginAction = LoginAction(viewModel, companyCode, accountInput, passwordInput, 3)
                    composer.b0(loginAction)
                }
                val onLogin = loginAction as () -> Any?
                composer.p(false)
                AuthFormFields.SubmitButton("登录企业空间", canLogin, onLogin, composer, 6)
                composer.R(2099047892)
                // AuthSwitchAction gets selector 2 here and 3 in the reset branch. passwordInput,
                // confirmPasswordInput and invitationCode are passed to it but are not among these
                // checks.
                val switchChanged = composer.g(isEnabled) or composer.h(modifier) or composer.f(focusManager) or composer.f(
                    emailInput
                ) or composer.h(viewModel) or composer.h(authRepository)

                var switchAction = composer.H()
                if (switchChanged || switchAction === empty) {
                    switchAction = AuthSwitchAction(isEnabled, modifier, focusManager, viewModel, authRepository, emailInput, passwordInput, confirmPasswordInput, invitationCode, 2)
                    composer.b0(switchAction)
                }
                val onSwitch = switchAction as () -> Any?
                composer.p(false)
                val alignment = E0.b_2.X
                // The login footer is aligned with E0.b_2.X through wrapContentWidth, while
                // the reset footer passes no modifier.
                p0.x0_2.h(
                    onSwitch,
                    Modifier.wrapContentWidth(alignment),
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    AuthComposableSingletons.loginFooterContent,
                    composer,
                    805306368,
                    508
                )
                // This p(false) pairs with R(645198726) at the top of the branch. Every branch
                // ends with p(false) followed by p(true) before returning.
                composer.p(false)
                composer.p(true)
                return V3.n_2.a
            }
            1 -> {
                // Registration request branch: account, enterprise code, real name, password, a
                // verification code with purpose "register" and a requested role, then a submit
                // button.
                composer.R(647188647)
                val accountText = accountInput.getValue() as String
                composer.R(2099088256)
                val accountChanged = composer.f(accountInput)
                var accountSetter = composer.H()
                if (accountChanged || accountSetter === empty) {
                    accountSetter = TextStateSetter((accountInput as androidx.compose.runtime.MutableState<String>), 28)
                    composer.b0(accountSetter)
                }
                val onAccountChange = accountSetter as (String) -> Unit
                composer.p(false)
                AuthFormFields.InputField("邮箱或手机号", accountText, onAccountChange, X2.c3_2.a(), 6, composer, 24582)
                val enterpriseCodeText = enterpriseCodeInput.getValue() as String
                composer.R(2099092646)
                val enterpriseCodeChanged = composer.f(enterpriseCodeInput)
                var enterpriseCodeSetter = composer.H()
                if (enterpriseCodeChanged || enterpriseCodeSetter === empty) {
                    // From here this branch uses FieldStateSetter rather than TextStateSetter.
                    // Each setter takes its holder plus an index that no other setter of the same
                    // class in this method uses.
                    enterpriseCodeSetter = FieldStateSetter(enterpriseCodeInput, 2)
                    composer.b0(enterpriseCodeSetter)
                }
                val onEnterpriseCodeChange = enterpriseCodeSetter as (String) -> Unit
                composer.p(false)
                AuthFormFields.InputField("企业编号", enterpriseCodeText, onEnterpriseCodeChange, X2.y_2.a(), 1, composer, 24582)
                val fullNameText = fullNameInput.getValue() as String
                composer.R(2099096924)
                val fullNameChanged = composer.f(fullNameInput)
                var fullNameSetter = composer.H()
                if (fullNameChanged || fullNameSetter === empty) {
                    fullNameSetter = FieldStateSetter(fullNameInput, 3)
                    composer.b0(fullNameSetter)
                }
                val onFullNameChange = fullNameSetter as (String) -> Unit
                composer.p(false)
                AuthFormFields.InputField("真实姓名", fullNameText, onFullNameChange, X2.u_2.a(), 1, composer, 24582)
                val passwordText = passwordInput.getValue() as String
                composer.R(2099101344)
                var passwordSetter = composer.H()
                if (passwordSetter === empty) {
                    passwordSetter = FieldStateSetter(passwordInput, 4)
                    composer.b0(passwordSetter)
                }
                val onPasswordChange = passwordSetter as (String) -> Unit
                composer.p(false)
                // The "at least 8" label matches the length >= 8 test in canSubmit below. The
                // final argument 8 is passed the same way wherever that label appears.
                AuthFormFields.PasswordField("设置密码（至少 8 位）", passwordText, onPasswordChange, null, composer, 390, 8)
                // The verification field receives the current companyCode and account text, the
                // purpose "register", the CloudAccountUiState from validationState and
                // authRepository. Modes 2 and 3 make the same call.
                EmailScreenKt.verificationCodeField(
                    companyCode.getValue() as String,
                    accountInput.getValue() as String,
                    "register",
                    validationState.getValue() as CloudAccountUiState,
                    authRepository,
                    composer,
                    384
                )
                val roleText = requestedRoleInput.getValue() as String
                composer.R(2099107749)
                val roleChanged = composer.f(requestedRoleInput)
                var roleSetter = composer.H()
                if (roleChanged || roleSetter === empty) {
                    roleSetter = FieldStateSetter(requestedRoleInput, 5)
                    composer.b0(roleSetter)
                }
                val onRoleChange = roleSetter as (String) -> Unit
                composer.p(false)
                // The role comes from AuthFields.roleField rather than AuthFormFields. Neither the
                // role nor the enterprise code takes part in canSubmit.
                AuthFields.roleField("申请角色", roleText, onRoleChange, composer, 6)
                // With both busy flags false and r4.j_2.w false for the account and name texts, a
                // 7-character password such as "1234567" leaves the button disabled, while
                // "12345678" enables it.
                val canSubmit = !uiState.busy && !(validationState.getValue() as CloudAccountUiState).busy && !r4.j_2.w(
                    accountInput.getValue() as String
                ) && !r4.j_2.w(fullNameInput.getValue() as String) && (passwordInput.getValue() as String).length >= 8
                composer.R(2099117939)
                val submitChanged = composer.h(authRepository) or composer.f(companyCode) or composer.f(accountInput) or composer.f(
                    fullNameInput
                ) or composer.f(requestedRoleInput) or composer.f(enterpriseCodeInput)

                var submitAction = composer.H()
                if (submitChanged || submitAction === empty) {
                    // RegisterRequestAction receives the enterprise code and role holders even
                    // though the button's enabled state ignores them.
                    submitAction = RegisterRequestAction(authRepository, companyCode, accountInput, fullNameInput, passwordInput, requestedRoleInput, enterpriseCodeInput, 1)
                    composer.b0(submitAction)
                }
                val onSubmit = submitAction as () -> Any?
                composer.p(false)
                AuthFormFields.SubmitButton("提交注册申请", canSubmit, onSubmit, composer, 6)
                composer.p(false)
                composer.p(true)
                return V3.n_2.a
            }
            2 -> {
                // Create-enterprise branch: company name, administrator name, account, password,
                // verification code and an administrator notice, then a create button.
                composer.R(648369468)
                val companyNameText = companyNameInput.getValue() as String
                composer.R(2099126111)
                val companyNameChanged = composer.f(companyNameInput)
                var companyNameSetter = composer.H()
                if (companyNameChanged || companyNameSetter === empty) {
                    companyNameSetter = FieldStateSetter(companyNameInput, 6)
                    composer.b0(companyNameSetter)
                }
                val onCompanyNameChange = companyNameSetter as (String) -> Unit
                composer.p(false)
                AuthFormFields.InputField("企业名称", companyNameText, onCompanyNameChange, X2.y_2.a(), 1, composer, 24582)
                // The administrator name is read from and written to fullNameInput, so a name
                // typed in mode 1 or 3 shows up here.
                val adminNameText = fullNameInput.getValue() as String
                composer.R(2099130204)
                val adminNameChanged = composer.f(fullNameInput)
                var adminNameSetter = composer.H()
                if (adminNameChanged || adminNameSetter === empty) {
                    adminNameSetter = FieldStateSetter(fullNameInput, 7)
                    composer.b0(adminNameSetter)
                }
                val onAdminNameChange = adminNameSetter as (String) -> Unit
                composer.p(false)
                AuthFormFields.InputField("管理员姓名", adminNameText, onAdminNameChange, X2.u_2.a(), 1, composer, 24582)
                val accountText = accountInput.getValue() as String
                composer.R(2099134272)
                val accountChanged = composer.f(accountInput)
                var accountSetter = composer.H()
                if (accountChanged || accountSetter === empty) {
                    accountSetter = FieldStateSetter(accountInput, 8)
                    composer.b0(accountSetter)
                }
                val onAccountChange = accountSetter as (String) -> Unit
                composer.p(false)
                AuthFormFields.InputField("邮箱或手机号", accountText, onAccountChange, X2.c3_2.a(), 6, composer, 24582)
                val passwordText = passwordInput.getValue() as String
                composer.R(2099138880)
                var passwordSetter = composer.H()
                if (passwordSetter === empty) {
                    // This password setter is a TextStateSetter with index 22, while mode 1 wraps
                    // the same passwordInput in a FieldStateSetter with index 4.
                    passwordSetter = TextStateSetter((passwordInput as androidx.compose.runtime.MutableState<String>), 22)
                    composer.b0(passwordSetter)
                }
                val onPasswordChange = passwordSetter as (String) -> Unit
                composer.p(false)
                AuthFormFields.PasswordField("设置密码（至少 8 位）", passwordText, onPasswordChange, null, composer, 390, 8)
                EmailScreenKt.verificationCodeField(
                    companyCode.getValue() as String,
                    accountInput.getValue() as String,
                    "register",
                    validationState.getValue() as CloudAccountUiState,
                    authRepository,
                    composer,
                    384
                )
                // The notice says the user will become the enterprise super administrator,
                // responsible for members, approval rules and the AI service. Its style is the l
                // field of the p0.A2_2 read for p0.B2_2.a, and its colour is the s field of the
                // p0.L_2 read for p0.N_2.a.
                val typographyLocal = p0.B2_2.a
                val adminNotice = "你将成为企业超级管理员，负责成员、审批规则与 AI 服务。"
                val noticeStyle = (composer.k(typographyLocal) as p0.A2_2).l
                p0.y2_2.b(
                    adminNotice,
                    null,
                    (composer.k(p0.N_2.a) as p0.L_2).s,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    noticeStyle,
                    composer,
                    6,
                    0,
                    65530
                )
                // Creation needs both busy flags false, r4.j_2.w false for the company name,
                // administrator name and account, and a password of at least 8 characters. For
                // example, an 8-character password with an empty company name still leaves the
                // button disabled if r4.j_2.w returns true for the company name text.
                val canCreate = !uiState.busy && !(validationState.getValue() as CloudAccountUiState).busy && !r4.j_2.w(
                    companyNameInput.getValue() as String
                ) && !r4.j_2.w(
                    fullNameInput.getValue() as String
                ) && !r4.j_2.w(accountInput.getValue() as String) && (passwordInput.getValue() as String).length >= 8
                composer.R(2099158789)
                val createChanged =
                    composer.h(viewModel) or composer.f(companyCode) or composer.f(accountInput) or composer.f(companyNameInput) or composer.f(
                        fullNameInput
                    ) or composer.h(authRepository)

                var createAction = composer.H()
                if (createChanged || createAction === empty) {
                    // Selector 1 passes companyNameInput then fullNameInput in the last two holder
                    // slots of InvoiceRegistration. The join branch passes fullNameInput then
                    // invitationCode with selector 2, so the selector determines what those slots
                    // hold.
                    createAction = InvoiceRegistration(viewModel, authRepository, companyCode, accountInput, passwordInput, companyNameInput, fullNameInput, 1)
                    composer.b0(createAction)
                }
                val onCreate = createAction as () -> Any?
                composer.p(false)
                AuthFormFields.SubmitButton("创建并进入企业", canCreate, onCreate, composer, 6)
                composer.p(false)
                composer.p(true)
                return V3.n_2.a
            }
            3 -> {
                // Join branch: account, name, password, verification code and a one-time
                // invitation code, then a button to join and log in.
                composer.R(649676986)
                val accountText = accountInput.getValue() as String
                composer.R(2099168480)
                val accountChanged = composer.f(accountInput)
                var accountSetter = composer.H()
                if (accountChanged || accountSetter === empty) {
                    accountSetter = TextStateSetter((accountInput as androidx.compose.runtime.MutableState<String>), 24)
                    composer.b0(accountSetter)
                }
                val onAccountChange = accountSetter as (String) -> Unit
                composer.p(false)
                AuthFormFields.InputField("账号", accountText, onAccountChange, X2.c3_2.a(), 1, composer, 24582)
                val fullNameText = fullNameInput.getValue() as String
                composer.R(2099172444)
                val fullNameChanged = composer.f(fullNameInput)
                var fullNameSetter = composer.H()
                if (fullNameChanged || fullNameSetter === empty) {
                    fullNameSetter = TextStateSetter((fullNameInput as androidx.compose.runtime.MutableState<String>), 25)
                    composer.b0(fullNameSetter)
                }
                val onFullNameChange = fullNameSetter as (String) -> Unit
                composer.p(false)
                AuthFormFields.InputField("姓名", fullNameText, onFullNameChange, X2.u_2.a(), 1, composer, 24582)
                val passwordText = passwordInput.getValue() as String
                composer.R(2099176864)
                var passwordSetter = composer.H()
                if (passwordSetter === empty) {
                    passwordSetter = TextStateSetter((passwordInput as androidx.compose.runtime.MutableState<String>), 26)
                    composer.b0(passwordSetter)
                }
                val onPasswordChange = passwordSetter as (String) -> Unit
                composer.p(false)
                AuthFormFields.PasswordField("设置密码（至少 8 位）", passwordText, onPasswordChange, null, composer, 390, 8)
                EmailScreenKt.verificationCodeField(
                    companyCode.getValue() as String,
                    accountInput.getValue() as String,
                    "register",
                    validationState.getValue() as CloudAccountUiState,
                    authRepository,
                    composer,
                    384
                )
                val invitationText = invitationCode.getValue() as String
                composer.R(2099183390)
                var invitationSetter = composer.H()
                if (invitationSetter === empty) {
                    invitationSetter = TextStateSetter((invitationCode as androidx.compose.runtime.MutableState<String>), 27)
                    composer.b0(invitationSetter)
                }
                val onInvitationChange = invitationSetter as (String) -> Unit
                composer.p(false)
                // The invitation code is entered through PasswordField, the same component used
                // for passwords, with the same trailing arguments 390 and 8.
                AuthFormFields.PasswordField("一次性邀请码", invitationText, onInvitationChange, null, composer, 390, 8)
                // Joining adds a fifth condition to the mode 3 inputs: r4.j_2.w must also return
                // false for the invitation code. An otherwise complete form with a password of
                // exactly 8 characters stays disabled until that holds.
                val canJoin = !uiState.busy && !(validationState.getValue() as CloudAccountUiState).busy && !r4.j_2.w(
                    accountInput.getValue() as String
                ) && !r4.j_2.w(
                    fullNameInput.getValue() as String
                ) && (passwordInput.getValue() as String).length >= 8 && !r4.j_2.w(
                    invitationCode.getValue() as String
                )
                composer.R(2099194147)
                // invitationCode and passwordInput are handed to InvoiceRegistration below but are
                // not among these checks.
                val joinChanged = composer.h(viewModel) or composer.f(companyCode) or composer.f(accountInput) or composer.f(
                    fullNameInput
                ) or composer.h(authRepository)

                var joinAction = composer.H()
                if (joinChanged || joinAction === empty) {
                    joinAction = InvoiceRegistration(viewModel, authRepository, companyCode, accountInput, passwordInput, fullNameInput, invitationCode, 2)
                    composer.b0(joinAction)
                }
                val onJoin = joinAction as () -> Any?
                composer.p(false)
                AuthFormFields.SubmitButton("加入并登录", canJoin, onJoin, composer, 6)
                composer.p(false)
                composer.p(true)
                return V3.n_2.a
            }
            4 -> {
                // Password reset branch: a registered email field and a verification field with
                // purpose "reset_password". New-password fields and a reset button follow only
                // under the condition below, then a footer bound to AuthSwitchAction.
                composer.R(646185053)
                val accountText = accountInput.getValue() as String
                composer.R(2099056000)
                val accountChanged = composer.f(accountInput)
                var accountSetter = composer.H()
                if (accountChanged || accountSetter === empty) {
                    accountSetter = TextStateSetter((accountInput as androidx.compose.runtime.MutableState<String>), 29)
                    composer.b0(accountSetter)
                }
                val onAccountChange = accountSetter as (String) -> Unit
                composer.p(false)
                val accountIcon = X2.c3_2.a()
                AuthFormFields.InputField("注册邮箱", accountText, onAccountChange, accountIcon, 6, composer, 24582)
                EmailScreenKt.verificationCodeField(
                    companyCode.getValue() as String,
                    accountInput.getValue() as String,
                    "reset_password",
                    validationState.getValue() as CloudAccountUiState,
                    authRepository,
                    composer,
                    384
                )

                // resetPurpose repeats the purpose string given to the verification field, so
                // getCachedToken is queried with the same account and purpose pair that field
                // received.
                val resetPurpose = "reset_password"

                // The R call here and the p(false) after the if run on every pass, whether or not
                // the new-password fields appear.
                composer.R(2099063380)
                // The new password fields only appear once a code for this account is present
                if (!r4.j_2.w(authRepository.getCachedToken(accountInput.getValue() as String, resetPurpose))) {
                    val passwordText = passwordInput.getValue() as String
                    composer.R(2099068032)
                    var passwordSetter = composer.H()
                    if (passwordSetter === empty) {
                        passwordSetter = FieldStateSetter(passwordInput, 0)
                        composer.b0(passwordSetter)
                    }
                    val onPasswordChange = passwordSetter as (String) -> Unit
                    composer.p(false)
                    AuthFormFields.PasswordField("新密码（至少 8 位）", passwordText, onPasswordChange, null, composer, 390, 8)
                    val confirmText = confirmPasswordInput.getValue() as String
                    composer.R(2099071628)
                    var confirmSetter = composer.H()
                    if (confirmSetter === empty) {
                        confirmSetter = FieldStateSetter(confirmPasswordInput, 1)
                        composer.b0(confirmSetter)
                    }
                    val onConfirmChange = confirmSetter as (String) -> Unit
                    composer.p(false)
                    AuthFormFields.PasswordField("再次输入新密码", confirmText, onConfirmChange, null, composer, 390, 8)
                    // canReset ignores uiState.busy and checks only the validationState busy flag,
                    // the length and equality. For example, "abcdefgh" with confirmation
                    // "abcdefgh" enables the button, while "abcdefgh" with "abcdefgi", or
                    // "abcdefg" entered twice, does not.
                    val canReset = !(validationState.getValue() as CloudAccountUiState).busy && (passwordInput.getValue() as String).length >= 8 && (passwordInput.getValue() as String) == (confirmPasswordInput.getValue() as String)
                    composer.R(2099077323)
                    var resetAction = composer.H()
                    if (resetAction === empty) {
                        // The reset action is built once, when the slot holds empty. It receives
                        // only emailState with selector 9, not the password holders.
                        resetAction = StateAction(emailState, 9)
                        composer.b0(resetAction)
                    }
                    val onReset = resetAction as () -> Any?
                    composer.p(false)
                    AuthFormFields.SubmitButton("重置密码", canReset, onReset, composer, 390)
                }
                composer.p(false)
                composer.R(2099081300)
                // This is the same check set as in the login branch, but here AuthSwitchAction is
                // built with selector 3.
                val switchChanged = composer.g(isEnabled) or composer.h(modifier) or composer.f(focusManager) or composer.f(
                    emailInput
                ) or composer.h(viewModel) or composer.h(authRepository)
                var switchAction = composer.H()
                if (switchChanged || switchAction === empty) {
                    switchAction = AuthSwitchAction(isEnabled, modifier, focusManager, viewModel, authRepository, emailInput, passwordInput, confirmPasswordInput, invitationCode, 3)
                    composer.b0(switchAction)
                }
                val onSwitch = switchAction as () -> Any?
                composer.p(false)
                // The reset footer uses resetFooterContent and passes no modifier. Its last
                // argument is 510, where the login footer passes 508.
                p0.x0_2.h(onSwitch, null, false, null, null, null, null, null, null, AuthComposableSingletons.resetFooterContent, composer, 805306368, 510)
                composer.p(false)
                composer.p(true)
                return V3.n_2.a
            }
            else -> {
                // This should not happen based on logic above
                composer.R(2099025323)
                composer.p(false)
                // Only an AuthMode ordinal outside 0 to 4 reaches this branch. R(2099025323) and
                // p(false) still run, in that order, before the throw.
                throw K2.b_2()
            }
        }
    }
}
