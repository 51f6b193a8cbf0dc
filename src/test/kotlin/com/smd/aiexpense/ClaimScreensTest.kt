/*
 * Drives the claim, application and approvals screens through the Compose semantics tree under
 * Robolectric. Each test checks both what the screens show and what the view model's state records
 * afterwards. A test either hosts one screen with open, which feeds route callbacks and later
 * routeRequest values into a local route, or sets routeRequest on the view model's uiState to use
 * the activity's own shell. Every click, press, type or scroll in reveal ends with step, so the
 * view model has settled and this test's recomposer has caught up before the next assertion.
 * savedClaim and submittedClaim build the single-claim ledger most tests start from.
 */
package com.smd.aiexpense

import android.os.Looper
import androidx.compose.runtime.BroadcastFrameClock
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.platform.ComposeView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.robolectric.Shadows.shadowOf
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.assistant.WorkspaceViewModel
import app.expense.ui.ApprovalsScreen
import app.screens.ApplicationDetailScreen
import app.screens.ApplicationEditScreen
import app.screens.ClaimDetailScreen
import app.screens.ClaimEditScreen
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** Claim, application and approvals screens on the view model as MainActivity creates it, on real Room. */
@RunWith(RobolectricTestRunner::class)
class ClaimScreensTest {
    /**
     * Set afresh in setUp for every test: vm is the launched activity's view model, and ui reads
     * and acts on the activity's semantics nodes.
     */
    private lateinit var activity: ActivityController<MainActivity>
    private lateinit var vm: WorkspaceViewModel
    private lateinit var ui: UiDriver

    // The screens run on their own recomposer and frame clock: Compose's shared main-thread dispatcher keeps the
    // frame an earlier test left queued when Robolectric clears the looper, and then recomposes nothing more.
    private val clock = BroadcastFrameClock()
    /**
     * Its coroutine context carries clock as the frame clock, so a recomposition happens only when
     * step sends a frame.
     */
    private val recomposer = Recomposer(Dispatchers.Main + clock)
    /**
     * Grows by 16 ms for each frame step sends, so frame times keep increasing through a whole
     * test.
     */
    private var frameNanos = 0L
    /**
     * Every route passed to go, in order; tests read its last entry to see where a screen
     * navigated, including "back", which opens no screen here.
     */
    private val opened = mutableListOf<String>()

    @Before
    fun setUp() {
        activity = launchLocalWorkspace()
        vm = activity.vm
        ui = UiDriver(activity.get())
        // Keeps the recomposer running for the test's lifetime. Without it, the views open parents
        // to this recomposer would not be composed. tearDown cancels it.
        CoroutineScope(Dispatchers.Main + clock).launch { recomposer.runRecomposeAndApplyChanges() }
    }

    @After
    fun tearDown() {
        // Cancelled first, so recomposition has stopped before the activity and its views are
        // destroyed.
        recomposer.cancel()
        activity.destroy()
    }

    /** Shows [start]; a screen's route callback or the view model's routeRequest opens the next screen. */
    private fun open(start: String) {
        // Parenting the view to this test's recomposer means only step's frames drive its
        // recompositions.
        val view = ComposeView(activity.get()).apply { setParentCompositionContext(recomposer) }
        activity.get().setContentView(view)
        view.setContent {
            val state by vm.state.collectAsState()
            var route by remember { mutableStateOf(start) }
            // The routeRequest already present at first composition is remembered. A request left
            // over from before open therefore does not replace start, and only a later, different
            // request moves the route.
            val earlier = remember { state.routeRequest }
            // Keyed on routeRequest, the effect restarts on each change and moves route only when
            // the new value is non-null and differs from the remembered one.
            LaunchedEffect(state.routeRequest) { state.routeRequest?.takeIf { it != earlier }?.let { route = it } }
            // go both switches the route and records it in opened. A route with no branch below,
            // such as "back", composes nothing.
            val go: (String) -> Unit = { route = it; opened += it }
            MaterialTheme {
                when {
                    route == "new_claim" -> ClaimEditScreen(state, vm, null, { go("back") }, go)
                    // The id is whatever follows the first slash, so "claim/abc" passes "abc".
                    route.startsWith("claim/") -> ClaimDetailScreen(state, vm, route.substringAfter('/'), go, {})
                    route == "new_application" -> ApplicationEditScreen(state, vm, null, {})
                    route.startsWith("application/") -> ApplicationDetailScreen(state, vm, route.substringAfter('/'), go, {})
                    route == "approvals" -> ApprovalsScreen(state, go)
                }
            }
        }
        // Composes the first frame and runs its effects before open returns, so callers can query
        // the UI at once.
        step()
    }

