/*
 * Runs as one suspend sequence: the pending-confirm check and the session comparison happen before
 * the IO write, while the sync-key check comes after it and sees any state change made during
 * those suspensions.
 */
package app.assistant

import app.expense.getSyncKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 放弃发票：核验并查询已有记录后在 IO 线程更新状态；会话一致时上报 DISMISSED，同步键未变时回调。 */
internal class InvoiceDismissJob(private val service:WorkspaceViewModel,private val request:DraftIdentity,private val initialState:AppUiState,private val onDismiss:()->Unit){
    suspend fun run(){
        service.verifyNoPendingConfirm(request)
        // A missing existing record or a null current session always counts as changed, so
        // DISMISSED is reported only when both session ids are equal and non-null.
        val sessionChanged=service.findExisting(request)?.sessionId!=service.uiState.value.assistantSessionId||service.uiState.value.assistantSessionId==null
        withContext(Dispatchers.IO){service.repository.insertOperation(request.spaceId,request.actorId,request.objectType,request.targetId,request.writerToken,service.requestCounter.incrementAndGet())}
        if(!sessionChanged) service.finishEditSession("DISMISSED",service.uiState.value.pendingActionId)
        // onDismiss is skipped if the sync key no longer matches the one in initialState.
        if(service.currentSyncKey()==initialState.getSyncKey()) onDismiss()
    }
}
