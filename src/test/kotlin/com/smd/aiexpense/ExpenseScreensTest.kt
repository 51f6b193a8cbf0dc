/*
 * Drives the expense, application and detail pages that the shell opens from route requests, over
 * a locally launched workspace and its Compose semantics tree. Each test starts on the new-expense
 * page opened in setUp. open sets routeRequest and settles. The helpers find nodes by text, scroll
 * the page's list until the wanted node is composed, invoke its SetText or OnClick action and
 * settle again. Records are seeded through vm.confirm, saveEdit or direct DAO inserts, and the
 * assertions read both the view model's state and the texts left on screen.
 */
package com.smd.aiexpense

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.assistant.DraftIdentity
import app.assistant.SaveInvoiceCoroutine
import app.assistant.WorkspaceViewModel
import app.claim.EditSessionEntity
import app.claim.InvoiceEntity
import app.claim2.DraftHelper
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import java.util.UUID

/** The add/edit expense and expense detail screens as MainActivity's shell opens them, writing through its view model on real Room. */
@RunWith(RobolectricTestRunner::class)
class ExpenseScreensTest {
    private lateinit var activity: ActivityController<MainActivity>
    private lateinit var vm: WorkspaceViewModel
    private lateinit var ui: UiDriver

    @Before
    fun setUp() {
        activity = launchLocalWorkspace()
        vm = activity.vm
        ui = UiDriver(activity.get())
        // Every test begins on the new-expense page. Tests that need another page open it over
        // this one.
        open("new_expense")
    }

    @After
    fun tearDown() {
        activity.destroy()
        // The UI is settled after destroy, so work posted during teardown runs before the next
        // test.
        ui.settle()
    }

    private fun settle() {
        vm.settle()
        ui.settle()
        // The view model is settled a second time because the UI's settle can queue more
        // view-model work.
        vm.settle()
    }

    /** Opens [route] as the view model's route requests do, through the shell's DocumentRouteEffect. */
    private fun open(route: String) {
        // Opens the page the same way the view model does, by setting routeRequest, so the shell's
        // route handling is exercised.
        vm.uiState.value = vm.uiState.value.copy(routeRequest = route)
        settle()
        ui.layout()
    }

    /** The node [match] picks, scrolling the page's list until it is composed. */
    private fun scrollTo(match: (SemanticsNode) -> Boolean): SemanticsNode {
        // At most eight scroll steps of 400 pixels each, then one last lookup. If the node is
        // never found, the failure message lists the page's texts.
        repeat(8) {
            ui.layout()
            // Returns as soon as the node is composed, before any scroll.
            ui.nodes().firstOrNull(match)?.let { return it }
            (ui.nodes().firstOrNull { SemanticsActions.ScrollBy in it.config } ?: throw AssertionError(ui.texts().toString()))
                .config[SemanticsActions.ScrollBy].action!!.invoke(0f, 400f)
            ui.layout()
        }
        return ui.nodes().firstOrNull(match) ?: throw AssertionError(ui.texts().toString())
    }

    /**
     * With exactly false, a label such as 金额 also matches 费用金额, which is why press asks for an
     * exact match.
     */
    private fun SemanticsNode.reads(label: String, exactly: Boolean = false) =
        config.getOrNull(SemanticsProperties.Text).orEmpty().any { if (exactly) it.text == label else label in it.text }

    private fun type(label: String, value: String) {
        // Picks the first editable node whose text mentions the label, so a field is found by the
        // label text in its own semantics.
        scrollTo { SemanticsActions.SetText in it.config && it.reads(label) }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        settle()
    }

