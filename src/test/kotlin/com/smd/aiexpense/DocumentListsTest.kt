/*
 * Runs the app's main shell under Robolectric and drives its document lists through semantics
 * nodes. It covers the home entries that open the expense and application lists, creating a record
 * from each list, search and period filters, and a pooled invoice's preview. It also covers the
 * CSV export of a period: sharing it, saving it through a document picker, discarding a backup,
 * and the empty-period case. Navigation happens by clicking home or tabs, or by setting
 * routeRequest on the view model's uiState. The local step, click, type and find helpers settle
 * the view model and lay out the UI around each action. find scrolls with ScrollBy until the
 * wanted node is composed. Export state is read from the pendingExport that vm.settle returns, and
 * a shared or saved export must clear it.
 */
package com.smd.aiexpense

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.semantics.getOrNull
import app.assistant.DraftIdentity
import app.assistant.SaveInvoiceCoroutine
import app.assistant.WorkspaceViewModel
import app.claim2.ImportSource
import app.claim2.ImportStatus
import androidx.core.content.FileProvider
import com.smd.aiexpense.ui.FilePreviewActivity
import java.io.File
import java.time.LocalDate
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import standin.AndroidKeyStoreStandIn
import standin.ChatModelServer

/** The document lists as MainActivity's shell opens them: from home, creating, searching and filtering, and the expense list's export of a period. */
// A phone's height: the documents page's tabs, search, chips and export panel leave the default 470dp screen's list a row's height.
@Config(qualifiers = "h800dp")
@RunWith(RobolectricTestRunner::class)
class DocumentListsTest {
    private lateinit var activity: ActivityController<MainActivity>
    private lateinit var vm: WorkspaceViewModel
    private lateinit var ui: UiDriver

    @Before
    fun setUp() {
        // Runs before the activity is launched, so it is in place while the workspace starts.
        AndroidKeyStoreStandIn.install()
        activity = launchLocalWorkspace()
        vm = activity.vm
        vm.attachFilesProvider()
        ui = UiDriver(activity.get())
        ui.settle()
    }

    @After
    fun tearDown() {
        vm.deleteCurrentFile()
        activity.destroy()
    }

    /**
     * Records one 12.00-yuan expense with the given merchant and time. Tests pass times that the
     * period filters can tell apart.
     */
    private fun expense(merchant: String, occurredAt: Long) = vm.confirm("CREATE_EXPENSE", JSONObject().put("category", "办公采购")
        .put("merchant", merchant).put("note", "打印纸").put("amountCents", 12_00).put("occurredAt", occurredAt))