    /**
     * Pumps 40 rounds. Each round publishes pending snapshot changes so the recomposer sees them,
     * advances the clock 16 ms, sends a frame and drains the main looper. ui.layout also runs when
     * it % 10 == 9, that is at rounds 9, 19, 29 and 39. vm.settle runs before and after, so view
     * model work started by the last action or by the frames is finished.
     */
    private fun step() {
        vm.settle()
        repeat(40) {
            Snapshot.sendApplyNotifications()
            frameNanos += 16_000_000L
            clock.sendFrame(frameNanos)
            shadowOf(Looper.getMainLooper()).idle()
            if (it % 10 == 9) ui.layout()
        }
        vm.settle()
    }

    /** The claim pages are lazy lists: as a user scrolls, brings items into view from the top until [shown]. */
    private fun reveal(shown: () -> Boolean): Boolean {
        // Nothing is scrolled when the wanted item is already composed.
        if (shown()) return true
        // The first node offering ScrollToIndex is taken as the list. If there is none, nothing
        // can be scrolled and the answer is false.
        val list = ui.nodes().firstOrNull { SemanticsActions.ScrollToIndex in it.config } ?: return false
        // Scrolls to indices 0 to 11 one at a time, stepping and rechecking after each. After
        // twelve unsuccessful tries the answer is false.
        for (index in 0 until 12) {
            list.config[SemanticsActions.ScrollToIndex].action!!.invoke(index)
            step()
            if (shown()) return true
        }
        return false
    }

    /**
     * An exact match against one of the shown texts, scrolling if needed.
     */
    private fun shows(text: String) = reveal { text in ui.texts() }

    private fun click(label: String) {
        // Here a substring of any text is enough, and the result is ignored: a label that is still
        // missing makes ui.click fail just below.
        reveal { ui.texts().any { label in it } }
        // The failure is rethrown with every current text in its message, keeping the original as
        // its cause.
        runCatching { ui.click(label) }.onFailure { throw AssertionError("no $label in " + ui.texts(), it) }
        step()
    }

