/*
 * Imports a list of picked file URIs as queued invoice records, parses each file, and hands the
 * batch to a background progress task. Duplicate URIs are dropped, and each new record gets a
 * random UUID. The new ids sit in retainingInvoiceIds while all records are persisted together and
 * then parsed one by one. The finally block always removes them again. The batch is enqueued only
 * if the sync key, generation and import epoch still match. Cancellation is rethrown, while other
 * errors show a message only when the sync key is unchanged.
 */
package app.assistant

import android.app.Application
import android.content.Intent
import android.net.Uri
import app.claim2.ImportSource
import app.claim2.ImportStatus
import app.claim2.InvoiceImport
import app.expense.getSyncKey
import java.util.LinkedHashSet
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class ImportFilesJob(private val items: List<Uri>,private val viewModel: WorkspaceViewModel,private val settings: AppUiState,private val requestId: Long,private val batchId: Long,private val category: String?,private val queueSource: ImportSource,) {
    suspend fun run() {
        try {
            val imports=items.distinct().map{
                // runCatching lets a URI still be imported when its persistable read permission
                // cannot be taken.
                runCatching{viewModel.getApplication<Application>().contentResolver.takePersistableUriPermission(it,Intent.FLAG_GRANT_READ_URI_PERMISSION)}
                InvoiceImport(UUID.randomUUID().toString(),it.toString(),category,queueSource,null,null,ImportStatus.QUEUED,emptyList(),0,"")}
            // An empty list returns before retainingInvoiceIds is touched.
            if(imports.isEmpty())return
            val ids=imports.map{it.id}.toSet()
            // Only this job's ids are added here, and the finally block subtracts the same set, so
            // ids added by other jobs survive.
            viewModel.uiState.value=viewModel.uiState.value.copy(retainingInvoiceIds=viewModel.uiState.value.retainingInvoiceIds+ids)
            val failedIds=LinkedHashSet<String>()
            try {
                // Every record is saved as QUEUED in one applyChanges block before any parsing
                // starts.
                viewModel.repository.applyChanges{for(item in imports)viewModel.persistImportState(settings,item,null)}
                for(item in imports){
                    val updated=try {
                        // Files are parsed one at a time, off the main thread
                        val parsed=viewModel.queueMutex.withLock{withContext(Dispatchers.IO){resolveLink(viewModel,item)}}
                        item.copy(file=parsed)
                    } catch(e: CancellationException){
                        throw e
                    } catch(e: Exception){
                        failedIds.add(item.id)
                        // The error text is cut to 220 characters, and a null message falls back
                        // to a fixed text.
                        item.copy(phase=ImportStatus.FAILED,error=e.message?.take(220)?:"无法读取原件，请重新选择")
                    }
                    viewModel.persistImportState(settings,updated,null)
                }
            } finally {
                viewModel.uiState.value=viewModel.uiState.value.copy(retainingInvoiceIds=viewModel.uiState.value.retainingInvoiceIds-ids)
            }
            // Only continue if the user is still on the same request and batch
            if(viewModel.currentSyncKey()==settings.getSyncKey()&&requestId==viewModel.generation&&batchId==viewModel.importEpoch){
                if(viewModel.state.value.importBusy){
                    viewModel.uiState.value=viewModel.uiState.value.copy(message="已加入后台队列")
                }
                // failedIds keeps the order in which parse failures happened and goes to the
                // progress task with the imports.
                viewModel.enqueueOperation("正在处理票据",importing=true){viewModel.batchProgressTask(imports,settings,failedIds)}
            }
        } catch(e: CancellationException){
            throw e
        } catch(e: Exception){
            // After the sync key changes, a failing stale job stays silent.
            if(viewModel.currentSyncKey()==settings.getSyncKey()){
                viewModel.setError("原件尚未全部保留，请检查设备空间后重新选择未保留文件","input")
            }
        }
    }
}