    /** The selected one of the list tabs. */
    private fun selectedTab(): String? {
        // Lays out first, so the selection reflects the latest state.
        ui.layout()
        // The joined text of every selected node, narrowed to the three tab names. singleOrNull
        // returns null when no tab is selected or more than one is.
        return ui.nodes().filter { it.config.getOrNull(SemanticsProperties.Selected) == true }
        .mapNotNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text } }.singleOrNull { it in listOf("费用", "报销单", "申请单") }
    }

    @Test
    fun homeEntriesOpenTheApplicationAndExpenseLists() {
        expense("文具店", System.currentTimeMillis())
        ui.settle()
        // The home entry 事前申请 must land on the 申请单 tab, which shows its empty state and not the
        // expense.
        ui.click("事前申请")
        assertEquals("申请单", selectedTab())
        assertTrue(ui.texts().toString(), "还没有事前申请" in ui.texts() && "文具店" !in ui.texts())
        ui.click("首页")
        ui.layout()
        assertTrue(ui.texts().toString(), "费用与发票" in ui.texts())
        // Back on home, 费用与发票 must land on the 费用 tab, which lists the expense.
        ui.click("费用与发票")
        assertEquals("费用", selectedTab())
        assertTrue(ui.texts().toString(), "文具店" in ui.texts())
    }

    /**
     * Settles and lays out twice, so a change produced by the first layout's composition is also
     * applied before the next check.
     */
    private fun step() {
        vm.settle()
        ui.layout()
        vm.settle()
        ui.layout()
    }

    private fun open(list: String) {
        // The shell navigates on routeRequest. This test uses "expenses", "claims", "applications"
        // and "invoice_pool".
        vm.uiState.value = vm.uiState.value.copy(routeRequest = list)
        step()
    }

    /** Clicks the first clickable node whose text holds [label] (a message may quote a button's label). */
    private fun click(label: String) {
        // Matching is by substring, unlike an exact press, so the first clickable node whose text
        // contains label wins.
        val node = find { n -> SemanticsActions.OnClick in n.config &&
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { label in it.text } } ?: throw AssertionError("no $label in " + ui.texts())
        node.config[SemanticsActions.OnClick].action!!.invoke()
        step()
    }

    private fun type(label: String, text: String) {
        // Editable fields are also matched by substring. !! fails the test if none is found after
        // scrolling.
        val field = find { n -> n.config.getOrNull(SemanticsActions.SetText) != null &&
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { label in it.text } }!!
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        step()
    }

    /** The node [match] picks, scrolling the page (as a user would) until it is composed. */
    private fun find(match: (SemanticsNode) -> Boolean): SemanticsNode? {
        // Up to eight rounds: look for the node, and if it is absent, scroll the last scrollable
        // node 400 px down and lay out again. One last look follows, so at most 3200 px are
        // scrolled.
        repeat(8) {
            ui.nodes().firstOrNull(match)?.let { return it }
            ui.nodes().lastOrNull { SemanticsActions.ScrollBy in it.config }?.config?.get(SemanticsActions.ScrollBy)?.action?.invoke(0f, 400f)
            ui.layout()
        }
        return ui.nodes().firstOrNull(match)
    }

    @Test
    fun eachListCreatesItsRecordFromItsEmptyStateOrItsTabAndHomeFollows() {
        // Frames only as the clock moves: the editors' spinners would otherwise keep the looper busy.
        ShadowChoreographer.setPaused(true)
        step()
        // Before anything is recorded, home shows a total of ¥0.00.
        assertTrue(ui.texts().toString(), "¥0.00" in ui.texts() && "¥12.50" !in ui.texts())
        open("expenses")
        click("记一笔费用")
        click("办公采购")
        // Typed as yuan. "12.5" is stored as 1250 cents, as checked below.
        type("费用金额", "12.5")
        type("商户或收款方", "文具店")
        click("保存费用")
        assertEquals(1250L, vm.state.value.expenses.single().amountCents)
        open("claims")
        click("新建")
        click("文具店")
        click("保存")
        // The claim's one item must link to the expense just recorded.
        assertEquals(vm.state.value.expenses.single().id, vm.state.value.claimItems.single().expenseId)
        open("applications")
        click("新建申请")
        type("申请标题", "上海出差")
        type("申请事由", "客户拜访")
        type("部门", "销售部")
        click("添加申请明细")
        type("金额（元）", "800")
        type("说明", "机票")
        click("确定")
        click("保存")
        open("applications")
        // Reopening the list must show the saved application's number.
        assertTrue(ui.texts().toString(), vm.state.value.applications.single { it.title == "上海出差" }.number in ui.texts())
        click("首页")
        // Home's total now shows the 12.50 expense. The application's 800 does not count toward
        // it.
        assertTrue(ui.texts().toString(), "¥12.50" in ui.texts())
    }

    @Test
    fun anExpenseIsFoundByMerchantAndPeriodAndAFilterMatchingNothingIsCleared() {
        expense("文具店", System.currentTimeMillis())
        // Dated 400 days back, this expense is outside 本月 whatever the current date is.
        expense("打印店", System.currentTimeMillis() - 400L * 24 * 3600 * 1000)
        open("expenses")
        // Search matches a merchant by substring, so 文具 finds 文具店.
        type("搜索", "文具")
        assertTrue(ui.texts().toString(), "文具店" in ui.texts() && "打印店" !in ui.texts())
        // Typing empty text clears the query before the period filter is tried alone.
        type("搜索", "")
        click("本月")
        assertTrue(ui.texts().toString(), "文具店" in ui.texts() && "打印店" !in ui.texts())
        type("搜索", "打印")
        // 打印 together with 本月 matches nothing, so the empty-result message shows.
        assertTrue(ui.texts().toString(), "没有符合条件的费用" in ui.texts())
        // Cleared, the period is all again (last year's expense shows) and the query is empty (this month's shows).
        click("清除筛选")
        assertTrue(ui.texts().toString(), "打印店" in ui.texts())
        click("本月")
        assertTrue(ui.texts().toString(), "文具店" in ui.texts())
    }

    @Test
    fun exportOfAPeriodIsSharedFromItsDialog() {
        expense("文具店", System.currentTimeMillis())
        expense("打印店", System.currentTimeMillis() - 400L * 24 * 3600 * 1000)
        vm.uiState.value = vm.uiState.value.copy(routeRequest = "expenses")
        ui.settle()
        // The period is this month: last year's expense stays out of the file.
        ui.layout()
        // The period is chosen before exporting, and the export records it.
        ui.click("本月")
        ui.click("导出CSV明细")
        // A non-null pendingExport means the export dialog is open with its file written.
        val export = vm.settle().pendingExport!!
        assertEquals("本月", export.period)
        // The first line is dropped as the header, leaving one data row for this month's expense.
        val rows = export.file.readText().trim().lines().drop(1)
        assertTrue(rows.toString(), rows.size == 1 && "文具店" in rows.single())
        ui.click("分享文件")
        // The started activity carries the share intent in EXTRA_INTENT.
        val send = shadowOf(activity.get()).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val app = vm.getApplication<Application>()
        assertEquals("text/csv", send.type)
        // The shared stream is the FileProvider URI for the package's "files" authority, under
        // exports/ with the export file's name.
        assertEquals("content://${app.packageName}.files/exports/${export.file.name}", send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java).toString())
        // Shared, the export is done: the next one is no longer refused.
        assertEquals(null, vm.settle().pendingExport)
    }

    @Test
    fun exportIsSavedThroughSaveAs() {
        expense("文具店", System.currentTimeMillis())
        vm.uiState.value = vm.uiState.value.copy(routeRequest = "expenses")
        ui.settle()
        ui.click("导出CSV明细")
        // The bytes are read before saving, because a completed save clears pendingExport.
        val csv = vm.settle().pendingExport!!.file.readBytes()
        ui.click("选择保存位置")
        // The save-as button starts a document picker for a result with ACTION_CREATE_DOCUMENT.
        val pick = shadowOf(activity.get()).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick.intent.action)
        val target = Uri.parse("content://documents/expenses.csv")
        val saved = java.io.ByteArrayOutputStream()
        // Both streams are registered for the chosen URI: an empty one to read, and a buffer that
        // captures what is written.
        shadowOf(activity.get().contentResolver).apply { registerInputStream(target, java.io.ByteArrayInputStream(ByteArray(0))); registerOutputStream(target, saved) }
        // Delivers the picker's OK result with the target URI as its data, as a user's choice
        // would.
        shadowOf(activity.get()).receiveResult(pick.intent, android.app.Activity.RESULT_OK, Intent().setData(target))
        assertEquals(null, vm.settle().pendingExport)
        // The saved content must equal the exported CSV byte for byte, read as UTF-8.
        assertEquals(String(csv), saved.toString("UTF-8"))
    }

    @Test
    fun backupExportClosesOnlyAfterTheDiscardIsConfirmed() {
        expense("文具店", System.currentTimeMillis())
        vm.uiState.value = vm.uiState.value.copy(routeRequest = "expenses")
        ui.settle()
        ui.click("导出CSV明细")
        // As ExportFileSaver leaves it when the chosen file could not be confirmed: the original's backup to save elsewhere.
        val backup = vm.settle().pendingExport!!.copy(originalBackup = true)
        // The backup export is put straight into uiState, so the dialog shows it.
        vm.uiState.value = vm.uiState.value.copy(pendingExport = backup)
        ui.settle()
        ui.click("关闭")
        assertTrue(ui.texts().toString(), "放弃原文件备份？" in ui.texts())
        // Asking to close shows the discard question but keeps the export.
        assertEquals(backup, vm.settle().pendingExport)
        ui.click("放弃备份并关闭")
        assertEquals(null, vm.settle().pendingExport)
        // Confirming the discard clears the export and deletes its file.
        assertTrue(!backup.file.exists())
    }

    @Test
    fun emptyPeriodIsNotExported() {
        // The only expense is from last year, so 本月 leaves nothing to export.
        expense("打印店", System.currentTimeMillis() - 400L * 24 * 3600 * 1000)
        vm.uiState.value = vm.uiState.value.copy(routeRequest = "expenses")
        ui.settle()
        ui.click("本月")
        assertTrue(ui.texts().toString(), "当前期间没有可导出的费用" in ui.texts())
        val button = ui.nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "导出CSV明细" } == true }
        // The export button is still shown but carries the Disabled property.
        assertTrue(SemanticsProperties.Disabled in button.config)
    }

    /** A stored invoice file, imported (recognised through the model stand-in) and saved as the review form does. */
    private fun savedInvoice(): app.claim.InvoiceEntity = ChatModelServer().use { model ->
        vm.aiConfigStore.saveConfig(model.baseUrl, "deepseek-chat", "sk-test".toCharArray())
        try {
            val app = vm.getApplication<Application>()
            val file = File(app.cacheDir, "camera/receipt.jpg").apply { parentFile!!.mkdirs(); writeBytes("receipt photo".toByteArray()) }
            vm.importInvoiceFiles(listOf(FileProvider.getUriForFile(app, "${app.packageName}.files", file)), null, ImportSource.AI)
            // Settles up to 200 times until there is exactly one import in REVIEW. !! fails the
            // test if that never happens.
            val invoice = (0 until 200).firstNotNullOfOrNull { vm.settle().invoiceImports.singleOrNull { it.phase == ImportStatus.REVIEW } }!!.invoices.single()
            val reviewed = invoice.copy(amountCents = 128_00, date = LocalDate.now().toString(), seller = "文具店")
            val identity = DraftIdentity(vm.currentSpaceKey(), vm.currentActorKey(), "INVOICE", reviewed.id, "w")
            // The save is queued under the same identity the coroutine receives.
            vm.enqueueOperation("save", identity = identity, block = SaveInvoiceCoroutine(vm, identity, reviewed)::run)
            // After the save, the state holds exactly one invoice, which is returned.
            vm.settle().invoices.single()
        } finally { vm.aiConfigStore.clearStoredKey() }
    }

    @Test
    fun invoiceOpenedFromThePoolListStartsThePreview() {
        val invoice = savedInvoice()
        vm.uiState.value = vm.uiState.value.copy(routeRequest = "invoice_pool")
        ui.layout()
        // The pool's lazy list: its rows follow the portal, the intro, the search and the filter.
        ui.nodes().first { SemanticsActions.ScrollToIndex in it.config }.config[SemanticsActions.ScrollToIndex].action!!.invoke(4)
        ui.layout()
        ui.click("文具店")
        ui.click("查看原件")
        vm.settle()
        // Opening the original must start FilePreviewActivity with the invoice's source URI as its
        // data.
        val intent = vm.startedByTheApp()!!
        assertEquals(FilePreviewActivity::class.java.name, intent.component!!.className)
        assertEquals(invoice.sourceUri, intent.data.toString())
    }
}