    private fun type(label: String, text: String) {
        // Picks the first editable node with a text value exactly equal to label. Unlike click,
        // this does not scroll, and first throws if no such field is composed yet.
        val field = ui.nodes().first { n ->
            n.config.getOrNull(SemanticsActions.SetText) != null &&
                n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label }
        }
        // SetText replaces the field's whole content with text.
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        step()
    }

    /** An expense in the ledger (with any already there), a claim of them saved in the claim editor, then submitted from its detail page. */
    private fun submittedClaim(amountCents: Long): String {
        val id = savedClaim(amountCents)
        click("提交")
        click("确认提交")
        return id
    }

    /**
     * Adds one expense through vm.confirm, opens the claim editor, titles the claim, selects every
     * ledger expense by clicking its merchant, and saves. The assertions expect exactly one claim
     * afterwards, so callers must start with no claim in the ledger.
     */
    private fun savedClaim(amountCents: Long): String {
        vm.confirm("CREATE_EXPENSE", JSONObject().put("category", "办公采购").put("merchant", "文具店").put("note", "打印纸")
            .put("amountCents", amountCents).put("occurredAt", System.currentTimeMillis()))
        open("new_claim")
        type("报销标题", "三月办公报销")
        vm.state.value.expenses.forEach { click(it.merchant) }
        // With two expenses in the ledger, for example, the editor must read "选择费用 · 已选 2 笔".
        assertTrue(shows("选择费用 · 已选 ${vm.state.value.expenses.size} 笔"))
        click("保存")
        // single() fails if saving produced no claim or if a claim already existed.
        val claim = vm.state.value.claims.single()
        assertEquals("三月办公报销", claim.title)
        assertTrue(shows(claim.title))
        return claim.id
    }

    @Test
    fun submitCheckOfASavedClaimPasses() {
        savedClaim(12_00)
        click("检查提交条件")
        assertEquals("提交条件已满足", vm.state.value.message)
    }

    @Test
    fun claimFromAnExpenseIsSubmittedAndShowsItsStatus() {
        val id = submittedClaim(12_00)
        assertEquals("SUBMITTED", vm.state.value.claims.single { it.id == id }.status)
        // After submission the detail page must show the 待审批 status text, scrolling to it if
        // needed.
        assertTrue(shows("待审批"))
    }

    @Test
    fun claimOfTwoExpensesIsReturnedResubmittedApprovedPaidAndReversedWithoutAVoucher() {
        // This second expense of 30.00 is added first, so savedClaim selects both and the claim
        // holds two items.
        vm.confirm("CREATE_EXPENSE", JSONObject().put("category", "办公采购").put("merchant", "书店").put("note", "资料")
            .put("amountCents", 30_00).put("occurredAt", System.currentTimeMillis()))
        val id = submittedClaim(12_00)
        assertEquals(2, vm.state.value.claimItems.count { it.claimId == id })
        // From here on, press is used because it matches a label exactly. 提交 then cannot hit 确认提交,
        // or a dialog message quoting it.
        press("退回修改")
        type("处理原因", "补充行程说明")
        press("确认退回修改")
        assertEquals("RETURNED", vm.state.value.claims.single { it.id == id }.status)
        press("提交")
        press("确认提交")
        press("同意")
        press("确认同意")
        press("登记付款")
        type("付款流水或凭证号", "PAY-001")
        press("确认登记付款")
        val paid = vm.state.value.claims.single { it.id == id }
        // Status and payment reference are compared as one pair, so a failure shows both.
        assertEquals("PAID" to "PAY-001", paid.status to paid.paymentReference)
        press("登记付款冲正")
        type("冲正原因", "重复登记")
        press("确认冲正")
        // Reversing the payment returns the claim to APPROVED rather than to SUBMITTED.
        assertEquals("APPROVED", vm.state.value.claims.single { it.id == id }.status)
    }

    @Test
    fun aSubmittedClaimIsRecalledAndItsDraftDeletedFromTheClaimActions() {
        val id = submittedClaim(12_00)
        press("撤回")
        press("确认撤回")
        assertEquals("DRAFT", vm.state.value.claims.single { it.id == id }.status)
        press("删除草稿")
        press("确认取消草稿")
        // Deleting the draft keeps the claim row with status CANCELLED; single still finds it by
        // id.
        assertEquals("CANCELLED", vm.state.value.claims.single { it.id == id }.status)
    }

    @Test
    fun rejectNeedsAReasonAndSendsTheClaimBack() {
        val id = submittedClaim(12_00)
        click("驳回")
        // Confirming with no reason typed refuses the action: the prompt appears and the claim
        // stays SUBMITTED.
        click("确认驳回")
        assertTrue(ui.texts().contains("请填写处理原因"))
        assertEquals("SUBMITTED", vm.state.value.claims.single { it.id == id }.status)
        type("处理原因", "缺少发票")
        click("确认驳回")
        assertEquals("REJECTED", vm.state.value.claims.single { it.id == id }.status)
        assertTrue(shows("已驳回"))
        assertTrue(shows("缺少发票"))
    }

    @Test
    fun submissionRefusedByTheRulesShowsItsMessage() {
        // At 5,000.00 yuan the ledger's rules ask for a receipt, and this expense has none.
        val id = submittedClaim(6_000_00)
        // submittedClaim still makes its submit clicks, but the refusal leaves the claim in DRAFT.
        assertEquals("DRAFT", vm.state.value.claims.single { it.id == id }.status)
        // Matched by suffix, so any text before the rule's message on that line is ignored.
        assertTrue(reveal { ui.texts().any { it.endsWith("单笔达到附件阈值时需附票据或附件") } })
    }

    /** Presses the button labelled exactly [label] (a dialog's message may quote it). */
    private fun press(label: String) {
        // A local function, so the node is looked up again after reveal has scrolled. It needs an
        // OnClick action and a text exactly equal to label.
        fun button() = ui.nodes().firstOrNull { n -> SemanticsActions.OnClick in n.config && n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } }
        // The reveal result is ignored: a button that is still missing throws just below, with the
        // shown texts in the message.
        reveal { button() != null }
        (button() ?: throw AssertionError("no $label in " + ui.texts())).config[SemanticsActions.OnClick].action!!.invoke()
        step()
    }

    @Test
    fun aSavedClaimLeavesItsEditor() {
        vm.confirm("CREATE_EXPENSE", JSONObject().put("category", "办公采购").put("merchant", "文具店").put("note", "打印纸")
            .put("amountCents", 12_00).put("occurredAt", System.currentTimeMillis()))
        // In MainActivity's own shell: a new claim saved opens its page, and back leaves it for the page before the editor.
        vm.uiState.value = vm.uiState.value.copy(routeRequest = "new_claim")
        step()
        ui.layout()
        // A save with no expense chosen is refused, and the editor says why.
        click("保存")
        // The first argument is the failure message, so the texts on screen are printed if the
        // check fails.
        assertTrue(ui.texts().toString(), shows("至少选择一笔可报销费用"))
        click("文具店")
        click("保存")
        assertTrue(ui.layout().toString(), shows(vm.state.value.claims.single().title))
        // Goes through the back-pressed dispatcher, as a system back gesture would.
        activity.get().onBackPressedDispatcher.onBackPressed()
        step()
        // Neither the editor's title nor its leave-confirmation dialog may remain on screen after
        // going back.
        assertTrue(ui.layout().toString(), "新建报销单" !in ui.texts() && "离开报销编辑？" !in ui.texts())
        // Leaving a saved claim keeps no CLAIM edit session.
        assertTrue(vm.state.value.editSessions.none { it.objectType == "CLAIM" })
    }

    @Test
    fun aNewExpenseSavedFromTheClaimEditorJoinsTheClaimAndBackSkipsBothEditors() {
        // In MainActivity's own shell: the claim editor's 添加费用 → 新建费用 opens the expense editor for this claim.
        vm.uiState.value = vm.uiState.value.copy(routeRequest = "new_claim")
        step()
        click("确认选择")
        press("新建费用")
        click("办公采购")
        // The amount is typed as yuan text: "30" here.
        type("费用金额", "30")
        // type does not scroll, so the merchant field is brought into view first.
        reveal { "商户或收款方" in ui.texts() }
        type("商户或收款方", "文具店")
        press("保存费用")
        assertTrue(ui.texts().toString(), shows("选择费用 · 已选 1 笔"))
        activity.get().onBackPressedDispatcher.onBackPressed()
        step()
        // The unsaved claim (one expense selected) asks before it leaves, and its kept draft holds the selection.
        assertTrue(ui.texts().toString(), "离开报销编辑？" in ui.texts())
        // 保留 is pressed in the leave dialog, which keeps the unsaved claim as a draft session.
        press("保留")
        assertTrue(ui.layout().toString(), "新建报销单" !in ui.texts() && "保存费用" !in ui.texts())
        // The kept session's values must contain the id of the one expense that was selected.
        assertTrue(vm.state.value.editSessions.any { it.objectType == "CLAIM" && vm.state.value.expenses.single().id in it.valuesJson })
    }

    /**
     * Leaves the new-claim editor open with one expense selected and nothing saved. It returns
     * that expense's id, read from the state vm.confirm returns.
     */
    private fun claimOfAnExpense(): String {
        val expense = vm.confirm("CREATE_EXPENSE", JSONObject().put("category", "办公采购").put("merchant", "文具店").put("note", "打印纸")
            .put("amountCents", 12_00).put("occurredAt", System.currentTimeMillis())).expenses.single()
        open("new_claim")
        click("文具店")
        return expense.id
    }

    @Test
    fun anExpenseOfTheClaimOpensForEditingOnceTheClaimEditIsKept() {
        val expenseId = claimOfAnExpense()
        press("编辑")
        // For an unsaved claim the route names the target "new" and then the expense id.
        assertEquals("claim_edit_expense/new/$expenseId", opened.last())
        val session = vm.state.value.editSessions.single { it.objectType == "CLAIM" && it.targetId == "new" }
        // At the moment of navigation, a CLAIM session for target "new" exists, and its
        // selectedJson value holds the expense.
        assertTrue(JSONObject(session.valuesJson).getString("selectedJson").contains(expenseId))
    }

    @Test
    fun leftClaimEditKeepsItsDraftAndResumesIt() {
        claimOfAnExpense()
        fun leaveAndKeep() {
            // The back control is the first node whose content description contains 返回.
            ui.nodes().first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("返回") == true }
                .config[SemanticsActions.OnClick].action!!.invoke()
            step()
            press("保留")
        }
        leaveAndKeep()
        // "back" is recorded because open gives ClaimEditScreen the go("back") callback.
        assertEquals("back", opened.last())
        // A fresh open composes a new editor, which must resume from the kept session with its one
        // selection.
        open("new_claim")
        assertTrue(ui.texts().toString(), shows("选择费用 · 已选 1 笔"))
        // The resumed draft is kept again under the writer token it was kept with.
        reveal { "业务事由" in ui.texts() }
        type("业务事由", "补交出租车票")
        leaveAndKeep()
        // single proves the draft was kept again in the same session, not a second one, and that
        // the session now holds the new text.
        assertTrue(vm.state.value.editSessions.single { it.objectType == "CLAIM" }.valuesJson.contains("补交出租车票"))
    }
}
