/*
 * Builds the save action for the editor; kind selects the application path or the claim path. Each
 * path reads the MutableState fields at call time. It then hands the work to editor.runWithStatus
 * with a draft identity derived from the owner and the id.
 */
package app.expense.ui

import androidx.compose.runtime.MutableState
import app.assistant.ClaimSave
import app.assistant.WorkspaceViewModel
import app.assistant.submitApplicationTask
import app.expense.runWithStatus
import app.claim.ApplicationEntity
import app.claim.ClaimEntity
import org.json.JSONArray
import java.util.UUID

/** Saves the edited application ([kind] 0) or claim (any other kind) through the view model. */
class SaveEditorAction(
    val kind: Int,
    val editor: WorkspaceViewModel,
    val application: ApplicationEntity?,
    val applicationId: String?,
    val claim: ClaimEntity?,
    val draftOwner: String,
    val claimId: String?,
    val items: Set<String>?,
    val itemsJson: MutableState<String>,
    val name: MutableState<String>,
    val code: MutableState<String>,
    val description: MutableState<String>,
    val reason: MutableState<String>,
    val status: MutableState<String>?
) : () -> Unit {
    override fun invoke() {
        if (kind == 0) {
            // Sum of "amountCents" over all item objects in the JSON array.
            val total = JSONArray(itemsJson.value).run {
                    (0 until length()).sumOf { getJSONObject(it).optLong("amountCents") }
                }
            // A missing application gets an id made with a name-based UUID, so the same
            // applicationId always maps to the same id. A null id yields the text
            // "application:null".
            val base = application ?: ApplicationEntity(
                UUID.nameUUIDFromBytes("application:$applicationId".toByteArray()).toString(),
                "SQ-${System.currentTimeMillis()}-${UUID.randomUUID().toString().take(4)}",
                name.value, code.value, description.value, "超级体验账号", itemsJson.value, "[]", total, "DRAFT", 1L,
                System.currentTimeMillis(), "{}"
            )
            // Fields are remapped by position: code goes to reason, description to department,
            // reason to tripsJson and status to fieldsJson. status must be non-null in kind 0.
            val next = base.copy(
                title = name.value,
                reason = code.value,
                department = description.value,
                detailsJson = itemsJson.value,
                totalCents = total,
                tripsJson = reason.value,
                fieldsJson = status!!.value
            )
            // The block asserts draft is non-null, so this path needs a non-null applicationId or
            // it throws NullPointerException.
            val draft = applicationId?.let { editor.draftIdentity("APPLICATION", draftOwner, it) }
            editor.runWithStatus("正在保存申请与行程", draftIdentity = draft, source = "application") { editor.submitApplicationTask(draft!!, next) }
            // The early return keeps the application path from falling into the claim save.
            return
        }
        // The claim path requires items to be non-null; it is copied to a list before saving.
        val verifiedItems = items!!.toList()
        val nextItemsJson = itemsJson.value
        // A blank or whitespace-only name is saved as a null title, for example "  " becomes null.
        val nextTitle = name.value.ifBlank { null }
        val nextPaymentAccount = code.value
        val nextInvoiceCode = description.value
        val nextContentJson = reason.value
        val draft = claimId?.let { editor.draftIdentity("CLAIM", draftOwner, it) }
        // Every value passed to ClaimSave is captured in locals here, so later edits to the states
        // do not change this save.
        editor.runWithStatus("正在保存报销单", draftIdentity = draft, source = "claim") {
            ClaimSave(
                editor, draft, claim, verifiedItems, nextItemsJson, nextTitle,
                nextPaymentAccount, nextInvoiceCode, nextContentJson
            ).run()
        }
    }
}
