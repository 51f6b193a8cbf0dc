package com.smd.aiexpense

import android.os.Looper
import androidx.lifecycle.viewModelScope
import app.assistant.AppUiState
import app.assistant.ConfirmDraftAction
import app.assistant.WorkspaceViewModel
import app.assistant.queryResult
import app.assistant.saveRuleProposal
import app.assistant2.AssistantAction
import java.util.UUID
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.AndroidKeyStoreStandIn
import standin.ChatModelServer

/** The assistant through the view model as MainActivity creates it, in the local space, on real Room. */
@RunWith(RobolectricTestRunner::class)
class AssistantTest {
    private lateinit var vm: WorkspaceViewModel
    private lateinit var activity: ActivityController<MainActivity>

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        vm = activity.get().viewModelLazy.value
        // One database and one AI setting for all tests (see LedgerTest): each test starts empty and without a key.
        Thread { vm.repository.database.clearAllTables() }.apply { start() }.join()
        vm.aiConfigStore.clearStoredKey()
        vm.viewModelScope.launch { vm.state.collect {} }
        vm.enterLocalMode()
        settle()
    }

    @After
    fun tearDown() {
        activity.destroy()
    }

    private fun settle(): AppUiState {
        var quiet = 0
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            quiet = if (vm.authMode.running.isEmpty()) quiet + 1 else 0
            if (quiet > 20) return vm.state.value
            Thread.sleep(5)
        }
        throw AssertionError("operations did not finish")
    }

    private fun stageExpense(note: String): AppUiState {
        val payload = JSONObject().put("category", "办公采购").put("merchant", "文具店").put("note", note)
            .put("amountCents", 12_00).put("occurredAt", System.currentTimeMillis())
        vm.enqueueOperation("stage") { vm.refreshSpace(AssistantAction("CREATE_EXPENSE", "记一笔", payload, ""), vm.state.value, "确认") }
        return settle()
    }

    @Test
    fun fixedPhraseOpensItsPage() {
        vm.analyzeRequest("规则中心")
        val state = settle()
        assertEquals("rules", state.routeRequest)
        assertEquals("已打开AI 规则中心，需要我继续时随时说。", state.conversation.last().content)
    }

    @Test
    fun queryFromTheModelPagesOn() {
        repeat(3) { n ->
            val shown = stageExpense("打印纸 $n")
            vm.enqueueOperation("confirm", block = ConfirmDraftAction(vm, shown, shown.pendingAction!!, null, shown, shown.pendingAction!!.payload, UUID.randomUUID().toString())::invoke)
            settle()
        }
        ChatModelServer().use { model ->
            vm.aiConfigStore.saveConfig(model.baseUrl, "deepseek-chat", "sk-test".toCharArray())
            vm.analyzeRequest("""列出费用 {"kind":"QUERY","title":"","payload":{"objectType":"expense","limit":2},"explanation":""}""")
            val first = settle().conversation.last { it.queryPage != null }
            assertTrue(first.queryPage!!.getJSONObject("result").getBoolean("hasMore"))
            // The "more" button of the result card.
            vm.enqueueOperation("more", true) { vm.queryResult(first.id) }
            val next = settle().conversation.last { it.queryPage != null }.queryPage!!.getJSONObject("result")
            assertEquals(2, next.getInt("offset"))
            assertEquals(1, next.getJSONArray("rows").length())
        }
    }

    @Test
    fun dismissedProposalWritesNothing() {
        val staged = stageExpense("打印纸")
        assertTrue(staged.pendingAction != null)
        vm.resumeDraft()
        val state = settle()
        assertNull(state.pendingAction)
        assertTrue(state.expenses.isEmpty())
    }

    @Test
    fun offlineGrammarRuleIsSaved() {
        vm.translateText("费用金额不能超过500元", null)
        val rule = settle().pendingRules.single()
        assertEquals("50000", rule.value)
        vm.enqueueOperation("save rules") { vm.saveRuleProposal() }
        settle()
        // The saved rule reaches the state through the Room flow, after the operation ends.
        repeat(500) { if (vm.state.value.rules.isEmpty()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        assertTrue(vm.state.value.rules.any { it.scope == "EXPENSE" && it.field == "amountCents" && it.value == "50000" })
    }
}
