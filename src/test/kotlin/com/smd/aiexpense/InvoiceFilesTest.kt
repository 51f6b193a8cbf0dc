package com.smd.aiexpense

import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import app.assistant.AppUiState
import app.assistant.DraftIdentity
import app.assistant.SaveInvoiceCoroutine
import app.assistant.WorkspaceViewModel
import app.claim2.ImportSource
import app.claim2.ImportStatus
import app.claim2.InvoiceImport
import app.export.ReceiptFiles
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.smd.aiexpense.ui.FilePreviewActivity
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowBitmapFactory
import standin.AndroidKeyStoreStandIn
import standin.ChatModelServer
import java.security.MessageDigest
import java.time.LocalDate

/** Invoice files imported and exported through the view model as MainActivity creates it (the share: DocumentListsTest). */
@RunWith(RobolectricTestRunner::class)
class InvoiceFilesTest {
    private lateinit var vm: WorkspaceViewModel
    private lateinit var activity: ActivityController<MainActivity>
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
        vm.deleteCurrentFile()
        activity.destroy()
    }

    private fun expense(merchant: String): AppUiState {
        val payload = JSONObject().put("category", "办公采购").put("merchant", merchant).put("note", "打印纸")
            .put("amountCents", 12_00).put("occurredAt", System.currentTimeMillis())
        return vm.confirm("CREATE_EXPENSE", payload)
    }

    private fun exported(): File {
        expense("文具店")
        vm.exportCsv(ArrayList(expense("打印店").expenses), "all", false)
        return vm.settle().pendingExport!!.file
    }

    @Test
    fun exportOfTwoExpensesHoldsBothRows() {
        val rows = exported().readText().trim().lines().drop(1)
        assertEquals(2, rows.size)
        assertTrue(rows.any { "文具店" in it } && rows.any { "打印店" in it })
    }

    /** A picked file as the app's own provider serves it (the picker hands out content URIs). */
    private fun picked(name: String, bytes: ByteArray): Uri {
        val file = File(app.cacheDir, "camera/$name").apply { parentFile!!.mkdirs(); writeBytes(bytes) }
        return FileProvider.getUriForFile(app, "${app.packageName}.files", file)
    }

    private fun imported(uri: Uri): InvoiceImport {
        val before = vm.state.value.invoiceImports.map { it.id }.toSet()
        vm.importInvoiceFiles(listOf(uri), null, ImportSource.AI)
        // The import is launched outside the operation queue: wait until its recognition ends.
        repeat(200) {
            vm.settle().invoiceImports.singleOrNull { it.id !in before && it.phase in setOf(ImportStatus.REVIEW, ImportStatus.FAILED) }?.let { return it }
        }
        throw AssertionError("import did not finish: ${vm.state.value.invoiceImports}")
    }

    /** The review form's save, with the fields the user fills in. */
    private fun save(invoice: app.claim.InvoiceEntity): AppUiState {
        val reviewed = invoice.copy(amountCents = 128_00, date = LocalDate.now().toString(), seller = "文具店")
        val identity = DraftIdentity(vm.currentSpaceKey(), vm.currentActorKey(), "INVOICE", reviewed.id, "w")
        vm.enqueueOperation("save", identity = identity, block = SaveInvoiceCoroutine(vm, identity, reviewed)::run)
        return vm.settle()
    }

    private fun <T> withModel(block: () -> T): T = ChatModelServer().use { model ->
        vm.aiConfigStore.saveConfig(model.baseUrl, "deepseek-chat", "sk-test".toCharArray())
        try { block() } finally { vm.aiConfigStore.clearStoredKey() }
    }

    /** A JPEG photo of [size] pixels. */
    private fun photo(size: Int = 8) =
        java.io.ByteArrayOutputStream().also { Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()

    @Test
    fun importedImageBecomesAnInvoiceAndTheSameFileIsRefused() = withModel {
        val bytes = photo()
        val first = imported(picked("receipt.jpg", bytes))
        assertEquals(ImportStatus.REVIEW, first.phase)
        val invoice = first.invoices.single()
        assertEquals(MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }, invoice.fileHash)
        assertEquals("发票已保存", save(invoice).message)

        val again = imported(picked("receipt-copy.jpg", bytes)).invoices.single()
        assertEquals("这张发票已经添加", save(again).issues.single().message)
    }

    /** The preview FilePreviewActivity shows for [uri] as the app opens it (ReceiptFiles.openAttachment, as the view model's openOriginal calls it). */
    private fun previewOf(uri: String, mime: String?): UiDriver {
        // On this test's application: the view model keeps the first test's, whose started activities this test's Robolectric does not record.
        val current = RuntimeEnvironment.getApplication()
        ReceiptFiles(current).openAttachment(uri, mime)
        val intent = shadowOf(current).nextStartedActivity
        assertEquals(FilePreviewActivity::class.java.name, intent.component!!.className)
        UiDriver.freshFrameClock()
        return UiDriver(Robolectric.buildActivity(FilePreviewActivity::class.java, intent).setup().get())
    }

    /** A button's label: its icon's description or its text. */
    private fun label(n: SemanticsNode) =
        (n.config.getOrNull(SemanticsProperties.ContentDescription) ?: n.config.getOrNull(SemanticsProperties.Text)?.map { it.text }).orEmpty().joinToString()

    /** The preview's buttons by label, each with whether it is enabled. */
    private fun UiDriver.buttons() =
        nodes().filter { SemanticsActions.OnClick in it.config }.associate { label(it) to (SemanticsProperties.Disabled !in it.config) }

    private fun UiDriver.press(button: String) {
        nodes().first { SemanticsActions.OnClick in it.config && label(it) == button }.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    @Test
    fun attachmentPreviewOpensAndShowsTheFile() = withModel {
        val stored = imported(picked("receipt.jpg", photo())).file!!
        val preview = previewOf(stored.uri, null)
        // The page is drawn off the main thread.
        fun shown() = preview.nodes().mapNotNull { it.config.getOrNull(SemanticsProperties.ContentDescription) }.flatten()
        repeat(50) { if ("${Uri.parse(stored.uri).lastPathSegment}，第 1 页" !in shown()) { preview.settle(); Thread.sleep(100) } }
        assertTrue(shown().toString(), "${Uri.parse(stored.uri).lastPathSegment}，第 1 页" in shown())
        // An image has one page: both page steps are off. The zoom steps by half within 1..5: out and reset only above 1, in only below 5.
        assertTrue(preview.texts().toString(), "1 / 1" in preview.texts())
        assertEquals(mapOf("上一页" to false, "下一页" to false, "缩小" to false, "放大" to true, "还原" to false), preview.buttons() - "关闭")
        repeat(8) { preview.press("放大") }
        assertEquals(mapOf("缩小" to true, "放大" to false, "还原" to true), preview.buttons().filterKeys { it in setOf("缩小", "放大", "还原") })
        preview.press("缩小")
        assertEquals(true, preview.buttons()["放大"])
        preview.press("还原")
        assertEquals(mapOf("缩小" to false, "放大" to true, "还原" to false), preview.buttons().filterKeys { it in setOf("缩小", "放大", "还原") })
    }

    @Test
    fun pdfOriginalThatCannotBeReadShowsItsFailureAndNoPages() {
        // The page count of a PDF is PdfRenderer's, which has no engine under Robolectric (it dies there with an Error, not the
        // failure it gives on a device): a PDF original whose file is gone takes the same path up to it and fails before it.
        val uri = picked("scan.pdf", "%PDF-1.4\n%%EOF\n".toByteArray())
        File(app.cacheDir, "camera/scan.pdf").delete()
        val preview = previewOf(uri.toString(), "application/pdf")
        repeat(50) { if ("重试" !in preview.texts()) { preview.settle(); Thread.sleep(100) } }
        assertTrue(preview.texts().toString(), preview.texts().containsAll(listOf("原件暂时无法预览，请重试或重新选择文件。", "—")))
        assertEquals(mapOf("上一页" to false, "下一页" to false, "缩小" to false, "放大" to false, "还原" to false, "重试" to true), preview.buttons() - "关闭")
    }

    @Test
    fun unreadableImageIsRefusedWithItsMessage() = withModel {
        // Robolectric's bitmap decoder makes up a picture for any bytes unless told not to.
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        val failed = imported(picked("torn.jpg", "not an image".toByteArray()))
        assertEquals(ImportStatus.FAILED to "图片无法解码，请重新选择原件", failed.phase to failed.error)
    }
}
