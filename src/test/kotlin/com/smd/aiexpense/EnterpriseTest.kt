/*
 * Exercises ApiClient against a local enterprise server that each test instance starts. send posts
 * a named action with a JSON body and an optional token, and pull fetches the snapshot that a
 * token can see. Each test first creates an enterprise, whose response carries the administrator's
 * token, then uses that token or a login token for the calls under test. Failures arrive as
 * ApiException, whose HTTP status and code the tests check. The server is closed after each test.
 */
package com.smd.aiexpense

import app.json.ApiException
import app.net.ApiClient
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.EnterpriseServer

/** The app's ApiClient against the enterprise server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class EnterpriseTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server and its own base
     * URL.
     */
    private val server = EnterpriseServer()
    private val api = ApiClient()
    private val endpoint = server.baseUrl

    @After
    fun stop() = server.close()

    /**
     * The shared password is set here. Logins reuse it by passing the same phone, and the
     * wrong-password case overrides it with put.
     */
    private fun account(phone: String, name: String) =
        JSONObject().put("username", phone).put("password", "secret-pass").put("name", name)

    private fun createEnterprise(): String =
        api.send(endpoint, "createEnterprise", account("13800000001", "王管理").put("company", "测试企业")).getString("token")

    @Test
    fun registersAndSignsIn() {
        createEnterprise()
        val session = api.send(endpoint, "login", account("13800000001", ""))
        // Tokens are passed to pull and send as a CharArray.
        val snapshot = api.pull(endpoint, session.getString("token").toCharArray())
        val identity = snapshot.getJSONObject("identity")
        // The account that created the enterprise is its super administrator.
        assertEquals("王管理" to "SUPER_ADMIN", identity.getString("name") to identity.getString("role"))
        val wrong = assertThrows(ApiException::class.java) {
            api.send(endpoint, "login", account("13800000001", "").put("password", "wrong-pass"))
        }
        assertEquals(401, wrong.httpStatus)
        api.send(endpoint, "logout", JSONObject(), session.getString("token").toCharArray())
        val expired = assertThrows(ApiException::class.java) { api.pull(endpoint, session.getString("token").toCharArray()) }
        // After logout, pulling with the same token is refused with status 401 and the
        // UNAUTHORIZED code.
        assertEquals(401 to "UNAUTHORIZED", expired.httpStatus to expired.code)
    }

    @Test
    fun writeAppearsAfterPull() {
        val token = createEnterprise()
        // A new enterprise starts with no expenses.
        assertEquals(0, api.pull(endpoint, token.toCharArray()).getJSONArray("expenses").length())
        val expense = JSONObject().put("id", "e-1").put("category", "TRAVEL").put("merchant", "铁路")
            .put("amountCents", 12_300).put("occurredAt", 1_700_000_000_000).put("note", "").put("fieldsJson", "{}")
            .put("currency", "CNY").put("version", 1)
        // Besides the payload, the command carries an operation id and a snapshot mode. The
        // receipt echoes the id of the created expense.
        val receipt = api.send(endpoint, "command", JSONObject().put("command", "createExpense").put("payload", expense)
            .put("operationId", "op-1").put("snapshotMode", "pages"), token.toCharArray())
        assertEquals("e-1", receipt.getString("id"))
        val rows = api.pull(endpoint, token.toCharArray()).getJSONArray("expenses")
        assertEquals(1, rows.length())
        assertEquals(12_300L, rows.getJSONObject(0).getLong("amountCents"))
        // The server lists the row as AVAILABLE, although the payload gave no status.
        assertEquals("AVAILABLE", rows.getJSONObject(0).getString("status"))
    }

    @Test
    fun invitedMemberIsListed() {
        val token = createEnterprise()
        // The invitation code fixes the role of whoever joins with it. The join call below sends
        // no token.
        val code = api.send(endpoint, "createInvitation", JSONObject().put("role", "APPROVER"), token.toCharArray()).getString("code")
        api.send(endpoint, "join", account("13800000002", "李审批").put("invite", code))
        val members = api.send(endpoint, "members", JSONObject(), token.toCharArray()).getJSONArray("members")
        // single fails if the invited member is missing or listed twice.
        val joined = (0 until members.length()).map { members.getJSONObject(it) }.single { it.getString("name") == "李审批" }
        assertEquals("APPROVER", joined.getString("role"))
        assertTrue(joined.getBoolean("active"))
    }
}
