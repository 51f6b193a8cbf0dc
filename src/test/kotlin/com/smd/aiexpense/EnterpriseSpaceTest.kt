package com.smd.aiexpense

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.content.FileProvider
import app.assistant.AuthState
import app.assistant.DraftIdentity
import app.assistant.SaveInvoiceCoroutine
import app.assistant.WorkspaceViewModel
import app.claim2.InvoiceImport
import app.claim2.ImportStatus
import app.net.ApiClient
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.AndroidKeyStoreStandIn
import standin.EnterpriseServer

/** Signing in to the enterprise space from the view model as MainActivity creates it, against the server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class EnterpriseSpaceTest {
    private val server = EnterpriseServer()
    private lateinit var activity: ActivityController<MainActivity>
    private lateinit var vm: WorkspaceViewModel

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        ApiClient().send(server.baseUrl, "createEnterprise", JSONObject().put("username", "13800000001")
            .put("password", "secret-pass").put("name", "王管理").put("company", "测试企业"))
        activity = launchWorkspace()
        vm = activity.vm
    }

    @After
    fun stop() {
        // The view-model factory keeps the first test's application: its stored session goes with this test.
        vm.wipeLocalState()
        activity.destroy()
        server.close()
    }

    @Test
    fun signsInToTheEnterpriseSpace() {
        vm.verifyEnterprise(server.baseUrl, "13800000001", "secret-pass")
        val state = vm.settle()
        assertEquals(AuthState.AUTHENTICATED, state.authState)
        assertTrue(state.cloudActive)
        assertEquals("测试企业", state.cloud!!.company)
    }

    @Test
    fun confirmedExpenseIsWrittenOnTheServer() {
        vm.verifyEnterprise(server.baseUrl, "13800000001", "secret-pass")
        vm.settle()
        val payload = JSONObject().put("category", "办公采购").put("merchant", "文具店").put("note", "硒鼓")
            .put("amountCents", 350_00).put("occurredAt", System.currentTimeMillis())
        val state = vm.confirm("CREATE_EXPENSE", payload)
        assertEquals(350_00L, state.expenses.single { it.note == "硒鼓" }.amountCents)
    }

    @Test
    fun formCentreOfTheSpaceAdminShowsItsNoticeRequestAndProposal() {
        vm.verifyEnterprise(server.baseUrl, "13800000001", "secret-pass")
        vm.settle()
        val proposal = JSONObject().put("operations", org.json.JSONArray().put(JSONObject().put("section", "报销单").put("key", "备注").put("value", "必填")))
        vm.uiState.value = vm.uiState.value.copy(routeRequest = "form_center", configurationKind = "FORM", configurationProposal = proposal)
        val ui = UiDriver(activity.get())
        vm.settle(); ui.settle(); ui.layout()
        val top = ui.texts()
        // The centre is a lazy list: its notice follows the request panel.
        ui.nodes().first { SemanticsActions.ScrollToIndex in it.config }.config[SemanticsActions.ScrollToIndex].action!!.invoke(1)
        ui.settle(); ui.layout()
        assertTrue(top.toString(), (top + ui.texts()).containsAll(listOf("AI 表单中心", "生成调整方案", "表单调整确认后对企业全员生效")))
        // The proposal can be set aside (FocusActions kind 18): the conversation ends.
        ui.click("放弃这份方案")
        assertEquals(null, vm.uiState.value.configurationProposal)
    }

    @Test
    fun syncBannerRefreshRunsAsAnOperation() {
        vm.verifyEnterprise(server.baseUrl, "13800000001", "secret-pass")
        vm.settle()
        vm.uiState.value = vm.uiState.value.copy(pendingActionId = "receipt")
        val ui = UiDriver(activity.get())
        vm.settle(); ui.settle(); ui.layout()
        // 刷新 on the 最新状态待同步 banner refreshes the enterprise AI status as a queued operation (FocusActions kind 5).
        ui.nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "刷新" } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals("正在刷新企业 AI 状态", vm.uiState.value.busyLabel)
        // Its task (AiStatusRefresh) reports what the server said of the enterprise AI service.
        assertTrue(vm.settle().message.orEmpty().contains("AI"))
    }

    /** Signed in, the invoice pool open in the shell. */
    private fun enterprisePool(): UiDriver {
        vm.verifyEnterprise(server.baseUrl, "13800000001", "secret-pass")
        vm.settle()
        vm.attachFilesProvider()
        vm.uiState.value = vm.uiState.value.copy(routeRequest = "invoice_pool")
        return UiDriver(activity.get()).also { vm.settle(); it.layout() }
    }

    /** 添加票据 → [option] with [page] picked as a PNG (a content URI of the app's own provider): the import once it ends. */
    private fun UiDriver.imported(option: String, name: String, page: Bitmap): InvoiceImport {
        val app = vm.getApplication<Application>()
        val file = File(app.cacheDir, "camera/$name").apply { parentFile!!.mkdirs(); outputStream().use { page.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        val uri = FileProvider.getUriForFile(app, "${app.packageName}.files", file)
        click("添加票据")
        click(option)
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        return (1..200).firstNotNullOfOrNull { vm.settle().invoiceImports.firstOrNull { it.originalUri == uri.toString() && it.phase in setOf(ImportStatus.REVIEW, ImportStatus.FAILED) } }!!
    }

    @Test
    fun recognitionServiceReadsTheInvoiceQrCodeAndRefusesABlankImage() {
        val ui = enterprisePool()
        // 上传图片或 PDF is the enterprise recognition service, the enterprise space's default.
        fun page(text: String?): Bitmap {
            val code = text?.let { QRCodeWriter().encode(it, BarcodeFormat.QR_CODE, 400, 400) }
            return Bitmap.createBitmap(IntArray(400 * 400) { if (code?.get(it % 400, it / 400) == true) Color.BLACK else Color.WHITE }, 400, 400, Bitmap.Config.ARGB_8888)
        }
        val read = ui.imported("上传图片或 PDF", "invoice.png", page("01,10,033001900211,12345678,128.00,20240315,12345678901234567890,"))
        assertEquals(ImportStatus.REVIEW to "", read.phase to read.error)
        val invoice = read.invoices.single()
        assertEquals(listOf("12345678", 128_00L, "2024-03-15"), listOf(invoice.number, invoice.amountCents, invoice.date))
        val blank = ui.imported("上传图片或 PDF", "blank.png", page(null))
        assertEquals(ImportStatus.FAILED to "无法识别文件，请上传清晰且完整的发票图片或 PDF", blank.phase to blank.error)
    }

    @Test
    fun unreachableServerAtStartOpensTheOfflineSnapshot() {
        vm.verifyEnterprise(server.baseUrl, "13800000001", "secret-pass")
        vm.settle()
        activity.destroy()
        server.close()
        // The next start restores the session; the server does not answer, so the cached ledger opens.
        activity = launchWorkspace()
        vm = activity.vm
        val state = vm.settle()
        assertEquals(AuthState.OFFLINE, state.authState)
        assertEquals("当前处于离线模式，可查看最近同步的数据并保留草稿", state.message)
    }

    @Test
    fun originalKeptInTheEnterpriseOpensInThePreview() {
        val ui = enterprisePool()
        // The original is uploaded to the server; the invoice keeps the server's file id.
        val draft = ui.imported("手工填写并附原件", "invoice.png", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)).invoices.single()
        val reviewed = draft.copy(number = "24312000000000000001", date = "2026-12-01", amountCents = 88_00, type = "ELECTRONIC", seller = "文具店", buyer = "测试企业")
        val identity = DraftIdentity(vm.currentSpaceKey(), vm.currentActorKey(), "INVOICE", reviewed.id, "w")
        vm.enqueueOperation("save", identity = identity, block = SaveInvoiceCoroutine(vm, identity, reviewed)::run)
        vm.settle(); ui.layout()
        // The pool's rows follow the portal, the intro, the search and the filter.
        ui.nodes().first { SemanticsActions.ScrollToIndex in it.config }.config[SemanticsActions.ScrollToIndex].action!!.invoke(4)
        ui.layout()
        ui.click("文具店")
        ui.click("查看原件")
        vm.settle()
        val started = vm.startedByTheApp()
        assertEquals(vm.state.value.issues.toString(), FilePreviewActivity::class.java.name, started?.component?.className)
    }
}
