package com.smd.aiexpense

import android.os.Looper
import app.assistant.WorkspaceViewModel
import app.net.ApiClient
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.AndroidKeyStoreStandIn
import standin.EnterpriseServer

/** Settings routes opened by the app's own route requests from MainActivity's shell. */
@RunWith(RobolectricTestRunner::class)
class SettingsRoutesTest {
    private val server = EnterpriseServer()
    private lateinit var activity: ActivityController<MainActivity>
    private lateinit var vm: WorkspaceViewModel
    private lateinit var ui: UiDriver

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        start()
    }

    @After
    fun stop() {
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

    private fun open(route: String) {
        vm.uiState.value = vm.uiState.value.copy(routeRequest = route)
        ui.settle()
    }

    private fun waitFor(text: String) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (text in ui.texts()) return
            Thread.sleep(20)
        }
        throw AssertionError("\"$text\" not shown; shown: ${ui.texts()}")
    }

    @Test
    fun memberWithoutTheRightSeesTheDeniedNotice() {
        val admin = ApiClient().send(server.baseUrl, "createEnterprise", JSONObject().put("username", "13800000001")
            .put("password", "secret-pass").put("name", "王管理").put("company", "测试企业"))
        val code = ApiClient().send(server.baseUrl, "createInvitation", JSONObject().put("role", "EMPLOYEE"), admin.getString("token"))
            .getString("code")
        ApiClient().send(server.baseUrl, "join", JSONObject().put("username", "13800000003").put("password", "secret-pass")
            .put("name", "赵员工").put("invite", code))
        vm.verifyEnterprise(server.baseUrl, "13800000003", "secret-pass")
        vm.settle()
        open("ai_settings")
        waitFor("当前角色不能管理系统设置，请联系企业管理员。")
    }
}
