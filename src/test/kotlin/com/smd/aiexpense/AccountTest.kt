/*
 * Robolectric tests drive SessionViewModel against an EnterpriseServer at its baseUrl. setUp
 * installs AndroidKeyStoreStandIn ahead of any SecureStore use and saves the server URL as the
 * cloud_session endpoint. It then creates, straight through ApiClient, an enterprise whose admin
 * 13800000001 every test can sign in as. Each view-model call is followed by settle(), which waits
 * until busy clears. Assertions then read the returned CloudAccountUiState or ask the server
 * directly with ApiClient.
 */
package com.smd.aiexpense

import android.app.Application
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.expense.ui.CloudAccountUiState
import app.expense.ui.EmailAuthAction
import app.expense.ui.SessionTask
import app.expense.ui.SessionViewModel
import app.expense.viewmodel.CreateInvitationTask
import app.net.ApiClient
import app.secure.SecureStore
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.AndroidKeyStoreStandIn
import standin.EnterpriseServer

/** The account view model as the screens get it, against the enterprise server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * JUnit builds a new instance per test method, so each test gets its own server, closed again
     * in stop().
     */
    private val server = EnterpriseServer()
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var vm: SessionViewModel
    private lateinit var enterpriseCode: String

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        // The stored endpoint setting points the app at the stand-in.
        SecureStore(app, "cloud_session").saveConfig(server.baseUrl, "", null)
        enterpriseCode = ApiClient().send(server.baseUrl, "createEnterprise", account("13800000001", "王管理").put("company", "测试企业"))
            .getString("enterpriseCode")
        vm = ViewModelProvider(ViewModelStore(), ViewModelProvider.AndroidViewModelFactory(app))[SessionViewModel::class.java]
    }

    @After
    fun stop() = server.close()

    private fun account(phone: String, name: String) =
        JSONObject().put("username", phone).put("password", "secret-pass").put("name", name)

    private fun settle(): CloudAccountUiState {
        // Allows at most 1000 rounds of idling the main looper and sleeping 10 ms, about 10
        // seconds, before the request counts as hung. The sleep lets work off the main looper move
        // on between idles.
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (!vm.uiState.value.busy) return vm.uiState.value
            Thread.sleep(10)
        }
        fail("request did not finish")
        // Assert.fail always throws but is declared to return nothing, so this throw gives the
        // function the end its return type needs.
        throw AssertionError()
    }

    @Test
    fun signsIn() {
        vm.login("13800000001", "secret-pass")
        val state = settle()
        assertNull(state.error)
        assertEquals("login", state.refreshedSection)
        val token = SecureStore(app, "cloud_session").sessionToken()!!
        // Checks the stored token on the server itself: with it, enterpriseAccess reports the
        // enterprise's creator as SUPER_ADMIN.
        assertEquals("SUPER_ADMIN", ApiClient().send(server.baseUrl, "enterpriseAccess", JSONObject(), token).getString("role"))
    }

    @Test
    fun invitedMemberIsListed() {
        vm.login("13800000001", "secret-pass")
        settle()
        vm.launchRequest("正在创建成员邀请", CreateInvitationTask(vm, null, "APPROVER"))
        val code = settle().invitation!!
        // The invitee joins straight at the server with the invitation code. Only the refresh that
        // follows brings the new member into the view model's list.
        ApiClient().send(server.baseUrl, "join", account("13800000002", "李审批").put("invite", code))
        vm.launchRequest("正在刷新成员与注册申请", SessionTask(0, vm))
        val member = settle().members.single { it.name == "李审批" }
        assertEquals("APPROVER", member.role)
        assertTrue(member.active)
    }

    @Test
    fun wrongPasswordShowsServerRefusal() {
        vm.login("13800000001", "wrong-pass")
        assertEquals("账号或密码不正确", settle().error)
        // A refused login must leave no session token behind.
        assertNull(SecureStore(app, "cloud_session").sessionToken())
    }

    @Test
    fun registersWithVerifiedEmail() {
        val email = "zhang@example.com"
        vm.requestEmailCode(server.baseUrl, email, "register")
        settle()
        // The code comes from the server's mailbox map for that address; getValue fails if no code
        // was sent.
        vm.launchRequest("正在验证邮箱", EmailAuthAction(vm, server.baseUrl, email, "register", server.mailbox.getValue(email)))
        settle()
        vm.submitRegistration(server.baseUrl, email, "张三", "secret-pass", "FINANCE", enterpriseCode)
        val state = settle()
        assertNull(state.error)
        assertEquals("registration", state.refreshedSection)
        vm.login("13800000001", "secret-pass")
        settle()
        vm.launchRequest("正在刷新成员与注册申请", SessionTask(0, vm))
        // The email registration shows up with the address in the member's phone field, still
        // PENDING with the requested FINANCE role.
        val applicant = settle().members.single { it.phone == email }
        assertEquals("PENDING" to "FINANCE", applicant.approvalStatus to applicant.requestedRole)
    }
}
