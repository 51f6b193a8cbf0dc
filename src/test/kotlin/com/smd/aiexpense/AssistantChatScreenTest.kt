/*
 * Robolectric tests drive the assistant chat through the composed MainActivity. setUp launches the
 * local workspace, points the view model's AI config at a ChatModelServer and opens the assistant
 * from the bottom bar. send types into the first editable node through its SetText semantics
 * action, clicks 发送 and settles. settle runs the view model's work, then recomposition, then
 * layout, so texts and clicks see the new tree. Each prompt carries an action JSON after its
 * words, and the assertions show it returning as the model's answer: REPLY shows its explanation,
 * an unknown kind an issue, CREATE_EXPENSE a proposal, QUERY paged rows.
 */
package com.smd.aiexpense

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import app.assistant.WorkspaceViewModel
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

/** The assistant chat as MainActivity's shell opens it, on the view model it creates, the AI chat stand-in on loopback. */
@RunWith(RobolectricTestRunner::class)
class AssistantChatScreenTest {
    private lateinit var activity: ActivityController<MainActivity>
    private lateinit var vm: WorkspaceViewModel
    private lateinit var ui: UiDriver
    private lateinit var model: ChatModelServer

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        activity = launchLocalWorkspace()
        vm = activity.vm
        model = ChatModelServer()
        vm.aiConfigStore.saveConfig(model.baseUrl, "deepseek-chat", "sk-test".toCharArray())
        ui = UiDriver(activity.get())
        ui.settle()
        // The bottom bar's entry to the assistant.
        ui.click("助手")
        settle()
    }

    @After
    fun tearDown() {
        model.close()
        // The stored key outlives the activity, so it is cleared here for the next test.
        vm.aiConfigStore.clearStoredKey()
        activity.destroy()
        // Runs Compose's pending dispatch while this test's looper lives (else the next test's screens never recompose).
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun send(text: String) {
        // Relies on the chat input being the first node on screen that accepts SetText.
        ui.nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        ui.settle()
        ui.click("发送")
        settle()
    }

    private fun settle() { vm.settle(); ui.settle(); ui.layout() }

    @Test
    fun typedRequestShowsTheReply() {
        send("""报销怎么走 {"kind":"REPLY","title":"","payload":{},"explanation":"先记费用，再建报销单"}""")
        assertTrue(ui.texts().any { "先记费用，再建报销单" in it })
    }

    @Test
    fun plainQuestionShowsItAndItsReply() {
        send("报销流程是什么")
        // The question, then the stand-in's REPLY echoing it (not the prompt's own reply template).
        assertEquals("${ui.texts()}", 2, ui.texts().count { it == "报销流程是什么" })
        assertTrue(vm.state.value.issues.isEmpty())
    }

    @Test
    fun failedRequestShowsItsReason() {
        send("""试试 {"kind":"FLY","title":"","payload":{},"explanation":""}""")
        // The single recorded issue's message must appear verbatim as one of the texts on screen.
        assertTrue("${ui.texts()}", ui.texts().any { it == vm.state.value.issues.single().message })
    }

    @Test
    fun confirmedProposalWritesItsRecordAndShowsDone() {
        val payload = """{"category":"办公采购","merchant":"文具店","note":"打印纸","amountCents":1200,"occurredAt":${System.currentTimeMillis()}}"""
        send("""记一笔 {"kind":"CREATE_EXPENSE","title":"记一笔","payload":$payload,"explanation":""}""")
        assertTrue(ui.texts().contains("待确认 · 创建费用"))
        ui.click("确认执行")
        settle()
        // single() also proves the confirmation wrote exactly one expense.
        assertEquals("文具店", vm.state.value.expenses.single().merchant)
        assertTrue(ui.texts().none { it.startsWith("待确认 · ") })
        assertTrue(ui.texts().contains("已确认执行"))
    }

    @Test
    fun quickCommandOpensItsPage() {
        // The quick-command chip above the input (AssistantPageContent's QuickCommandHandler).
        ui.click("规则中心")
        settle()
        assertTrue("${ui.texts()}", "AI 规则中心" in ui.texts())
    }

    @Test
    fun dismissedProposalWritesNothing() {
        val payload = """{"category":"办公采购","merchant":"文具店","note":"打印纸","amountCents":1200,"occurredAt":${System.currentTimeMillis()}}"""
        send("""记一笔 {"kind":"CREATE_EXPENSE","title":"记一笔","payload":$payload,"explanation":""}""")
        ui.click("暂不执行")
        settle()
        // Dismissal must leave the expense list empty, not just hide the card.
        assertTrue(vm.state.value.expenses.isEmpty())
        assertTrue("${ui.texts()}", ui.texts().contains("已取消"))
    }

    @Test
    fun pendingDraftReopensFromTheDraftsList() {
        // Creates an EXPENSE edit session straight through the view model; 12_00 is 1200 cents.
        vm.saveAndReturnDraft("EXPENSE", null, null, JSONObject().put("category", "办公采购").put("merchant", "花店").put("amountCents", 12_00),
            java.util.UUID.randomUUID().toString())
        settle()
        val draft = vm.state.value.editSessions.single { it.objectType == "EXPENSE" }
        // The drafts panel is shown by its toggle (AssistantPageContent's PanelToggle).
        assertTrue(ui.texts().none { "花店" in it })
        ui.click("草稿箱")
        settle()
        ui.click("花店")
        settle()
        // The click is checked through draftReloadSessionId, which must name the saved session.
        assertEquals(draft.id, vm.state.value.draftReloadSessionId)
    }

    @Test
    fun queryShowsItsRowsAndLoadsMore() {
        // Three expenses are written through vm.confirm, bypassing the chat, so the query has more
        // rows than its limit.
        listOf("文具店", "书店", "花店").forEach { merchant ->
            vm.confirm("CREATE_EXPENSE", JSONObject().put("category", "办公采购").put("merchant", merchant).put("note", "打印纸")
                .put("amountCents", 12_00).put("occurredAt", System.currentTimeMillis()))
        }
        send("""列出费用 {"kind":"QUERY","title":"","payload":{"objectType":"expense","limit":2},"explanation":""}""")
        // Matches rows shaped like "1. 书店": a one-digit index, a dot, a space and one of the three
        // merchants.
        val rows = { ui.texts().filter { Regex("""^\d\. (文具店|书店|花店)$""").matches(it) } }
        val firstPage = rows()
        // With limit 2, the first page numbers exactly rows 1 and 2; which merchants they hold is
        // left open.
        assertEquals("${ui.texts()}", listOf("1. ", "2. "), firstPage.map { it.take(3) })
        assertTrue("${ui.texts()}", "加载更多" in ui.texts())
        ui.click("加载更多")
        settle()
        // The next page holds the one expense the first did not show.
        val third = rows().singleOrNull { it.startsWith("3. ") }?.drop(3)
        assertTrue("${ui.texts()} / ${vm.state.value.conversation.map { it.content }}", third != null)
        // Worked: the two names from page one plus the third from page two must make all three, so
        // page two neither repeats nor skips a row.
        assertEquals(setOf("文具店", "书店", "花店"), firstPage.map { it.drop(3) }.toSet() + third)
    }
}
