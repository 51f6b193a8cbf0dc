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
import app.screens.RuleEngineScreen
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import standin.AndroidKeyStoreStandIn

/** The rules, analysis and finance screens in MainActivity, on the view model it creates, in the local space. */
@RunWith(RobolectricTestRunner::class)
class WorkbenchScreensTest {
    private lateinit var activity: ActivityController<MainActivity>
    private lateinit var vm: WorkspaceViewModel
    private lateinit var ui: UiDriver

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        activity = launchLocalWorkspace()
        vm = activity.vm
        ui = UiDriver(activity.get())
    }

    @After
    fun tearDown() {
        activity.destroy()
    }

    private fun open(route: String) {
        activity.get().setContent {
            val state by vm.state.collectAsState()
            when (route) {
                "rules" -> RuleEngineScreen(state, vm) {}
                "analysis" -> AnalysisGraphicsScreen(state, vm, {}, {}, { _, _ -> })
                else -> FinanceWorkbenchScreen(state, {}, {})
            }
        }
        ui.settle()
    }

    private fun step() { vm.settle(); ui.settle() }

    private fun type(text: String) {
        repeat(20) { if (ui.nodes().none { SemanticsActions.SetText in it.config }) step() }
        ui.nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        ui.settle()
    }

    private fun addExpense(cents: Long) = vm.confirm("CREATE_EXPENSE", JSONObject().put("category", "办公采购").put("merchant", "文具店")
        .put("note", "打印纸").put("amountCents", cents).put("occurredAt", System.currentTimeMillis()))

    /** One test only: a second Compose test in the same JVM here sees no recomposition of its activity (see the report). */
    @Test
    fun sentenceRuleIsPublishedAndDisabledAndTotalsAreShown() {
        open("rules")
        type("费用金额不能超过500元")
        ui.click("生成规则")
        step()
        assertTrue(ui.texts().any { "核对后发布 · 1 条" in it })
        ui.click("确认发布")
        ui.click("立即发布")
        repeat(200) { if (vm.state.value.rules.isEmpty()) step() }
        step()
        assertTrue(ui.texts().contains("已启用 · 拦截"))
        ui.click("停用")
        ui.click("确认停用")
        repeat(200) { if (vm.state.value.rules.single().enabled) step() }
        step()
        assertTrue(ui.texts().contains("已停用 · 拦截"))

        addExpense(12_00)
        addExpense(30_00)
        open("analysis")
        assertTrue(ui.texts().contains("¥42.00"))
        open("finance")
        assertTrue(ui.texts().contains("¥42.00"))
    }
}
