package ui

import ai.AiClient
import android.app.Application
import android.content.SharedPreferences
import android.util.Base64
import androidx.lifecycle.AndroidViewModel
import api.RemoteApi
import common.ReceiptParser
import common.WorkspaceAccess
import data.ImportStore
import data.Receipt
import documents.PageRenderer
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.claim2.ImportStatus
import model.RecognitionMode
import ocr.LocalRecognizer
import org.json.JSONObject
import storage.FileStore

class AppViewModel(
    application: Application,
    val importStore: ImportStore,
    val remoteApi: RemoteApi,
    val primaryStore: FileStore,
    val secondaryStore: FileStore,
    val aiClient: AiClient,
    val localRecognizer: LocalRecognizer,
    val uiState: MutableStateFlow<AppUiState>,
    val secondaryState: MutableStateFlow<*>,
    val preferences: SharedPreferences
) : AndroidViewModel(application) {

    /** Token of the recognition run that currently owns the processing indicator. */
    var activeOperation: String? = null

    val sequence = AtomicLong()

    /** Latest run token per import id. */
    val importOperations = LinkedHashMap<String, String>()

    /** Serialises loading of import documents. */
    val documentMutex = Mutex()

    suspend fun recognizeImport(state: AppUiState, importId: String, manual: Boolean): Boolean {
        // A missing import, or one already waiting for review, counts as nothing left to do and
        // returns true.
        val found = importStore.findImport(ownerKey(state), spaceKey(state), importId) ?: return true
        if (found.status == ImportStatus.REVIEW) return true
        val operation = UUID.randomUUID().toString()
        // Each save below carries this run's token, and this map keeps the latest token per
        // import.
        importOperations[found.id] = operation
        // A manual request forces MANUAL mode, and any earlier error is cleared when the run
        // starts.
        var current = found.copy(
            mode = if (manual) RecognitionMode.MANUAL else found.mode,
            status = ImportStatus.PROCESSING,
            error = ""
        )
        try {
            checkWorkspace(state, this)
            activeOperation = operation
            uiState.value = uiState.value.copy(processingImportId = current.id)
            saveImport(state, current, operation)

            // The document is loaded once and kept on the import, so later runs skip the load.
            val document = current.document ?: documentMutex.withLock {
                withContext(Dispatchers.IO) { importStore.loadDocument(current) }
            }
            current = current.copy(document = document)
            saveImport(state, current, operation)

            checkWorkspace(state, this)
            if (WorkspaceAccess.isEnterprise(state)) {
                WorkspaceAccess.verify(state)
            }
            if (current.mode == RecognitionMode.SERVICE && !WorkspaceAccess.isEnterprise(state)) {
                throw IllegalStateException("\u672c\u673a\u7a7a\u95f4\u4e0d\u80fd\u4f7f\u7528\u4f01\u4e1a\u8bc6\u522b\u670d\u52a1\uff0c\u8bf7\u6539\u4e3a\u624b\u5de5\u586b\u5199\u6216\u4f7f\u7528\u4e2a\u4eba AI")
            }
            // The source is fixed once per import. It is the local location when cloud is off, and
            // the uploaded reference otherwise.
            if (current.source == null) {
                val source = if (!state.cloudEnabled) {
                    document.location
                } else {
                    withRemoteApi(current.id) { api -> api.uploadDocument(document) }
                }
                current = current.copy(source = source)
                saveImport(state, current, operation)
            }

            val renderer = PageRenderer(getApplication<Application>(), 0)
            // Manual entry handles one page per run, continuing after the pages already done.
            val pageCount = if (current.mode != RecognitionMode.MANUAL) {
                withContext(Dispatchers.IO) { renderer.pageCount(document) }
            } else {
                // For example, processedPages = 2 gives pageCount = 3, so the loop below handles
                // only page index 2.
                max(1, current.processedPages + 1)
            }
            // The loop resumes after pages already recorded, so a retry after a failure does not
            // redo them.
            var page = current.processedPages
            while (page < pageCount) {
                checkWorkspace(state, this)
                uiState.value = uiState.value.copy(
                    progressMessage = document.displayName + " \u00b7 \u6b63\u5728\u5904\u7406\u7b2c " +
                        (page + 1) + "/" + pageCount + " \u9875"
                )
                val source = current.source ?: document.location
                val receipts: List<Receipt> = if (current.mode != RecognitionMode.MANUAL) {
                    val pageIndex = page
                    val image = withContext(Dispatchers.IO) { renderer.renderPage(document, pageIndex) }
                    // Every mode other than MANUAL and AI sends the page to the "recognize"
                    // service as unwrapped Base64.
                    if (current.mode != RecognitionMode.AI) {
                        val payload = JSONObject()
                            .put("image_data", Base64.encodeToString(image, Base64.NO_WRAP))
                        val json = callService("recognize", payload)
                        ReceiptParser.parse(current.reportId, source, document.attachmentId, json).map {
                            // Page numbers in notes are 1-based, so index 0 of 3 pages reads 1/3.
                            it.copy(note = it.note + " \u00b7 " + (page + 1) + "/" + pageCount + " \u9875")
                        }
                    } else {
                        val recognized = if (state.cloudEnabled) {
                            // If AI is not configured, this throws IllegalArgumentException, which
                            // the generic catch saves as FAILED with the setup hint.
                            require(uiState.value.aiSettings.isConfigured) { aiSetupHint(this) }
                            val client = aiClient
                            val response = askAi(
                                "\u8bc6\u522b\u8fd9\u5f20\u7968\u636e\uff0c\u5e76\u53ea\u8fd4\u56de JSON\uff1a\n{\n  \"answer\":\"\u7b80\u77ed\u8bf4\u660e\",\n  \"receipt\":{\n    \"category\":\"\u4ea4\u901a/\u9910\u996e/\u4f4f\u5bbf/\u529e\u516c/\u5176\u4ed6\u4e4b\u4e00\",\n    \"merchant\":\"\u5546\u6237\u6216\u6536\u6b3e\u65b9\",\n    \"amount_cents\":12345,\n    \"invoice_number\":\"\u7968\u53f7\uff0c\u6ca1\u6709\u5219\u7a7a\u5b57\u7b26\u4e32\",\n    \"invoice_type\":\"DIGITAL/ELECTRONIC/PAPER/NO_INVOICE/UNSPECIFIED \u4e4b\u4e00\",\n    \"note\":\"\u7528\u9014\u6458\u8981\",\n    \"confidence\":0.0,\n    \"missing_fields\":[\"\u65e0\u6cd5\u786e\u8ba4\u7684\u5b57\u6bb5\u540d\"]\n  }\n}\n\u91d1\u989d\u5fc5\u987b\u4f7f\u7528\u4eba\u6c11\u5e01\u5206\u7684\u6574\u6570\u3002\u65e0\u6cd5\u786e\u8ba4\u65f6\u4e0d\u8981\u731c\uff0c\u5b57\u6bb5\u7559\u7a7a\u5e76\u52a0\u5165 missing_fields\u3002",
                                null,
                                image,
                                "image/jpeg"
                            )
                            client.parseReceipt(response.content, source)
                        } else {
                            withContext(Dispatchers.IO) { localRecognizer.recognize(image, source) }
                        }
                        listOf(
                            Receipt(
                                reportId = current.reportId,
                                category = recognized.category,
                                merchant = recognized.merchant,
                                amountCents = recognized.amountCents,
                                date = "",
                                invoiceNumber = recognized.invoiceNumber,
                                source = source,
                                attachmentId = document.attachmentId,
                                note = "DeepSeek \u8bc6\u522b\uff0c\u5f85\u9010\u9879\u786e\u8ba4 \u00b7 " +
                                    (page + 1) + "/" + pageCount + " \u9875"
                            )
                        )
                    }
                } else {
                    listOf(
                        Receipt(
                            reportId = current.reportId,
                            category = "",
                            amountCents = 0L,
                            date = "",
                            invoiceNumber = "",
                            source = source,
                            attachmentId = document.attachmentId,
                            note = if (document.mimeType == "application/pdf")
                                "\u624b\u5de5\u5f55\u5165 \u00b7 PDF \u9875\u7801\u5f85\u6838\u5bf9"
                            else
                                "\u624b\u5de5\u5f55\u5165"
                        )
                    )
                }
                // The workspace is checked again before the page's receipts are stored.
                checkWorkspace(state, this)
                // Receipts and processedPages advance together and are saved after every page, so
                // an interrupted run restarts at the next page.
                current = current.copy(receipts = current.receipts + receipts, processedPages = page + 1)
                saveImport(state, current, operation)
                page++
            }
            saveImport(state, current.copy(status = ImportStatus.REVIEW), operation)
            return true
        } catch (e: CancellationException) {
            withContext(NonCancellable) {
                saveImport(state, current.copy(status = ImportStatus.FAILED), operation)
            }
            // Only a cancellation of the caller itself is propagated.
            if (!currentCoroutineContext().isActive) throw e
            return false
        } catch (e: Exception) {
            val message = when (e) {
                is UnknownHostException -> "\u5f53\u524d\u65e0\u6cd5\u8054\u7f51\uff0c\u6062\u590d\u7f51\u7edc\u540e\u53ef\u91cd\u8bd5"
                is SocketTimeoutException -> "\u670d\u52a1\u54cd\u5e94\u8d85\u65f6\uff0c\u53ef\u7ee7\u7eed\u91cd\u8bd5"
                else -> e.message?.take(220)
                    ?: "\u8bc6\u522b\u672a\u5b8c\u6210\uff0c\u53ef\u91cd\u8bd5\u6216\u624b\u5de5\u586b\u5199"
            }
            saveImport(state, current.copy(status = ImportStatus.FAILED, error = message), operation)
            return false
        } finally {
            // A newer run may have taken over the processing indicator, so only the run that still
            // owns the token clears it.
            if (activeOperation == operation) {
                activeOperation = null
                uiState.value = uiState.value.copy(processingImportId = null)
            }
        }
    }
}
