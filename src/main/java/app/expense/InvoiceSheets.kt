/*
 * Provides the invoice detail screen, the invoice pool and picker screen, and helpers that turn an
 * invoice's source string into a display label. The detail screen finds the invoice by id in the
 * UI state and works out edit rights. Its remove and unlink actions go through confirmation
 * dialogs, driven by two local flags handed to the card content. The picker keeps its query,
 * filter tab and selection in saved state and filters the invoice list. Its import sheet sets the
 * manualEntry and useAi flags before launching the document picker. The picker's result then
 * reaches scanInvoiceUris with those flags.
 */
package app.expense

import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import app.assistant.AppUiState
import app.assistant.UnlinkInvoiceJob
import app.assistant.WorkspaceViewModel
import app.assistant.removeInvoice
import app.claim2.ImportSource
import app.expense.ui.InvoiceActionTask

@Composable
fun showInvoiceDetail(
    ui: AppUiState,
    viewModel: WorkspaceViewModel,
    invoiceId: String,
    go: (EntityDetailRequest) -> Unit,
    back: () -> Unit,
    allowEdit: Boolean = false
) {
    // When no invoice has this id, the screen shows the empty detail with the back action and
    // returns before any dialog state is created.
    val invoice = ui.invoices.firstOrNull { it.invoiceId == invoiceId }
    if (invoice == null) {
        EmptyDetail(back)
        return
    }
    val linkedExpense = invoice.expenseId != null
    // A linked invoice is editable exactly when its expense is. The "INVOICE" view check applies
    // only when there is no expense id.
    val canEdit = invoice.expenseId?.let { expenseId -> isExpenseEditable(ui, expenseId) }
        ?: canViewItem(ui, "INVOICE", invoice.invoiceId)
    // These use plain remember, so an open confirmation does not survive a configuration change.
    val confirmUnlink = remember { mutableStateOf(false) }
    val confirmRemove = remember { mutableStateOf(false) }
    DetailScaffold(
        "票据详情",
        "${sourceLabel(invoice.source)} · ${if (linkedExpense) "已关联" else "未关联"}",
        onBack = back
    ) {
        InvoiceCardContent(invoice, viewModel, canEdit, allowEdit, back, go, confirmUnlink, confirmRemove)
    }
    if (confirmRemove.value) {
        // Both confirm handlers clear their flag right after starting the progress job, not when
        // the job finishes.
        ConfirmDialog(
            "移除这张票据？",
            "票据记录会从当前空间移除。",
            "确认移除",
            destructive = true,
            onDismiss = { confirmRemove.value = false },
            onConfirm = { viewModel.runWithProgress("正在移除发票") { viewModel.removeInvoice(invoice) }; confirmRemove.value = false }
        )
    }
    // The dialog also requires a linked expense, so an unlinked invoice never offers unlinking
    // even if the flag is set.
    if (confirmUnlink.value && linkedExpense) {
        ConfirmDialog(
            "解除票据关联？",
            "票据会回到未使用票池，费用记录保留。",
            "确认解除",
            onDismiss = { confirmUnlink.value = false },
            onConfirm = {
                viewModel.runWithProgress("正在解除关联", block = UnlinkInvoiceJob(viewModel, invoice)::run)
                confirmUnlink.value = false
            }
        )
    }
}

