/*
 * Robolectric tests call WorkspaceViewModel directly, without clicks, after launching MainActivity
 * through launchWorkspace. setUp clears any stored AI key and enters local mode.
 * queryFromTheModelPagesOn adds a ChatModelServer for its own run only. Work is queued with
 * enqueueOperation or started by view-model calls. vm.settle() follows it, and the AppUiState it
 * returns is what each test checks.
 */
package com.smd.aiexpense

import android.os.Looper
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.assistant.queryResult
import app.assistant.saveRuleProposal
import app.assistant2.AssistantAction
import app.layout.FocusActions
import kotlinx.coroutines.awaitCancellation
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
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
        activity = launchWorkspace()
        vm = activity.vm
        // One AI setting for all tests too (see launchWorkspace): each test starts without a key.
        vm.aiConfigStore.clearStoredKey()
        vm.enterLocalMode()
        vm.settle()
    }

    @After
    fun tearDown() {
        vm.aiConfigStore.clearStoredKey()
        activity.destroy()
    }

    private fun expense(note: String) = JSONObject().put("category", "办公采购").put("merchant", "文具店").put("note", note)
        .put("amountCents", 12_00).put("occurredAt", System.currentTimeMillis())

    /**
     * Queues refreshSpace with a CREATE_EXPENSE action on the current state.
     * dismissedProposalWritesNothing shows the result is a pendingAction with no expense written
     * yet.
     */
    private fun stageExpense(note: String): AppUiState {
        vm.enqueueOperation("stage") { vm.refreshSpace(AssistantAction("CREATE_EXPENSE", "记一笔", expense(note), ""), vm.state.value, "确认") }
        return vm.settle()
    }

    @Test
    fun fixedPhraseOpensItsPage() {
        vm.analyzeRequest("规则中心")
        val state = vm.settle()
        // routeRequests records each page the assistant asked to open; "rules" is the route for AI
        // 规则中心.
        assertEquals("rules", routeRequests.last())
        assertEquals("已打开AI 规则中心，需要我继续时随时说。", state.conversation.last().content)
    }

    @Test
    fun queryFromTheModelPagesOn() {
        // Three expenses against a query limit of 2: page one sets hasMore, and page two starts at
        // offset 2 and holds the one remaining row.
        repeat(3) { n -> vm.confirm("CREATE_EXPENSE", expense("打印纸 $n")) }
        ChatModelServer().use { model ->
            vm.aiConfigStore.saveConfig(model.baseUrl, "deepseek-chat", "sk-test".toCharArray())
            vm.analyzeRequest("""列出费用 {"kind":"QUERY","title":"","payload":{"objectType":"expense","limit":2},"explanation":""}""")
            val first = vm.settle().conversation.last { it.queryPage != null }
            assertTrue(first.queryPage!!.getJSONObject("result").getBoolean("hasMore"))
            // The "more" button of the result card.
            vm.enqueueOperation("more", true) { vm.queryResult(first.id) }
            val next = vm.settle().conversation.last { it.queryPage != null }.queryPage!!.getJSONObject("result")
            assertEquals(2, next.getInt("offset"))
            assertEquals(1, next.getJSONArray("rows").length())
        }
    }

    @Test
    fun dismissedProposalWritesNothing() {
        val staged = stageExpense("打印纸")
        assertTrue(staged.pendingAction != null)
        // resumeDraft serves as the dismissal here: afterwards no action is pending and nothing
        // was written.
        vm.resumeDraft()
        val state = vm.settle()
        assertNull(state.pendingAction)
        assertTrue(state.expenses.isEmpty())
    }

    @Test
    fun offlineGrammarRuleIsSaved() {
        // No key is stored, so the sentence is handled without a model. The 500 in it becomes the
        // rule value 50000, the amount in cents, 500 × 100.
        vm.translateText("费用金额不能超过500元", null)
        val rule = vm.settle().pendingRules.single()
        assertEquals("50000", rule.value)
        vm.enqueueOperation("save rules") { vm.saveRuleProposal() }
        vm.settle()
        // The saved rule reaches the state through the Room flow, after the operation ends.
        repeat(500) { if (vm.state.value.rules.isEmpty()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        assertTrue(vm.state.value.rules.any { it.scope == "EXPENSE" && it.field == "amountCents" && it.value == "50000" && it.sourceText == "费用金额不能超过500元" })
    }

    @Test
    fun stoppingTheWaitEndsTheAiCallAndFreesItsSlot() {
        // An operation that never finishes keeps aiBusy set until something cancels it.
        vm.enqueueOperation("等待模型", true) { awaitCancellation() }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(vm.uiState.value.aiBusy)
        // The 停止等待 button of the assistant's status row (ExpenseScreenContent) runs this action.
        FocusActions(19, vm).invoke()
        val stopped = vm.settle()
        assertFalse(stopped.aiBusy)
        assertEquals("已停止等待", stopped.message)
        // A later operation must still run, which shows the stopped one no longer holds its slot.
        var ran = false
        vm.enqueueOperation("再问一次", true) { ran = true }
        vm.settle()
        assertTrue(ran)
    }
}
