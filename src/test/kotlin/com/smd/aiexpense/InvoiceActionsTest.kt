package com.smd.aiexpense

import android.Manifest
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.assistant.AppUiState
import app.assistant.DraftIdentity
import app.assistant.LinkExpenseCoroutine
import app.assistant.SaveInvoiceCoroutine
import app.assistant.WorkspaceViewModel
import app.claim.InvoiceEntity
import app.screens.InvoiceDetailScreen
import app.screens.InvoiceEditScreen
import app.screens.ScanInvoiceScreen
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

/** The invoice detail's remove and unlink, the editor's leave dialog and the scanner's camera request, in MainActivity on the view model it creates. */
@RunWith(RobolectricTestRunner::class)
class InvoiceActionsTest {
    private lateinit var activity: ActivityController<MainActivity>
    private lateinit var vm: WorkspaceViewModel
    private lateinit var ui: UiDriver

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        activity = launchLocalWorkspace()
        vm = activity.vm
    }

    @After
    fun tearDown() {
        activity.destroy()
    }

    private fun show(screen: @Composable (AppUiState) -> Unit) {
        activity.get().setContent { MaterialTheme { val state by vm.state.collectAsState(); screen(state) } }
        ui = UiDriver(activity.get()).also { it.settle() }
    }

    private fun saved(number: String): InvoiceEntity {
        val invoice = InvoiceEntity(expenseId = null, number = number, amountCents = 12_00, date = "2026-12-02", seller = "文具店")
        val identity = DraftIdentity(vm.currentSpaceKey(), vm.currentActorKey(), "INVOICE", invoice.id, "w")
        vm.enqueueOperation("save", identity = identity, block = SaveInvoiceCoroutine(vm, identity, invoice)::run)
        return vm.settle().invoices.single { it.id == invoice.id }
    }

    private fun press(label: String) {
        ui.nodes().first { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } == listOf(label) }
            .config[SemanticsActions.OnClick].action!!.invoke()
        ui.settle()
    }

    @Test
    fun removeFromTheDetailDropsTheInvoice() {
        val invoice = saved("3101")
        show { InvoiceDetailScreen(it, vm, invoice.id, {}, {}) }
        press("移除")
        ui.click("确认移除")
        assertTrue(vm.settle().invoices.none { it.id == invoice.id })
    }

    @Test
    fun unlinkFromTheDetailReturnsTheInvoiceToThePool() {
        val expense = vm.confirm("CREATE_EXPENSE", JSONObject().put("category", "办公采购").put("merchant", "文具店").put("note", "笔")
            .put("amountCents", 12_00).put("occurredAt", System.currentTimeMillis())).expenses.single()
        val invoice = saved("3102")
        vm.enqueueOperation("link", block = LinkExpenseCoroutine(vm, expense.id, arrayListOf(invoice), null)::run)
        assertEquals(expense.id, vm.settle().invoices.single { it.id == invoice.id }.expenseId)
        show { InvoiceDetailScreen(it, vm, invoice.id, {}, {}) }
        press("解除关联")
        ui.click("确认解除")
        assertEquals(null, vm.settle().invoices.single { it.id == invoice.id }.expenseId)
    }

    @Test
    fun leavingAnEditedInvoiceKeepsItsDraft() {
        val invoice = saved("3103")
        var left = false
        show { InvoiceEditScreen(it, vm, it.invoices.firstOrNull { row -> row.id == invoice.id }, "null", { left = true }) }
        ui.nodes().first { n -> n.config.contains(SemanticsActions.SetText) && "销售方" in n.config.getOrNull(SemanticsProperties.Text).toString() }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("印刷厂"))
        ui.settle()
        activity.get().onBackPressedDispatcher.onBackPressed()
        ui.settle()
        press("保留并离开")
        val state = vm.settle()
        assertTrue(left)
        assertEquals("文具店", state.invoices.single { it.id == invoice.id }.seller)
        assertTrue(state.editSessions.any { it.objectType == "INVOICE" && it.targetId == invoice.id && "印刷厂" in it.valuesJson })
    }

    @Test
    fun theScannerAsksForTheCamera() {
        show { ScanInvoiceScreen {} }
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(activity.get()).lastRequestedPermission.requestedPermissions.toList())
    }
}
