/*
 * Resolves a draft conflict review by keeping the user's chosen changed fields from the draft and
 * taking every other changed field from the current document. It first requires the pending review
 * to match draftKey, the space and actor to be unchanged, and the document version and
 * changed-field set to still match the review, throwing otherwise. The merged JSON is written
 * through DraftUpdateTransaction inside repository.applyChanges with a new request counter value.
 * The question is then dismissed, and the UI state clears the conflict and points at the reloaded
 * session.
 */
package app.assistant

import app.claim2.DraftHelper
import org.json.JSONObject
import s4.z

class DraftReconciler(private val service: WorkspaceViewModel, private val changedKeys: Set<String>, private val draftKey: String) {
    suspend fun run() {
        val uiState = service.uiState
        val stateValue = uiState.value
        
        val review = stateValue.draftConflict?.takeIf { it.id == draftKey }
            ?: throw IllegalStateException("请重新核对差异")
            
        if (service.currentSpaceKey() != review.spaceId || service.currentActorKey() != review.actorId) {
            throw IllegalStateException("空间已切换，请回到原空间继续")
        }

        val document = DraftHelper.buildDraftDocument(service.state.value, review.objectType, review.recordId)
        
        if (document.version != review.currentVersion) {
            throw IllegalStateException("单据再次更新，请关闭后重新核对；原草稿仍保留")
        }
        
        val changed = DraftHelper.changedFields(review)
        // Every kept key must still differ. For example, keeping "amount" after it stopped
        // differing aborts, so a stale selection is not applied.
        if (changedKeys.any { it !in changed }) {
            throw IllegalArgumentException("核对内容已变化，请重新比较")
        }
        
        val draft = JSONObject(review.draftValues)
        val current = JSONObject(review.currentValues)
        
        // changes the user did not keep are taken over from the current document
        changed.filter { it !in changedKeys }.forEach { key ->
            val value = DraftHelper.lookupValue(key, current)
            
            // These keys address entries of the nested object stored as a string. The draft is
            // re-parsed on each pass so earlier nested edits persist, and a null current value
            // removes the entry.
            if (key.startsWith("fieldsJson.")) {
                val fields = JSONObject(draft.optString("fieldsJson", "{}"))
                val subKey = key.removePrefix("fieldsJson.")
                
                if (value == null || value == JSONObject.NULL) {
                    fields.remove(subKey)
                } else {
                    fields.put(subKey, value)
                }
                draft.put("fieldsJson", fields.toString())
            } else {
                if (value == null || value == JSONObject.NULL) {
                    draft.remove(key)
                } else {
                    draft.put(key, value)
                }
            }
        }
        
        // Only drafts carrying _assistant metadata get the reviewed version. Expenses with an
        // unchanged date also copy the original time and date from current metadata.
        val meta = draft.optJSONObject("_assistant")
        if (meta != null) {
            meta.put("version", review.currentVersion)
            
            val currentMeta = current.optJSONObject("_assistant")
            if (review.objectType == "EXPENSE" && 
                draft.optString("date") == current.optString("date") && 
                currentMeta != null && 
                currentMeta.has("originalTime")) {
                    
                meta.put("originalTime", currentMeta.getLong("originalTime"))
                meta.put("originalDate", current.optString("date"))
            }
        }
        
        val json = draft.toString()
        // The same revision goes to the transaction and the refresh job, so both refer to this
        // write.
        val revision = service.requestCounter.incrementAndGet()
        
        val session = service.repository.applyChanges {
            DraftUpdateTransaction(service, review, document, json, revision).run()
        }
        
        service.dismissQuestion(session)
        
        z(10_000L) { 
            DraftRefreshJob(service, review, session, revision).run()
        }
        
        // Checked again because the space or actor may change during the suspending steps; if so,
        // the UI state is left untouched.
        if (service.currentSpaceKey() == review.spaceId && service.currentActorKey() == review.actorId) {
            val updatedState = uiState.value.copy(
                message = "已保留核对后的草稿，可继续编辑并保存",
                draftConflict = null,
                draftReloadSessionId = session.id,
                draftReloadRevision = revision
            )
            uiState.value = updatedState
        }
    }
}
