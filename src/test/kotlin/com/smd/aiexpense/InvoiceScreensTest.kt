/*
 * Drives the invoice screens against the workspace view model that MainActivity creates. Each test
 * seeds expenses or invoices through the view model's operation queue. It then composes one
 * screen, either directly with show or through a route request with shell. UiDriver acts on
 * Compose semantics nodes, and the test checks both the shown texts and the view model's state.
 * Routes a screen asks for are collected in routes, so navigation is checked without leaving the
 * screen. Tests call vm.settle after each enqueue or click before they read state.
 */
package com.smd.aiexpense

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.graphics.Bitmap
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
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
import androidx.camera.core.ImageAnalysis
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.FileProvider
import app.assistant.AppUiState
import app.assistant.DraftIdentity
import app.assistant.LinkExpenseCoroutine
import app.assistant.SaveInvoiceCoroutine
import app.assistant.WorkspaceViewModel
import app.claim.InvoiceEntity
import app.claim2.ImportStatus
import app.expense.ui.QrFrameAnalyzer
import com.google.mlkit.common.internal.MlKitInitProvider
import app.screens.InvoiceDetailScreen
import app.screens.InvoiceEditScreen
import app.screens.InvoicePoolScreen
import app.screens.ScanInvoiceScreen
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.AndroidKeyStoreStandIn
import standin.ChatModelServer

