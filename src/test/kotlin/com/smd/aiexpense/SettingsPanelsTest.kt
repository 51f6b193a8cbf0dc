package com.smd.aiexpense

import android.content.Context
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import app.assistant.WorkspaceViewModel
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.AndroidKeyStoreStandIn
import standin.EnterpriseServer

/** Settings pages reached from MainActivity's shell by the app's own route requests. */
@RunWith(RobolectricTestRunner::class)
class SettingsPanelsTest {
    private val server = EnterpriseServer()
    private lateinit var activity: ActivityController<MainActivity>
    private lateinit var vm: WorkspaceViewModel
    private lateinit var ui: UiDriver

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        activity = launchWorkspace()
        vm = activity.vm
        ui = UiDriver(activity.get())
        vm.settle()
        ui.settle()
    }

    @After
    fun stop() {
        activity.get().getSharedPreferences("appearance", Context.MODE_PRIVATE).edit().clear().commit()
        vm.wipeLocalState()
        activity.destroy()
        server.close()
    }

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

    /** Clicks the node reading exactly [label] (the code field's label also holds "验证"). */
    private fun press(label: String) {
        val node = ui.nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } && n.config.getOrNull(SemanticsActions.OnClick) != null }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        ui.settle()
    }

    /** Idles until a text node reading exactly [text] shows (requests run off the main thread). */
    private fun waitFor(text: String) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (text in ui.texts()) return
            Thread.sleep(20)
        }
        throw AssertionError("\"$text\" not shown; shown: ${ui.texts()}")
    }

    @Test
    fun enterpriseIsCreatedWithAnEmailVerifiedByCode() {
        val email = "wang@example.com"
        open("cloud_settings")
        type("服务地址", server.baseUrl)
        press("创建企业")
        type("管理员账号", email)
        type("姓名", "王管理")
        type("企业名称", "测试企业")
        type("密码（至少 8 位）", "secret-pass")
        press("发送验证码")
        waitFor("验证码已发送，五分钟内有效")
        type("验证码", server.mailbox.getValue(email))
        press("验证")
        waitFor("邮箱已验证")
        ui.click("创建并进入企业")
        vm.settle()
        waitFor("测试企业")
        assertTrue(vm.state.value.cloudActive)
    }

    @Test
    fun themeModeChosenInAppearancePersistsAcrossARestart() {
        open("appearance")
        ui.click("深色")
        activity.destroy()
        activity = launchWorkspace()
        vm = activity.vm
        ui = UiDriver(activity.get())
        vm.settle()
        open("appearance")
        val selected = ui.nodes().filter { it.config.getOrNull(SemanticsProperties.Selected) == true }
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { text -> text.text } }
        assertTrue(selected.toString(), "深色" in selected && "跟随系统" !in selected)
    }
}
