/*
 * Tests the rules, analysis and finance pages of MainActivity in the local ledger, on the
 * activity's own view model. Expenses, claims and rules are changed through vm.confirm or by
 * clicks found by their text. Each change is followed by step(), which settles the view model
 * before the UI so that the screens show the new state. Some pages are swapped in directly with
 * open(), and the rules page is reached through a route request in openRules().
 */
package com.smd.aiexpense

import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.assistant.WorkspaceViewModel
import app.expense.ui.AnalysisGraphicsScreen
import app.expense.ui.FinanceWorkbenchScreen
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
import standin.AndroidKeyStoreStandIn

/** The rules, analysis and finance pages in MainActivity, on the view model it creates, in the local space. */
@RunWith(RobolectricTestRunner::class)
class WorkbenchScreensTest {
    /**
     * These are set again for each test in setUp, which gives every test a fresh activity and
     * driver.
     */
    private lateinit var activity: ActivityController<MainActivity>
    private lateinit var vm: WorkspaceViewModel
    private lateinit var ui: UiDriver

    @Before
    fun setUp() {
        // This is installed before launch so that the activity launched next finds it in place.
        AndroidKeyStoreStandIn.install()
        activity = launchLocalWorkspace()
        vm = activity.vm
        ui = UiDriver(activity.get())
    }

    @After
    fun tearDown() {
        activity.destroy()
    }

    /**
     * Replaces the activity's content with a single screen that collects vm.state. Any route other
     * than "analysis" gives the finance page, and the empty callbacks ignore navigation.
     */
    private fun open(route: String) {
        activity.get().setContent {
            val state by vm.state.collectAsState()
            when (route) {
                "analysis" -> AnalysisGraphicsScreen(state, vm, {}, {}, { _, _ -> })
                else -> FinanceWorkbenchScreen(state, {}, {})
            }
        }
        ui.settle()
    }

    /**
     * The view model is settled first so that its operations finish, then the looper is idled so
     * the screens recompose with the result.
     */
    private fun step() { vm.settle(); ui.settle() }

    /**
     * Amounts are in cents, so 12_00 is 1200 cents, or ¥12.00.
     */
    private fun addExpense(cents: Long) = vm.confirm("CREATE_EXPENSE", JSONObject().put("category", "办公采购").put("merchant", "文具店")
        .put("note", "打印纸").put("amountCents", cents).put("occurredAt", System.currentTimeMillis()))

    @Test
    fun analysisAndFinanceShowTheTotals() {
        addExpense(12_00)
        addExpense(30_00)
        open("analysis")
        // 1200 + 3000 = 4200 cents, shown as ¥42.00. contains needs one text node equal to that
        // exact string.
        assertTrue(ui.texts().contains("¥42.00"))
        open("finance")
        assertTrue(ui.texts().contains("¥42.00"))
    }

    @Test
    fun localPolicyChangeIsKeptOnlyByItsSave() {
        openRules(false)
        val merchant = vm.state.value.validationRules.merchantRequired
        // The assertions below show that the toggleable node at index 1 is the one for the
        // merchant requirement.
        ui.nodes().filter { SemanticsProperties.ToggleableState in it.config }[1].config[SemanticsActions.OnClick].action!!.invoke()
        step()
        // Toggling alone leaves the rules unchanged: only the save below stores the change.
        assertEquals(merchant, vm.state.value.validationRules.merchantRequired)
        ui.click("保存规则")
        step()
        assertEquals(!merchant, vm.state.value.validationRules.merchantRequired)
    }

    /** From the enterprise-management page (FormSectionsKt.showEnterpriseManagement) by its entry, or by the route request. */
    private fun openRules(fromEnterprisePage: Boolean) {
        // The route request is set in uiState directly, and step() lets the shell follow it.
        vm.uiState.value = vm.uiState.value.copy(routeRequest = if (fromEnterprisePage) "enterprise" else "rules")
        step()
        if (fromEnterprisePage) {
            // Changed pages are composed only on layout, so the texts are read after laying out.
            ui.layout()
            assertTrue(ui.texts().toString(), "本机体验空间" in ui.texts())
            ui.click("AI 规则中心")
            step()
            ui.layout()
        }
    }

    /**
     * Creates a ¥600.00 expense (600_00 cents), builds a claim on it and submits that claim with
     * its current id and version. The single() calls need exactly one expense and one claim, so
     * this runs once per test.
     */
    private fun submitClaim(): Pair<String, app.assistant.AppUiState> {
        val expenseId = vm.confirm("CREATE_EXPENSE", JSONObject().put("category", "办公采购").put("merchant", "文具店")
            .put("note", "打印机").put("amountCents", 600_00).put("occurredAt", System.currentTimeMillis())).expenses.single().id
        val built = vm.confirm("CREATE_CLAIM", JSONObject().put("title", "办公用品").put("payee", "张三").put("purpose", "办公")
            .put("expenseIds", JSONArray().put(expenseId)))
        val claim = built.claims.single()
        val state = vm.confirm("SUBMIT_CLAIM", JSONObject().put("id", claim.id).put("version", claim.version))
        return state.claims.single().status to state
    }

    @Test
    fun sentenceRuleRefusesAClaimUntilDisabled() {
        openRules(true)
        // The sentence is typed into the first text field; its 500 limit is below the 600 expense
        // that submitClaim creates.
        ui.nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("费用金额不能超过500元"))
        ui.settle()
        ui.click("生成规则")
        step()
        ui.click("确认发布")
        ui.click("立即发布")
        // The loop steps up to 200 times until the published rule reaches the state.
        repeat(200) { if (vm.state.value.rules.isEmpty()) step() }
        step()
        val rule = vm.state.value.rules.single()
        assertTrue(ui.texts().toString(), rule.name in ui.texts() && "已启用 · 拦截" in ui.texts())
        // The rule-change history lists the publication.
        assertTrue(ui.texts().toString(), ui.texts().any { it.startsWith("发布 1 条规则") })

        val (refused, state) = submitClaim()
        assertEquals("DRAFT", refused)
        // A blocking issue reads as "category · merchant：rule name" for the expense it stops.
        assertEquals(listOf("办公采购 · 文具店：${rule.name}"), state.issues.filter { it.blocking }.map { it.message })

        openRules(false)
        ui.click("停用")
        ui.click("确认停用")
        // The loop waits until the disable has reached the rule.
        repeat(200) { if (vm.state.value.rules.single().enabled) step() }
        val claim = vm.state.value.claims.single()
        // The same claim, left as DRAFT, is submitted again with its current version.
        val submitted = vm.confirm("SUBMIT_CLAIM", JSONObject().put("id", claim.id).put("version", claim.version))
        assertEquals("SUBMITTED", submitted.claims.single().status)

        // The rule is adjusted in words (调整, ScreenSectionContent's save): the panel closes and the change goes to the
        // rule translation with that rule, which without an AI service refuses with its reason.
        openRules(false)
        ui.click("调整")
        // The last text field is used, as the adjust panel's field follows the rule sentence field
        // on the page.
        ui.nodes().last { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("费用金额不能超过800元"))
        ui.settle()
        ui.click("保存规则")
        // The loop steps until the refusal for the adjustment appears among the issues.
        repeat(200) { if (vm.state.value.issues.none { it.message.startsWith("调整现有规则") }) step() }
        assertTrue(vm.state.value.issues.toString(), vm.state.value.issues.any { it.message.startsWith("调整现有规则需要可用的 DeepSeek") })
        // The adjust panel has closed.
        assertTrue(ui.texts().none { it.startsWith("调整规则：") })
    }
}