/** The invoice screens in MainActivity, on the view model it creates: pool, detail (verify, remove, unlink), editor (correct, keep a draft on leaving), scan. */
@RunWith(RobolectricTestRunner::class)
class InvoiceScreensTest {
    private lateinit var activity: ActivityController<MainActivity>
    private lateinit var vm: WorkspaceViewModel
    private lateinit var ui: UiDriver
    /**
     * Every route the screen under test requested, in order; tests compare it to the exact list
     * they expect.
     */
    private val routes = mutableListOf<String>()
    /**
     * The view model's application, used for cache files, the FileProvider authority and the
     * content resolver.
     */
    private val app get() = vm.getApplication<Application>()

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        activity = launchLocalWorkspace()
        vm = activity.vm
        vm.attachFilesProvider()
    }

    @After
    fun tearDown() {
        activity.destroy()
    }

    /**
     * Replaces the activity's content with screen, recomposed from the view model's state flow. A
     * new UiDriver is created and settled once, so the first frame exists before a test reads
     * nodes.
     */
    private fun show(screen: @Composable (AppUiState) -> Unit) {
        activity.get().setContent { MaterialTheme { val state by vm.state.collectAsState(); screen(state) } }
        ui = UiDriver(activity.get()).also { it.settle() }
    }

    /**
     * The pool with a no-op back action, recording every route it requests.
     */
    private fun pool() = show { InvoicePoolScreen(it, vm, {}, { route -> routes += route }) }

    /** Scrolls the pool's lazy list to its [index]-th item (0 portal, 1 intro, 2 search, 3 filter, then the rows). */
    private fun scrollTo(index: Int) {
        // Takes the first node offering ScrollToIndex to be the pool's lazy list. The layout pass
        // afterwards lets rows that have just scrolled into view be found.
        ui.nodes().first { SemanticsActions.ScrollToIndex in it.config }.config[SemanticsActions.ScrollToIndex].action!!.invoke(index)
        ui.layout()
    }

    /** An invoice entered by hand and saved as the review form saves it. */
    private fun saved(number: String, typeCode: String = ""): InvoiceEntity =
        save(InvoiceEntity(expenseId = null, number = number, typeCode = typeCode, amountCents = 88_00, date = "2026-12-01", seller = "文具店"), "w")

    /** Saves [invoice] as a review form under [writer] does; that form, left on its save, takes the save's result. */
    private fun save(invoice: InvoiceEntity, writer: String): InvoiceEntity {
        val identity = DraftIdentity(vm.currentSpaceKey(), vm.currentActorKey(), "INVOICE", invoice.id, writer)
        vm.enqueueOperation("save", identity = identity, block = SaveInvoiceCoroutine(vm, identity, invoice)::run)
        vm.settle()
        // Clears the savedKind the save set, as the form would on taking its result. The second
        // settle then returns the state holding the stored row.
        vm.uiState.value = vm.uiState.value.copy(savedKind = null)
        // single fails unless exactly one stored invoice has this id.
        return vm.settle().invoices.single { it.id == invoice.id }
    }

    @Test
    fun pickedFilesLandInThePool() {
        pool()
        ui.click("添加票据")
        ui.click("手工填写并附原件")
        // A file under cacheDir/camera, served as a content URI by the app's own provider, the way
        // the document picker returns a choice.
        val file = File(app.cacheDir, "camera/receipt.jpg").apply { parentFile!!.mkdirs(); writeBytes("receipt photo".toByteArray()) }
        val uri = FileProvider.getUriForFile(app, "${app.packageName}.files", file)
        val picker = shadowOf(activity.get()).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        // Delivers the picker's result as if the user chose uri; the import starts from the
        // activity's result handling.
        shadowOf(activity.get()).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        // The import runs outside the operation queue: wait for its end.
        for (i in 0 until 200) if (vm.settle().invoiceImports.any { it.originalUri == uri.toString() && it.phase == ImportStatus.REVIEW }) break
        assertEquals(ImportStatus.REVIEW, vm.state.value.invoiceImports.single { it.originalUri == uri.toString() }.phase)
        ui.settle()
        assertTrue(ui.texts().toString(), ui.texts().any { "待核对" in it })
    }

    /** A JPEG photo as the picker hands it out (a content URI of the app's own provider). */
    private fun photo(name: String): Uri {
        val file = File(app.cacheDir, "camera/$name").apply { parentFile!!.mkdirs() }
        // A real 8×8 JPEG, so the file decodes, unlike the plain text bytes used in
        // pickedFilesLandInThePool.
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return FileProvider.getUriForFile(app, "${app.packageName}.files", file)
    }

    /**
     * Settles up to 300 times until done holds, then lays the UI out either way. A timeout is not
     * reported here but by the caller's later assertions.
     */
    private fun waitFor(done: (AppUiState) -> Boolean) {
        for (i in 0 until 300) if (done(vm.settle())) break
        ui.layout()
    }

    @Test
    fun originalsRecognitionCouldNotReadAreRetriedOrFilledByHand() = ChatModelServer().use { model ->
        pool()
        ui.click("添加票据")
        ui.click("个人 AI 识别")
        val picker = shadowOf(activity.get()).nextStartedActivityForResult
        val uris = listOf(photo("a.jpg"), photo("b.jpg"))
        // The two picks arrive as clip data, the shape a multi-select picker returns, rather than
        // as the intent's data.
        val picked = Intent().apply { clipData = ClipData.newRawUri("", uris[0]).apply { addItem(ClipData.Item(uris[1])) } }
        shadowOf(activity.get()).receiveResult(picker.intent, Activity.RESULT_OK, picked)
        // No AI key yet: recognition fails for both, and each original shows its message, a retry and the manual entry.
        waitFor { s -> s.invoiceImports.size == 2 && s.invoiceImports.all { it.phase == ImportStatus.FAILED } }
        assertEquals(ui.texts().toString(), 2, ui.texts().count { it == "请先配置 DeepSeek Key" })
        assertEquals(2, ui.texts().count { it == "重试识别" })
        // Stores a config that points at the local chat model server, so the next recognition can
        // reach it.
        vm.aiConfigStore.saveConfig(model.baseUrl, "deepseek-chat", "sk-test".toCharArray())
        // Clicks the first 重试识别, so only one original is retried and the wait below expects
        // exactly one in REVIEW.
        ui.click("重试识别")
        waitFor { s -> s.invoiceImports.count { it.phase == ImportStatus.REVIEW } == 1 }
        // The original still in FAILED is turned into a manual entry, after which every import
        // reaches REVIEW.
        ui.click("手工填写")
        waitFor { s -> s.invoiceImports.all { it.phase == ImportStatus.REVIEW } }
        vm.aiConfigStore.clearStoredKey()
        // Each original ends with exactly one invoice, whether it was recognised or entered by
        // hand.
        assertEquals(listOf(1, 1), vm.state.value.invoiceImports.map { it.invoices.size })
        assertEquals(ui.texts().toString(), 2, ui.texts().count { it == "1 张待核对" })
        ui.click("核对第 1 张")
        // Opening the first invoice to check requests its editor route and nothing else.
        assertTrue(routes.toString(), routes.single().startsWith("invoice_edit/"))
    }

    @Test
    fun cameraPhotoLandsInThePool() {
        // CAMERA is granted up front, so adding a photo leads to the camera app's intent read
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        pool()
        ui.click("添加票据")
        ui.click("拍照后手工填写")
        // The camera app writes the photo to the URI it was given.
        val camera = shadowOf(activity.get()).nextStartedActivityForResult
        // The output URI the app created for the photo; writing to it through the content resolver
        // does what the camera app would.
        val target = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        app.contentResolver.openOutputStream(target)!!.use { it.write("photo".toByteArray()) }
        // The result intent is empty: the photo is found at the app's own output URI, not in the
        // result data.
        shadowOf(activity.get()).receiveResult(camera.intent, Activity.RESULT_OK, Intent())
        for (i in 0 until 200) if (vm.settle().invoiceImports.any { it.originalUri == target.toString() && it.phase == ImportStatus.REVIEW }) break
        assertEquals(ImportStatus.REVIEW, vm.state.value.invoiceImports.single { it.originalUri == target.toString() }.phase)
    }

    @Test
    fun chosenInvoicesOpenANewExpense() {
        val invoice = saved("2431")
        pool()
        // Index 4 is the first row after portal, intro, search and filter, which is where the only
        // saved invoice sits.
        scrollTo(4)
        // The first toggleable node is that row's selection box, and clicking it selects the
        // invoice.
        val box = ui.nodes().first { it.config.contains(SemanticsProperties.ToggleableState) }
        box.config[SemanticsActions.OnClick].action!!.invoke()
        ui.settle()
        // Scrolls past the row, so the button naming the chosen count is composed.
        scrollTo(5)
        ui.click("用 1 张票据新建费用")
        // The route carries the chosen invoice's id and is the only route requested.
        assertEquals(listOf("expense_from_invoices/${invoice.id}"), routes)
    }

    @Test
    fun chosenInvoicesLinkToTheClaimsExpense() {
        val payload = JSONObject().put("category", "办公采购").put("merchant", "文具店").put("note", "打印纸")
            .put("amountCents", 88_00).put("occurredAt", System.currentTimeMillis())
        val expense = vm.confirm("CREATE_EXPENSE", payload).expenses.single()
        val invoice = saved("9900")
        // claim_invoice_for/<claim>/<expense>, as the route table passes it.
        show { InvoicePoolScreen(it, vm, {}, { route -> routes += route }, expense.id, "c1", "claim_add_expense/c1/${expense.id}") }
        scrollTo(4)
        ui.nodes().first { it.config.contains(SemanticsProperties.ToggleableState) }.config[SemanticsActions.OnClick].action!!.invoke()
        ui.settle()
        scrollTo(5)
        ui.click("关联 1 张票据")
        // The link is stored on the invoice, and the screen then returns to the claim's
        // add-expense route.
        assertEquals(expense.id, vm.settle().invoices.single { it.id == invoice.id }.expenseId)
        assertEquals(listOf("claim_add_expense/c1/${expense.id}"), routes)
    }

    @Test
    fun searchAndTheLinkFilterNarrowThePool() {
        val expense = vm.confirm("CREATE_EXPENSE", JSONObject().put("category", "办公采购").put("merchant", "文具店").put("note", "笔")
            .put("amountCents", 12_00).put("occurredAt", System.currentTimeMillis())).expenses.single()
        saved("4401")
        val linked = saved("4402")
        // Links 4402 to the expense through the queue and leaves 4401 unlinked, so the link filter
        // has one row on each side.
        vm.enqueueOperation("link", block = LinkExpenseCoroutine(vm, expense.id, arrayListOf(linked), null)::run)
        vm.settle()
        pool()
        // A row's text starts with 440 and holds " · ", and its number is the part before that
        // separator. The numbers are sorted so the order on screen does not matter.
        fun rows() = ui.texts().filter { it.startsWith("440") && " · " in it }.map { it.substringBefore(" · ") }.sorted()
        scrollTo(2)
        // The search field's SetText action is taken while the list is at index 2 and invoked
        // later, after the list has moved to index 3.
        val search = ui.nodes().first { it.config.contains(SemanticsActions.SetText) }.config[SemanticsActions.SetText].action!!
        scrollTo(3)
        assertEquals(ui.texts().toString(), listOf("4401", "4402"), rows())
        search.invoke(AnnotatedString("4401"))
        ui.settle()
        assertEquals(listOf("4401"), rows())
        // Search is cleared first, so only the 已关联 filter narrows the rows, leaving just the
        // linked 4402.
        search.invoke(AnnotatedString(""))
        ui.settle()
        ui.click("已关联")
        assertEquals(listOf("4402"), rows())
    }

    @Test
    fun detailShowsFieldsAndARefusedVerifyShowsItsMessage() {
        val invoice = saved("7788")
        show { InvoiceDetailScreen(it, vm, invoice.id, { route -> routes += route }, {}) }
        // The stored 88_00 cents is shown as ¥88.00.
        assertTrue(ui.texts().toString(), ui.texts().containsAll(listOf("7788", "文具店", "¥88.00")))
        // The type's label, under the page title and on the card.
        assertEquals(ui.texts().toString(), 2, ui.texts().count { it == "其他票据" })
        press("编辑")
        assertEquals(listOf("invoice_edit/${invoice.id}"), routes)
        // The button 验真 of the action panel opens the confirmation.
        press("验真")
        press("确认验真")
        // saved gives the invoice an empty type code, and confirming verification ends in this
        // single issue.
        assertEquals("请先核对发票类型编码和票号；数电发票是否支持纯验真以服务实际结果为准", vm.settle().issues.single().message)
    }

    /** Opens [route] in MainActivity's own shell, as the view model's route requests do. */
    private fun shell(route: String) {
        // A new UiDriver over the activity's own content, replacing any screen that show composed.
        ui = UiDriver(activity.get())
        // Setting routeRequest asks the shell to navigate. The view model settles first, then the
        // UI settles and lays out the new page.
        vm.uiState.value = vm.uiState.value.copy(routeRequest = route)
        vm.settle()
        ui.settle()
        ui.layout()
    }

    /** Types [value] into the editor's field labelled [label], scrolling its lazy list until the field is composed. */
    private fun type(label: String, value: String) {
        // Makes up to six tries. Each lays out and looks for an editable node whose text holds
        // label; otherwise it scrolls the first scrollable node down by 300.
        repeat(6) {
            ui.layout()
            ui.nodes().firstOrNull { n -> n.config.contains(SemanticsActions.SetText) && label in n.config.getOrNull(SemanticsProperties.Text).toString() }
                ?.let { it.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value)); ui.settle(); return }
            ui.nodes().first { SemanticsActions.ScrollBy in it.config }.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 300f)
        }
        // Fails, listing what is on screen, when six scrolls never brought the field into
        // composition.
        throw AssertionError(ui.texts().toString())
    }

    @Test
    fun theEditorOpenedFromTheDetailListsTheFieldsAndSavesACorrection() {
        val invoice = saved("5567")
        shell("invoice_pool")
        scrollTo(4)
        // The pool row is opened by its seller text, and the detail's 核对修改 then opens the editor.
        ui.click("文具店")
        ui.click("核对修改")
        // The editor's list (DocumentLazyColumn): its source line, then the face of the invoice with its number.
        val shown = ui.layout()
        // An invoice entered by hand and never verified shows this source line.
        assertTrue(shown.toString(), shown.containsAll(listOf("来源：手工录入 · 尚未验真", "票面信息", "发票号码")))
        assertTrue(ui.nodes().any { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "5567" })
        type("销售方", "印刷厂")
        ui.click("保存发票")
        press("确认保存")
        // The corrected save moves the stored version from 1 to 2.
        assertEquals("印刷厂" to 2L, vm.settle().invoices.single { it.id == invoice.id }.let { it.seller to it.version })
        // Reopening the detail by route shows the stored seller rather than the editor's field.
        shell("invoice_pool_detail/${invoice.id}")
        assertTrue(ui.texts().toString(), "印刷厂" in ui.texts())
    }

    /** The detail's 用这张票据新建费用 → a category → 保存费用: the new expense and its invoice are linked. */
    @Test
    fun anExpenseMadeFromAnInvoiceLinksIt() {
        val invoice = saved("5569")
        shell("invoice_pool_detail/${invoice.id}")
        // press scrolls the detail until each button is composed. The category step picks 办公采购
        // before the expense can be saved.
        press("用这张票据新建费用")
        press("办公采购")
        press("保存费用")
        val state = vm.settle()
        // The only expense is the new one, and the invoice now points to it; the state's message
        // is shown if it does not.
        assertEquals(state.message, state.expenses.single().id, state.invoices.single { it.id == invoice.id }.expenseId)
    }

    @Test
    fun aNewerVersionThanTheDraftsIsPromptedAndItsDifferencesGoToReview() {
        val invoice = saved("5568")
        shell("invoice_edit/${invoice.id}")
        type("销售方", "印刷厂")
        // Going back with unsaved edits asks what to do with them, and 保留并离开 keeps them as a draft
        // based on version 1.
        activity.get().onBackPressedDispatcher.onBackPressed()
        ui.settle()
        press("保留并离开")
        // Meanwhile the invoice is saved elsewhere (another review of it): version 2.
        assertEquals(2L, save(vm.state.value.invoices.single { it.id == invoice.id }.copy(buyer = "某公司"), "other").version)
        shell("invoice_edit/${invoice.id}")
        assertTrue(ui.texts().toString(), "这张发票已更新到第 2 版，本次核对基于第 1 版。" in ui.texts())
        press("核对差异")
        // draftConflict holds both sides: the draft's seller, the current row's buyer and the
        // current version.
        val review = vm.settle().draftConflict!!
        assertEquals(listOf("INVOICE", "印刷厂", "某公司", "2"),
            listOf(review.objectType, JSONObject(review.draftValues).getString("seller"), JSONObject(review.currentValues).getString("buyer"), review.currentVersion.toString()))
        ui.settle()
        assertTrue(ui.texts().toString(), "草稿待核对：INVOICE ${invoice.id}" in ui.layout())
    }

    @Test
    fun aSavedInvoiceEndsItsEditAndLeavesTheEditor() {
        val invoice = saved("5569")
        shell("invoice_pool_detail/${invoice.id}")
        ui.click("核对修改")
        // A save without a seller is refused, and the editor says why.
        type("销售方", "")
        ui.click("保存发票")
        press("确认保存")
        scrollTo(0)
        assertTrue(ui.texts().toString(), "请填写销售方" in ui.texts())
        type("销售方", "印刷厂")
        ui.click("保存发票")
        press("确认保存")
        // Back on the detail the editor was opened from, with no draft of the saved invoice left.
        assertTrue(ui.layout().toString(), "核对修改" in ui.texts() && "印刷厂" in ui.texts())
        // No edit session for this invoice is left after the successful save.
        assertTrue(vm.settle().editSessions.none { it.targetId == invoice.id })
    }

    /** Clicks the button [label]; the detail is a lazy list, scrolled down as a user would until it shows. */
    private fun press(label: String) {
        // A button matches only when its Text list is exactly [label]. A label inside a longer
        // text does not match, and neither does a node that has only a content description.
        fun button() = ui.nodes().firstOrNull { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } == listOf(label) }
        var index = 0
        // Scrolls to indices 0, 1, 2 and on, up to 11, until the button is composed. This needs a
        // node with ScrollToIndex on screen.
        while (button() == null && index < 12) scrollTo(index++)
        (button() ?: throw AssertionError("no $label in " + ui.texts())).config[SemanticsActions.OnClick].action!!.invoke()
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
        // Links the invoice first and checks the link holds, so the unlink below has something to
        // undo.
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
        type("销售方", "印刷厂")
        activity.get().onBackPressedDispatcher.onBackPressed()
        ui.settle()
        press("保留并离开")
        val state = vm.settle()
        assertTrue(left)
        // The stored invoice keeps its old seller; the edit exists only in the draft's valuesJson.
        assertEquals("文具店", state.invoices.single { it.id == invoice.id }.seller)
        assertTrue(state.editSessions.any { it.objectType == "INVOICE" && it.targetId == invoice.id && "印刷厂" in it.valuesJson })
    }

    @Test
    fun theScannerAsksForTheCamera() {
        show { ScanInvoiceScreen({}) }
        // With no permission granted, showing the scanner requests CAMERA and only CAMERA.
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(activity.get()).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun aScannedCodeShowsItsInvoiceOverTheCamera() {
        // The number matches the fourth field of the first scanned code below.
        val invoice = saved("24312000000000000001")
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // ML Kit starts from the manifest's provider, which this test environment does not create: created here as the system would.
        MlKitInitProvider().attachInfo(app, app.packageManager.resolveContentProvider("${app.packageName}.mlkitinitprovider", 0)!!)
        var left = false
        // The screen is given the state's invoices, so a scanned number can be matched against the
        // pool.
        show { ScanInvoiceScreen({ left = true }, it.invoices) { route -> routes += route } }
        // The stand-in camera gives no frames: the code is published where the ML Kit analyser bound to it publishes one.
        val analysis = (ProcessCameraProvider.getInstance(app).get() as ProcessCameraProvider).bound.filterIsInstance<ImageAnalysis>().last()
        val analyzer = analysis.analyzer as QrFrameAnalyzer
        // Setting scannedValue directly acts as a decoded code would. Its fourth field is this
        // invoice's number.
        analyzer.scannedValue.value = "01,32,,24312000000000000001,88.00,20261201,,A1B2"
        ui.settle()
        assertTrue(ui.texts().toString(), "票池中已有这张发票" in ui.texts())
        ui.click("查看发票")
        // Viewing the match requests the route invoice/<id>.
        assertEquals(listOf("invoice/${invoice.id}"), routes)
        // A number not in the pool: the screen says so and offers no 查看发票.
        analyzer.scannedValue.value = "01,32,,24312000000000000009,9.00,20261201,,C3D4"
        ui.settle()
        assertTrue(ui.texts().toString(), "票池中没有这张发票" in ui.texts() && "查看发票" !in ui.texts())
        // 返回 calls the screen's first argument, the back action that sets left.
        ui.click("返回")
        assertTrue(left)
    }
}