    /** Presses the button labelled exactly [label] (a dialog's message may quote it). */
    private fun press(label: String) {
        scrollTo { SemanticsActions.OnClick in it.config && it.reads(label, true) }.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    @Test
    fun mealExpenseWithItsMerchantIsSavedUnderTheDefaultPolicyAndShown() {
        ui.click("餐饮")
        type("费用金额", "88.5")
        type("商户", "老北京饭店")
        type("消费城市", "北京")
        type("总人数", "3")
        ui.click("保存费用")
        // The shell goes back to the home page, and the main looper goes idle again (vm.settle() idles it).
        settle()
        val expense = vm.state.value.expenses.single()
        // 88.5 typed in yuan is stored as 8850 cents.
        assertEquals(8850L, expense.amountCents)
        assertEquals("老北京饭店", expense.merchant)
        // 事前申请 on the laid-out page is taken as the sign that the home page is shown.
        assertTrue(ui.layout().toString(), "事前申请" in ui.layout())
        // The saved expense's edit session is ended: no draft of it is left for the next 新建.
        assertTrue(vm.state.value.editSessions.toString(), vm.state.value.editSessions.none { it.targetId == "new" })
        open("expense/" + expense.id)
        // The detail page formats the stored amount as ¥88.50.
        assertTrue(ui.texts().toString(), ui.texts().containsAll(listOf("费用详情", "老北京饭店", "¥88.50")))
    }

    @Test
    fun anEditedExpenseIsSavedAndTheEditorLeaves() {
        val saved = vm.confirm("CREATE_EXPENSE", JSONObject().put("category", "办公采购").put("merchant", "文具店").put("note", "打印纸")
            .put("amountCents", 8_00).put("occurredAt", System.currentTimeMillis())).expenses.single()
        open("expense/" + saved.id)
        press("编辑")
        type("费用金额", "99")
        press("保存费用")
        assertEquals(99_00L, vm.state.value.expenses.single().amountCents)
        // After saving, the editor's 编辑费用 title is gone, and the detail page shows the new amount
        // as ¥99.00.
        assertTrue(ui.layout().toString(), "编辑费用" !in ui.layout() && "¥99.00" in ui.texts())
    }

    @Test
    fun emptyRequiredFieldIsRefusedWithItsMessage() {
        // The category prompt is shown before any field is touched.
        assertTrue("请选择费用类型" in ui.texts())
        ui.click("办公采购")
        type("费用金额", "30")
        // The ledger's default policy requires the merchant, and nothing filled it in.
        assertTrue("请填写商户或收款方" in ui.texts())
        val save = ui.nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "保存费用" } }
        // The save button is disabled, so it is not clicked. The state check confirms that nothing
        // was written.
        assertTrue(SemanticsProperties.Disabled in save.config)
        assertTrue(vm.settle().expenses.none { it.amountCents == 30_00L })
    }

    @Test
    fun leftEditKeepsItsDraftAndResumesIt() {
        val saved = vm.confirm("CREATE_EXPENSE", JSONObject().put("category", "办公采购").put("merchant", "文具店").put("note", "打印纸")
            .put("amountCents", 8_00).put("occurredAt", System.currentTimeMillis())).expenses.single()
        open("expense_edit/" + saved.id)
        type("费用金额", "9.9")
        // Going back from a changed edit page asks first. 保留并离开 leaves the page and keeps the
        // draft.
        activity.get().onBackPressedDispatcher.onBackPressed()
        settle()
        press("保留并离开")
        // Back on the page it was opened from.
        assertTrue(ui.layout().toString(), "记一笔费用" in ui.layout())
        // The stored expense keeps its 8_00 amount; only the draft holds 9.9.
        assertEquals(8_00L, vm.state.value.expenses.single().amountCents)
        open("expense_edit/" + saved.id)
        // Reopening the same edit route restores the draft's 9.9 in the amount field.
        assertTrue(ui.nodes().any { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "9.9" })
    }

    @Test
    fun aChangedApplicationAsksBeforeItLeaves() {
        open("new_application")
        type("申请标题", "上海出差")
        activity.get().onBackPressedDispatcher.onBackPressed()
        settle()
        // A new application with a typed title counts as changed, so going back asks before
        // leaving.
        assertTrue(ui.texts().toString(), "离开申请编辑？" in ui.texts())
    }

    @Test
    fun applicationWithATripIsRefusedWithItsReasonsThenSavedSubmittedAndListedInApprovals() {
        open("new_application")
        assertTrue(ui.texts().toString(), "申请信息" in ui.texts())
        type("申请标题", "上海出差")
        type("申请事由", "客户拜访")
        type("部门", "销售部")
        // The first commit's list (FormLazyColumnContent): the fields' section, the lines' and trips' headers, the total last.
        listOf("申请明细", "行程信息", "申请总额").forEach { section -> scrollTo { it.reads(section, true) } }
        // The page's save bar stays off until a budget line is there, and says so.
        assertTrue(ui.texts().toString(), "请至少添加一项预算明细" in ui.texts())
        // Each budget line and each trip is entered in a dialog confirmed with 确定.
        press("添加申请明细")
        type("金额（元）", "800")
        type("说明", "机票")
        press("确定")
        press("添加一段行程")
        type("出发城市", "北京")
        type("到达城市", "上海")
        // Only a start time is given, so the trip lacks its end.
        type("开始时间", "2026-12-20 08:00")
        press("确定")
        press("保存申请草稿")
        // Refused for the trip's missing end only (its keys are those the repository checks), and the editor says why.
        assertTrue(vm.state.value.applications.isEmpty())
        assertTrue(ui.texts().toString(), ui.texts().any { "第 1 段行程需填写起止城市及正确的起止时间" in it })
        // The budget-line prompt is gone because a line now exists, so only the trip error
        // remains.
        assertTrue(ui.texts().none { "申请明细" in it && "至少" in it })
        // The trip row's label joins the two cities with an arrow and adds the start time.
        // Pressing it reopens the trip's dialog.
        press("北京 → 上海  2026-12-20 08:00")
        type("结束时间", "2026-12-22 18:00")
        press("确定")
        press("保存申请草稿")
        // single() confirms that the second save stored exactly one application.
        val application = vm.state.value.applications.single()
        // The trip as changed in its dialog is the saved application's.
        val trip = JSONArray(application.tripsJson).getJSONObject(0)
        assertEquals(listOf("北京", "上海", "2026-12-22 18:00"), listOf(trip.getString("departure"), trip.getString("arrival"), trip.getString("endTime")))
        press("提交")
        press("确认提交")
        // The submit confirmation turns the draft into SUBMITTED.
        assertEquals("SUBMITTED", vm.state.value.applications.single().status)
        scrollTo { it.reads("北京 → 上海") }
        // After submitting, the page shows the application number, the ¥800.00 total, the trip
        // time and a 撤回 action.
        assertTrue(ui.texts().toString(), ui.texts().containsAll(listOf(application.number, "¥800.00", "2026-12-20 08:00", "撤回")))
        open("approvals")
        ui.click("上海出差")
        // The approvals list opens the application by its title, and its number is shown.
        assertTrue(ui.layout().contains(application.number))
    }

    @Test
    fun aDraftOfAnOlderApplicationSaysSoAndIsCheckedAgainstTheLatest() {
        // Seeding fails with the view model's issues and message if confirm returns no
        // application.
        val application = vm.confirm("CREATE_APPLICATION", JSONObject().put("title", "上海出差").put("reason", "客户拜访").put("department", "销售部")
            .put("totalCents", 800_00).put("detailsJson", JSONArray().put(JSONObject().put("category", "办公采购").put("amountCents", 800_00).put("note", "样品")).toString()))
            .applications.singleOrNull() ?: throw AssertionError("${vm.uiState.value.issues} ${vm.uiState.value.message}")
        val draft = JSONObject(DraftHelper.buildDraftDocument(vm.state.value, "APPLICATION", application.id).values).put("title", "杭州出差")
        // The draft is saved against version 1. The update below moves the application to version
        // 2, so the editor opens on a draft built from an older version.
        vm.saveEdit("APPLICATION", application.id, application.version, draft, UUID.randomUUID().toString()) {}
        vm.settle()
        vm.confirm("UPDATE_APPLICATION", JSONObject().put("id", application.id).put("version", application.version).put("changes", JSONObject().put("reason", "展会")))
        open("application_edit/" + application.id)
        // The banner reports that the application is at version 2 while the edit is based on
        // version 1.
        assertTrue(ui.texts().toString(), ui.texts().any { "已更新到第 2 版，本次编辑基于第 1 版" in it })
        press("核对最新内容")
        // Checking the latest content shows both the draft's title and the newer reason.
        assertTrue(ui.texts().toString(), ui.texts().containsAll(listOf("这张单据已更新", "杭州出差", "展会")))
    }

    @Test
    fun pendingCloudExecutionIsReviewedFromTheShell() {
        val saved = vm.confirm("CREATE_EXPENSE", JSONObject().put("category", "办公采购").put("merchant", "文具店").put("note", "打印纸")
            .put("amountCents", 8_00).put("occurredAt", System.currentTimeMillis())).expenses.single()
        // The session's values name the command, an empty source and the payload to apply. Its
        // 9_50 amount is what the page shows as ¥9.50.
        val values = JSONObject().put("command", "updateExpense").put("source", JSONObject())
            .put("payload", JSONObject().put("expense", JSONObject().put("id", saved.id).put("amountCents", 9_50)))
        // The EXECUTION session is inserted straight into the DAO, so the page opens on a stored
        // session without running its command.
        runBlocking { vm.repository.dao.insert(EditSessionEntity("exec-1", "local", "local-super", "EXECUTION", "fp-1", null, valuesJson = values.toString(), writerToken = "op-1")) }
        settle()
        // executionReviewId asks the shell to open the page for that session id.
        vm.uiState.value = vm.uiState.value.copy(executionReviewId = "exec-1")
        settle()
        assertTrue(ui.texts().toString(), ui.texts().containsAll(listOf("核对并继续", "作用对象", "¥9.50", "已确认的填写内容仍保留", "核对执行结果")))
    }

    @Test
    fun expenseFromAnInvoiceShowsItsInvoiceWhichCanBeRemoved() {
        // The invoice is not yet attached to any expense.
        val invoice = InvoiceEntity(expenseId = null, number = "2431", amountCents = 88_00, date = "2026-12-01", seller = "文具店")
        val identity = DraftIdentity(vm.currentSpaceKey(), vm.currentActorKey(), "INVOICE", invoice.id, "w")
        // The invoice is saved through a queued operation keyed by a draft identity for the
        // current space and actor.
        vm.enqueueOperation("save", identity = identity, block = SaveInvoiceCoroutine(vm, identity, invoice)::run)
        settle()
        open("expense_from_invoices/${invoice.id}")
        // The route carries the invoice id, and the new-expense page lists that invoice under
        // 发票与凭证 with a count of 1.
        assertTrue(ui.texts().toString(), "发票与凭证 · 1 张" in ui.texts())
        ui.click("移除")
        settle()
        // After 移除, no invoice section heading remains, whatever count it would show.
        assertTrue(ui.texts().none { it.startsWith("发票与凭证") })
    }
}
