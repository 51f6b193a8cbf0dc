package com.smd.aiexpense

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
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

/** The settings, appearance, AI and enterprise-account screens as MainActivity shows them, against the stand-ins on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    private val server = EnterpriseServer()
    private lateinit var activity: ActivityController<MainActivity>
    private lateinit var vm: WorkspaceViewModel
    private lateinit var ui: UiDriver

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        ApiClient().send(server.baseUrl, "createEnterprise", account("13800000001", "王管理").put("company", "测试企业"))
        start()
    }

    @After
    fun stop() {
        // The view-model factory keeps the first test's application: its stored session goes with this test.
        vm.wipeLocalState()
        activity.destroy()
        server.close()
    }

    private fun start() {
        activity = launchWorkspace()
        vm = activity.vm
        ui = UiDriver(activity.get())
        vm.settle()
        ui.settle()
    }

    private fun account(phone: String, name: String) = JSONObject().put("username", phone).put("password", "secret-pass").put("name", name)

    /** Opens a route the way the app's own route requests do. */
    private fun open(route: String) {
        vm.uiState.value = vm.uiState.value.copy(routeRequest = route)
        ui.settle()
    }

    private fun type(label: String, text: String) {
        val field = ui.nodes().first { n ->
            n.config.getOrNull(SemanticsActions.SetText) != null &&
                n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label }
        }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        ui.settle()
    }

    /** Idles until [text] shows (requests run off the main thread). */
    private fun waitFor(text: String): List<String> {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            val texts = ui.texts()
            if (texts.any { text in it }) return texts
            Thread.sleep(20)
        }
        throw AssertionError("\"$text\" not shown; shown: ${ui.texts()}")
    }

    private fun signIn(user: String, password: String) {
        open("cloud_settings")
        type("服务地址", server.baseUrl)
        type("邮箱、手机号或账号", user)
        type("密码", password)
        ui.click("登录企业空间")
        vm.settle()
        ui.settle()
    }

    @Test
    fun signsInFromCloudSettingsAndShowsTheEnterpriseSpace() {
        signIn("13800000001", "secret-pass")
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
        waitFor("成员与邀请")
        ui.click("生成邀请码")
        val texts = waitFor("邀请码")
        val code = texts[texts.indexOf("邀请码") + 1]
        ApiClient().send(server.baseUrl, "join", account("13800000002", "李审批").put("invite", code))
        ui.click("刷新成员")
        waitFor("李审批")
    }

    @Test
    fun personalAiKeyIsSavedAndTested() {
        ChatModelServer("sk-test").use { model ->
            open("ai_settings")
            type("Base URL", model.baseUrl)
            type("API Key", "sk-test")
            ui.click("保存配置")
            vm.settle()
            assertTrue(vm.state.value.aiConfig.hasKey)
            assertEquals(model.baseUrl, vm.state.value.aiConfig.baseUrl)
            ui.click("测试连接")
            vm.settle()
            waitFor("AI 服务连接正常")
            assertTrue(model.requests.isNotEmpty())
        }
    }

    @Test
    fun themeModeChosenInAppearancePersistsAcrossARestart() {
        open("appearance")
        ui.click("深色")
        activity.destroy()
        start()
        open("appearance")
        val dark = ui.nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "深色" } }
        assertEquals(true, dark.config.getOrNull(SemanticsProperties.Selected))
    }

    @Test
    fun memberWithoutTheRightSeesTheDeniedNotice() {
        signIn("13800000001", "secret-pass")
        waitFor("成员与邀请")
        ui.click("生成邀请码")
        val texts = waitFor("邀请码")
        val code = texts[texts.indexOf("邀请码") + 1]
        ApiClient().send(server.baseUrl, "join", account("13800000003", "赵员工").put("invite", code))
        vm.signOut()
        vm.settle()
        signIn("13800000003", "secret-pass")
        open("ai_settings")
        waitFor("当前角色不能管理系统设置")
    }
}
