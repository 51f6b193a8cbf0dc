package com.smd.aiexpense

import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.expense.ui.CloudSyncScreen
import app.expense.ui.ColorMode
import app.expense.ui.ThemeMode
import app.screens.AiSettingsScreen
import app.screens.AppearanceScreen
import app.screens.SettingsScreen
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
        vm.aiConfigStore.clearStoredKey()
        activity.destroy()
        server.close()
    }

    private fun start() {
        activity = launchWorkspace()
        vm = activity.vm
        ui = UiDriver(activity.get())
        vm.settle()
        host()
        ui.settle()
    }

    private fun account(phone: String, name: String) = JSONObject().put("username", phone).put("password", "secret-pass").put("name", name)

    private val route = mutableStateOf("settings")
    private val opened = ArrayList<String>()

    /** Until the app shell routes to them, the screens are shown in MainActivity with its view model, as the route table calls them. */
    private fun host() = activity.get().setContent {
        val state by vm.state.collectAsState()
        val theme = remember { mutableStateOf(ThemeMode.SYSTEM) }
        val color = remember { mutableStateOf(ColorMode.SYSTEM_DYNAMIC) }
        when (route.value) {
            "settings" -> SettingsScreen(state, vm, theme.value, color.value) { opened += it }
            "appearance" -> AppearanceScreen(theme.value, color.value, { theme.value = it }, { color.value = it }) {}
            "ai_settings" -> AiSettingsScreen(state, vm) {}
            else -> CloudSyncScreen(state, vm) {}
        }
    }

    private fun open(route: String) {
        this.route.value = route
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

    /** Idles until a text node reading exactly [text] shows (requests run off the main thread). */
    private fun waitFor(text: String): List<String> {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            val texts = ui.texts()
            if (text in texts) return texts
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
    fun settingsMenuOpensTheAccountAndAppearancePages() {
        open("settings")
        ui.click("企业与账号")
        val list = ui.nodes().first { it.config.getOrNull(SemanticsActions.ScrollBy) != null }
        list.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 5000f)
        ui.settle()
        ui.click("外观")
        assertEquals(listOf("cloud_settings", "appearance"), opened)
    }

    @Test
    fun appearanceChoiceIsHandedToTheAppTheme() {
        open("appearance")
        ui.click("深色")
        ui.click("品牌配色")
        open("settings")
        val list = ui.nodes().first { it.config.getOrNull(SemanticsActions.ScrollBy) != null }
        list.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 5000f)
        ui.settle()
        assertTrue(ui.texts().contains("深色 · 品牌配色"))
    }
}