@Composable
internal fun showInvoicePicker(
    ui: AppUiState,
    viewModel: WorkspaceViewModel,
    back: () -> Unit,
    go: (EntityDetailRequest) -> Unit,
    expenseId: String? = null,
    returnRoute: String? = null,
    invoiceId: String? = null
) {
    val query = rememberSaveable { mutableStateOf("") }
    // The tab is saved as the enum name string and turned back with valueOf when filtering.
    val filter = rememberSaveable { mutableStateOf(FilterMode.ALL.name) }
    // Keyed on expenseId and returnRoute, so opening the picker for another expense or route
    // starts with an empty selection.
    val selected = rememberSaveable(expenseId, returnRoute) { mutableStateOf(ArrayList<String>()) }
    val showCamera = remember { mutableStateOf(false) }
    val manualEntry = rememberSaveable { mutableStateOf(false) }
    val useAi = rememberSaveable { mutableStateOf(false) }
    // A cancelled pick delivers an empty list and scans nothing. The flags are read when the
    // result arrives, so the sheet must set them before launching.
    val files = rememberPicker(ActivityResultContracts.OpenMultipleDocuments()) { uris ->
        if (uris.isEmpty()) return@rememberPicker
        scanInvoiceUris(uris, ui, viewModel, manualEntry.value, useAi.value)
    }
    // Camera photos are scanned with the default recognition options, not the manualEntry or useAi
    // flags.
    val capture = rememberCameraLauncher(
        onPhoto = { uri ->
            scanInvoiceUris(listOf(uri), ui, viewModel)
        },
        onError = viewModel::showError
    )
    val candidates = ui.invoices.filter { invoice ->
        val tabMatch = when (FilterMode.valueOf(filter.value)) {
            FilterMode.ALL -> true
            FilterMode.UNLINKED -> invoice.expenseId == null
            FilterMode.LINKED -> invoice.expenseId != null
        }
        // The fields are joined with spaces before the case-insensitive substring test. A query
        // can therefore match across the end of one field and the start of the next. A blank query
        // matches every invoice on the tab.
        val text = listOf(
            invoice.number,
            invoice.invoiceCode,
            invoice.seller,
            invoice.buyer,
            invoice.seller
        ).joinToString(" ")
        tabMatch && (query.value.isBlank() || text.contains(query.value, ignoreCase = true))
    }
    // Selected ids whose invoice has since been linked or is gone drop out of the current
    // selection.
    val current = ui.invoices.filter { it.invoiceId in selected.value && it.expenseId == null }

    DetailScaffold(
        if (expenseId == null) "发票票池" else "选择票据",
        "",
        onBack = back,
        topBar = {
            TopAppBar(ui, manualEntry, useAi, files)
        }
    ) {
        app.expense.ui.InvoiceImportBatches(ui, viewModel, go)
        @Suppress("UNCHECKED_CAST")
        app.expense.ui.InvoiceCardContent(ui, viewModel, go as (Any?) -> Unit, expenseId, returnRoute, invoiceId, ArrayList(candidates), ArrayList(current),
            query as MutableState<Any?>, filter as MutableState<Any?>, selected as MutableState<Any?>, showCamera as MutableState<Any?>)(Z.w_2(this))
    }

    if (showCamera.value) {
        SelectionSheet(
            "添加票据",
            listOf(
                SheetOption(
                    MaterialSymbols.CameraAlt,
                    if (infoOf(ui) == ImportSource.MANUAL) "拍照后手工填写" else "拍照识别",
                    "",
                    { InvoiceActionTask(showCamera, manualEntry, { capture(it as Uri) }, viewModel)() }
                ),
                SheetOption(
                    MaterialSymbols.UploadFile,
                    "上传图片或 PDF",
                    if (usesEnterpriseRecognition(ui)) "企业识别服务" else if (ui.aiConfig.hasKey) "个人 AI" else "手工填写",
                    {
                        // Plain upload clears both flags, so scanInvoiceUris uses the default
                        // recognition path.
                        showCamera.value = false
                        manualEntry.value = false
                        useAi.value = false
                        files.launch(arrayOf("image/*", "application/pdf"))
                    }
                ),
                SheetOption(
                    MaterialSymbols.AutoAwesome,
                    if (usesEnterpriseRecognition(ui)) "企业 AI 识别" else "个人 AI 识别",
                    "",
                    {
                        showCamera.value = false
                        manualEntry.value = false
                        useAi.value = true
                        files.launch(arrayOf("image/*", "application/pdf"))
                    }
                ),
                SheetOption(
                    MaterialSymbols.Edit,
                    "手工填写并附原件",
                    "",
                    {
                        // Sets manualEntry only, so the attached files are scanned for manual
                        // filling.
                        showCamera.value = false
                        manualEntry.value = true
                        files.launch(arrayOf("image/*", "application/pdf"))
                    }
                )
            ),
            { showCamera.value = false },
            ""
        )
    }
}

/**
 * DeepSeek is checked first, so "DeepSeek 手工" still reads as AI recognition. An empty source
 * counts as manual entry.
 */
fun sourceLabel(source: String): String =
    when {
        source.contains("DeepSeek", ignoreCase = true) -> "AI 识别"
        "手工" in source || source.isBlank() -> "手工录入"
        else -> "识别服务"
    }

fun sourceLabelWithPage(source: String): String {
    val base = sourceLabel(source)
    // 取最后一个分隔符之后的页码片段；手工录入不带页数后缀。
    val lastSep = source.lastIndexOf(" · ")
    val tail = if (lastSep == -1) "" else source.substring(lastSep + " · ".length)
    // For example, "DeepSeek · 3 页" gives "AI 识别 · 3 页". The "PDF 页码待核对" tail is kept for every
    // base, including manual entry.
    val pageLabel = tail.takeIf { it.endsWith(" 页") && base != "手工录入" }
        ?: tail.takeIf { it == "PDF 页码待核对" }

    return listOfNotNull(base, pageLabel).joinToString(" · ")
}
