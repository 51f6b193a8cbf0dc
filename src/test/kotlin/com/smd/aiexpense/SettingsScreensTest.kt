package com.smd.aiexpense

import android.content.Context
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import app.assistant.WorkspaceViewModel
import app.net.ApiClient
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.AndroidKeyStoreStandIn
import standin.ChatModelServer
import standin.EnterpriseServer

/**
 * The account entry a signed-out start shows, and the settings, appearance, AI and enterprise-account pages as MainActivity's shell
 * opens them, against the stand-ins on 127.0.0.1 (the stored server setting points the sign-in forms at the enterprise stand-in).
 */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server, which stop
     * closes.
     */
    private val server = EnterpriseServer()
    private lateinit var activity: ActivityController<MainActivity>
    private lateinit var vm: WorkspaceViewModel
    private lateinit var ui: UiDriver

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        activity = launchWorkspace()
        vm = activity.vm
        vm.aiState.saveConfig(server.baseUrl, "", null)
        ui = UiDriver(activity.get())
        vm.settle()
        ui.settle()
    }

    @After
    fun stop() {
        vm.aiConfigStore.clearStoredKey()
        // commit writes synchronously, so the cleared appearance is on disk before the next test
        // starts.
        activity.get().getSharedPreferences("appearance", Context.MODE_PRIVATE).edit().clear().commit()
        vm.wipeLocalState()
        // The server setting would outlive the stand-in: later tests' view models read the same store.
        vm.aiState.saveConfig("", "", null)
        activity.destroy()
        server.close()
    }

    /**
     * The username is the phone number, and every account shares the password "secret-pass";
     * callers add company, invite or role fields.
     */
    private fun account(phone: String, name: String) = JSONObject().put("username", phone).put("password", "secret-pass").put("name", name)

    /** The local experience, behind a tap on the entry's title. */
    private fun enterLocal() {
        // The local entry only shows after a tap on the entry's title.
        ui.click("AI报销")
        ui.click("本地体验")
        vm.settle()
        ui.layout()
    }

    private fun signIn(user: String, password: String) {
        ApiClient().send(server.baseUrl, "createEnterprise", account("13800000001", "王管理").put("company", "测试企业"))
        type("邮箱、手机号或账号", user)
        type("密码", password)
        ui.click("登录企业空间")
        vm.settle()
        ui.settle()
    }

    private fun open(route: String) {
        // Navigates by setting routeRequest instead of tapping menus; settle lets the shell take
        // the request before layout reads the page.
        vm.uiState.value = vm.uiState.value.copy(routeRequest = route)
        ui.settle()
        ui.layout()
    }

    private fun type(label: String, text: String) {
        // The label must equal a Text entry exactly, so "密码" does not match the field labelled
        // "设置密码（至少 8 位）".
        val field = ui.nodes().first { n ->
            n.config.getOrNull(SemanticsActions.SetText) != null &&
                n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label }
        }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        ui.settle()
    }

    /** Clicks the node reading exactly [label] (the code field's label also holds "验证"). */
    private fun press(label: String) {
        val node = ui.nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } && n.config.getOrNull(SemanticsActions.OnClick) != null }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        ui.settle()
    }

    /** Idles until a text node reading exactly [text] shows (requests run off the main thread). */
    private fun waitFor(text: String): List<String> {
        // Up to 300 rounds of idling plus a 20 ms sleep each, about six seconds, before failing.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            val texts = ui.texts()
            if (text in texts) return texts
            Thread.sleep(20)
        }
        // The failure message lists what was shown, for diagnosis.
        throw AssertionError("\"$text\" not shown; shown: ${ui.texts()}")
    }

    @Test
    fun enterpriseIsCreatedWithAnEmailVerifiedByCode() {
        val email = "wang@example.com"
        press("创建企业")
        type("企业名称", "测试企业")
        type("管理员姓名", "王管理")
        type("邮箱或手机号", email)
        type("设置密码（至少 8 位）", "secret-pass")
        press("发送验证码")
        waitFor("验证码已发送，五分钟内有效")
        type("验证码", server.mailbox.getValue(email))
        press("验证")
        waitFor("邮箱已验证")
        ui.click("创建并进入企业")
        vm.settle()
        assertEquals("测试企业", vm.state.value.cloud?.company)
        assertTrue(vm.state.value.cloudActive)
    }

    @Test
    fun passwordIsResetWithAnEmailCodeAndTheNewOneSignsIn() {
        val email = "li@example.com"
        val api = ApiClient()
        // The account is created through the API with an email verified by code: send the code,
        // verify it to get verificationToken, then create the enterprise with that token.
        api.send(server.baseUrl, "sendEmailCode", JSONObject().put("email", email).put("purpose", "register"))
        val token = api.send(server.baseUrl, "verifyEmailCode", JSONObject().put("email", email).put("purpose", "register")
            .put("code", server.mailbox.getValue(email))).getString("verificationToken")
        api.send(server.baseUrl, "createEnterprise", JSONObject().put("username", email).put("password", "secret-pass").put("name", "李管理")
            .put("company", "测试企业").put("verificationToken", token))
        press("忘记密码？")
        type("注册邮箱", email)
        press("发送验证码")
        // This notice is the one the forgotten-password flow shows after sending the code.
        waitFor("如该邮箱已注册，验证码将发送至邮箱，五分钟内有效")
        type("验证码", server.mailbox.getValue(email))
        press("验证")
        waitFor("邮箱已验证")
        type("新密码（至少 8 位）", "new-secret-pass")
        type("再次输入新密码", "new-secret-pass")
        press("重置密码")
        press("确认重置")
        waitFor("密码已重置，请重新登录")
        type("邮箱、手机号或账号", email)
        type("密码", "new-secret-pass")
        ui.click("登录企业空间")
        vm.settle()
        assertEquals("测试企业", vm.state.value.cloud?.company)
        assertTrue(vm.state.value.cloudActive)
    }

    @Test
    fun localSpaceIsEnteredFromTheAccountEntryAndAWriteSucceeds() {
        // A signed-out start shows the account entry.
        assertTrue(ui.texts().toString(), "账号登录" in ui.texts())
        enterLocal()
        assertTrue(ui.texts().toString(), "事前申请" in ui.texts())
        val note = "打印纸 " + java.util.UUID.randomUUID()
        // The write goes straight through confirm; the UUID-suffixed note picks out this expense,
        // and state.issues is printed on failure.
        val state = vm.confirm("CREATE_EXPENSE", JSONObject().put("category", "办公采购").put("merchant", "文具店").put("note", note)
            .put("amountCents", 12_00).put("occurredAt", System.currentTimeMillis()))
        assertTrue(state.issues.toString(), state.expenses.any { it.note == note })
    }

    @Test
    fun memberJoinsByInvitationFromTheLocalSpace() {
        val admin = ApiClient().send(server.baseUrl, "createEnterprise", account("13800000001", "王管理").put("company", "测试企业"))
        // The admin's token from createEnterprise authorizes createInvitation.
        val code = ApiClient().send(server.baseUrl, "createInvitation", JSONObject().put("role", "APPROVER"), admin.getString("token"))
            .getString("code")
        enterLocal()
        open("cloud_settings")
        press("邀请码加入")
        type("账号", "13800000002")
        type("姓名", "李审批")
        // From the local space the password field is labelled "密码（至少 8 位）"; from the account entry
        // it is "设置密码（至少 8 位）".
        type("密码（至少 8 位）", "secret-pass")
        type("一次性邀请码", code)
        ui.click("加入并登录")
        vm.settle()
        assertEquals("APPROVER" to "测试企业", vm.state.value.cloud?.role to vm.state.value.cloud?.company)
    }

    private fun joinFromTheAccountEntry(role: String) {
        val admin = ApiClient().send(server.baseUrl, "createEnterprise", account("13800000001", "王管理").put("company", "测试企业"))
        val code = ApiClient().send(server.baseUrl, "createInvitation", JSONObject().put("role", role), admin.getString("token"))
            .getString("code")
        press("邀请码加入")
        type("账号", "13800000002")
        type("姓名", "李审批")
        type("设置密码（至少 8 位）", "secret-pass")
        type("一次性邀请码", code)
        ui.click("加入并登录")
        vm.settle()
    }

    @Test
    fun memberJoinsByInvitationFromTheAccountEntry() {
        joinFromTheAccountEntry("APPROVER")
        assertEquals("APPROVER" to "测试企业", vm.state.value.cloud?.role to vm.state.value.cloud?.company)
    }

    @Test
    fun invitedEmployeeSignsOutFromTheAccountPage() {
        joinFromTheAccountEntry("EMPLOYEE")
        open("cloud_settings")
        // waitFor returns the shown texts; an invited employee's account page must not offer
        // switching back to the device-only space.
        assertTrue(waitFor("退出登录").toString(), "切回仅本机空间" !in ui.texts())
        press("退出登录")
        press("退出")
        vm.settle()
        val texts = waitFor("账号登录")
        // After signing out, there must be no issue and no stale-data notice.
        assertTrue(texts.toString(), vm.state.value.issues.isEmpty() && "企业数据未能刷新，上次有效记录仍保留。请稍后重试。" !in texts)
    }

    @Test
    fun appearanceChosenReachesTheAppAndPersistsAcrossARestart() {
        enterLocal()
        open("appearance")
        ui.click("深色")
        ui.click("品牌配色")
        // A real restart: a new activity is launched and vm and ui are rebound, so the chosen
        // appearance can only come back from storage.
        activity.destroy()
        activity = launchWorkspace()
        vm = activity.vm
        ui = UiDriver(activity.get())
        vm.settle()
        enterLocal()
        open("settings")
        scrollDown()
        // The settings summary joins mode and palette with " · ".
        assertTrue(ui.texts().toString(), ui.texts().contains("深色 · 品牌配色"))
    }

    @Test
    fun memberWithoutTheRightSeesTheDeniedNotice() {
        val admin = ApiClient().send(server.baseUrl, "createEnterprise", JSONObject().put("username", "13800000001")
            .put("password", "secret-pass").put("name", "王管理").put("company", "测试企业"))
        val code = ApiClient().send(server.baseUrl, "createInvitation", JSONObject().put("role", "EMPLOYEE"), admin.getString("token"))
            .getString("code")
        ApiClient().send(server.baseUrl, "join", JSONObject().put("username", "13800000003").put("password", "secret-pass")
            .put("name", "赵员工").put("invite", code))
        // Signs the employee in through verifyEnterprise directly, skipping the form.
        vm.verifyEnterprise(server.baseUrl, "13800000003", "secret-pass")
        vm.settle()
        open("ai_settings")
        // An EMPLOYEE opening ai_settings must see the denied notice.
        waitFor("当前角色不能管理系统设置，请联系企业管理员。")
    }

    @Test
    fun signsInFromTheAccountEntryAndShowsTheEnterpriseSpace() {
        signIn("13800000001", "secret-pass")
        open("cloud_settings")
        val texts = waitFor("测试企业")
        assertTrue(texts.contains("超级管理员"))
        assertTrue(vm.state.value.cloudActive)
    }

    @Test
    fun wrongPasswordShowsTheServersRefusal() {
        signIn("13800000001", "wrong-pass")
        waitFor("账号或密码不正确")
        assertTrue(ui.texts().contains("登录企业空间"))
    }

    @Test
    fun invitedMemberShowsInTheMembersList() {
        signIn("13800000001", "secret-pass")
        open("cloud_settings")
        waitFor("邀请已审核成员")
        ui.click("生成邀请码")
        val texts = waitFor("邀请码")
        // The code is read as the text that follows the label in ui.texts() order.
        val code = texts[texts.indexOf("邀请码") + 1]
        ApiClient().send(server.baseUrl, "join", account("13800000002", "李审批").put("invite", code))
        ui.click("刷新成员")
        waitFor("李审批")
        ApiClient().send(server.baseUrl, "requestRegistration", account("13800000004", "周财务")
            .put("requestedRole", "FINANCE").put("enterpriseCode", vm.state.value.cloud!!.tenantId))
        ui.click("刷新成员")
        waitFor("周财务")
        ui.click("通过申请")
        ui.click("确认通过")
        waitFor("注册申请已通过")
        // Logging in with the shared password yields a token only once the request has been
        // approved.
        assertTrue(ApiClient().send(server.baseUrl, "login", account("13800000004", "")).has("token"))
    }

    @Test
    fun selfReviewPolicyIsChangedAndKept() {
        signIn("13800000001", "secret-pass")
        open("cloud_settings")
        waitFor("审批自己的单据")
        // Before any change, the policy mode is DENY.
        assertEquals("DENY", vm.state.value.selfReviewPolicy.mode)
        ui.click("修改策略")
        press("允许指定角色")
        press("超级管理员")
        ui.click("保存策略")
        vm.settle()
        // Syncing after the save reads the policy back through syncCompanyData, so the roles check
        // sees the kept value.
        vm.syncCompanyData()
        vm.settle()
        waitFor("允许指定角色")
        assertEquals(setOf("SUPER_ADMIN"), vm.state.value.selfReviewPolicy.roles)
    }

    @Test
    fun personalAiKeyIsSavedAndTested() {
        ChatModelServer("sk-test").use { model ->
            enterLocal()
            open("ai_settings")
            type("Base URL", model.baseUrl)
            type("API Key", "sk-test")
            ui.click("保存配置")
            vm.settle()
            assertTrue(vm.state.value.aiConfig.hasKey)
            assertEquals(model.baseUrl, vm.state.value.aiConfig.baseUrl)
            ui.click("测试连接")
            vm.settle()
            waitFor("真实服务响应：请仅回复：连接成功")
            assertTrue(model.requests.isNotEmpty())
        }
    }

    @Test
    fun enterpriseAiServiceIsSavedAndTestedAndABlankAddressIsRefused() {
        ChatModelServer("sk-team").use { model ->
            signIn("13800000001", "secret-pass")
            open("cloud_settings")
            waitFor("测试企业")
            open("ai_settings")
            waitFor("配置企业 AI 服务")
            type("Base URL", "")
            val save = ui.nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "启用企业 AI 服务" } }
            // With a blank Base URL the enable button carries the Disabled property, and the hint
            // is shown.
            assertTrue(save.config.contains(SemanticsProperties.Disabled))
            assertTrue(ui.texts().contains("请填写服务地址和模型"))
            type("Base URL", model.baseUrl)
            type("API Key", "sk-team")
            ui.click("启用企业 AI 服务")
            vm.settle()
            waitFor("企业 AI 服务已启用并验证，本企业成员无需自备 Key")
            ui.click("测试企业 AI 服务")
            vm.settle()
            waitFor("企业 AI 服务响应：连接测试")
        }
    }

    @Test
    fun settingsMenuOpensTheAccountAndAppearancePages() {
        enterLocal()
        open("settings")
        ui.click("企业与账号")
        ui.layout()
        assertTrue(ui.texts().toString(), "登录企业空间" in ui.texts())
        open("settings")
        scrollDown()
        ui.click("外观")
        ui.layout()
        assertTrue(ui.texts().toString(), "跟随系统" in ui.texts())
    }

    private fun scrollDown() {
        // Scrolls the first scrollable node 5000 px down to reach entries below the fold, such as
        // the appearance item and its summary.
        ui.nodes().first { it.config.getOrNull(SemanticsActions.ScrollBy) != null }.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 5000f)
        ui.layout()
    }
}
