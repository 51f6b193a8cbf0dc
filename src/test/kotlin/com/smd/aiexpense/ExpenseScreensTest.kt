package com.smd.aiexpense

import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.assistant.WorkspaceViewModel
import app.assistant.setLocalPolicy
import app.screens.AddExpenseScreen
import app.screens.ExpenseDetailScreen
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.robolectric.android.controller.ActivityController

/** The add/edit expense and expense detail screens on MainActivity, writing through its view model on real Room. */
@RunWith(RobolectricTestRunner::class)
class ExpenseScreensTest {
    private lateinit var activity: ActivityController<MainActivity>
    private lateinit var vm: WorkspaceViewModel
    private lateinit var ui: UiDriver
    private val route = mutableStateOf("new_expense")

    @Before
    fun setUp() {
        UiDriver.freshFrameClock()
        activity = Robolectric.buildActivity(MainActivity::class.java).create()
        vm = activity.vm
        Thread { vm.repository.database.clearAllTables() }.apply { start() }.join()
        vm.viewModelScope.launch { vm.state.collect {} }
        vm.enterLocalMode()
        ui = UiDriver(activity.get())
        activity.get().setContent {
            val state by vm.state.collectAsState()
            val current = route.value
            when {
                current == "new_expense" -> AddExpenseScreen(state, vm, null, { route.value = "home" })
                current.startsWith("expense_edit/") ->
                    state.expenses.firstOrNull { it.id == current.substringAfter('/') }?.let { AddExpenseScreen(state, vm, it, { route.value = "home" }) }
                current.startsWith("expense/") -> ExpenseDetailScreen(state, vm, current.substringAfter('/'), { route.value = it }, { route.value = "home" })
            }
        }
        activity.start().resume().visible()
        settle()
    }

    @After
    fun tearDown() {
        activity.destroy()
        // Let the last frame run: a frame left scheduled would stall Compose's frame clock in the next test.
        ui.settle()
    }

    private fun settle() {
        vm.settle()
        ui.settle()
        vm.settle()
    }

    private fun type(label: String, value: String) {
        val node = ui.nodes().first { n ->
            SemanticsActions.SetText in n.config && n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { label in it.text }
        }
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        settle()
    }

    @Test
    fun newExpenseIsSavedListedAndShown() {
        // The local policy is set to leave the merchant optional (the form of a category without invoices has no merchant field).
        vm.enqueueOperation("policy", block = { vm.setLocalPolicy(vm.state.value.validationRules, true, false) })
        settle()
        ui.click("办公采购")
        type("费用金额", "12.5")
        ui.click("保存费用")
        settle()
        val expense = vm.state.value.expenses.single()
        assertEquals(1250L, expense.amountCents)
        assertEquals("办公采购", expense.category)
        assertEquals("home", route.value)
        route.value = "expense/" + expense.id
        settle()
        assertTrue(ui.texts().containsAll(listOf("费用详情", "办公采购", "¥12.50")))
    }

    @Test
    fun emptyRequiredFieldIsRefusedWithItsMessage() {
        assertTrue("请选择费用类型" in ui.texts())
        ui.click("办公采购")
        type("费用金额", "30")
        // The ledger's default policy requires the merchant, and nothing filled it in.
        assertTrue("请填写商户或收款方" in ui.texts())
        val save = ui.nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "保存费用" } }
        assertTrue(SemanticsProperties.Disabled in save.config)
        assertTrue(vm.settle().expenses.isEmpty())
    }

    @Test
    fun leftEditKeepsItsDraftAndResumesIt() {
        val saved = vm.confirm("CREATE_EXPENSE", JSONObject().put("category", "办公采购").put("merchant", "文具店").put("note", "打印纸")
            .put("amountCents", 8_00).put("occurredAt", System.currentTimeMillis())).expenses.single()
        route.value = "expense_edit/" + saved.id
        settle()
        type("费用金额", "9.9")
        activity.get().onBackPressedDispatcher.onBackPressed()
        settle()
        // The dialog's message quotes the button's label: press the button itself.
        ui.nodes().first { n -> SemanticsActions.OnClick in n.config && n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "保留并离开" } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        settle()
        assertEquals("home", route.value)
        assertEquals(8_00L, vm.state.value.expenses.single().amountCents)
        route.value = "expense_edit/" + saved.id
        settle()
        assertTrue(ui.nodes().any { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "9.9" })
    }
}
