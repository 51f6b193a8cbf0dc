/*
 * Bundles many small callbacks into one function object. The variant picks a branch, and source
 * and target are cast to whatever types that branch needs, so each caller must pair a variant with
 * matching argument types or the cast throws. Variants 0–7, 14 and 15 run a side effect and return
 * Unit: wiping the local database, queuing work on a WorkspaceViewModel, invoking a callback or
 * writing into a state holder. Variants 8–13 derive one value, mostly a record's updatedAt falling
 * back to an entity's createdAt, and return what s0.d_2.K gives for it, while any other variant
 * decides between installing and refreshing.
 */
package app.assistant

import app.claim2.InvoiceImport
import app.claim.ApplicationEntity
import app.claim.ExecutionRecord
import app.claim.ExpenseEntity
import app.claim.InvoiceEntity
import app.claim.ClaimEntity as ReceiptEntity
import app.expense.ui.SessionViewModel
import app.update.InstallController
import app.update.InstallStatus
import app.update.InstallTask
import com.smd.aiexpense.MainActivity
import android.content.Context
import org.json.JSONObject

/**
 * The variant is fixed at construction, so one instance always runs the same branch. Branches 8,
 * 9, 11 and 13 cast with nullable types and accept null; other casts throw on null or on a
 * mismatched type.
 */
@Suppress("UNCHECKED_CAST")
class ActionDispatcher(
    val variant: Int,
    val source: Any?,
    val target: Any?
) : () -> Any? {
    override fun invoke(): Any? {
        return when (variant) {
            // The flag in target is cleared first. The database file is then deleted through the
            // application context before recreate(), so the recreated activity starts after the
            // file is gone.
            0 -> {
                (target as s0.U_2).value = false
                val activity = source as MainActivity
                val applicationContext: Context = activity.applicationContext
                applicationContext.deleteDatabase("ai-expense.db")
                activity.recreate()
                Unit
            }
            1 -> {
                val message = target as ChatMessage
                val service = source as WorkspaceViewModel
                // The id is read before building the lambda, so the queued work captures only the
                // id and not the whole message.
                val messageId = message.id
                service.enqueueOperation("正在读取更多查询结果", true) { service.queryResult(messageId) }
                Unit
            }
            2 -> {
                // The flag is cleared before the callback runs with "scan_invoice", so the
                // callback sees it already false.
                FlagStates.setFlag(target as s0.U_2, false)
                (source as (String) -> Unit).invoke("scan_invoice")
                Unit
            }
            3 -> {
                (source as (ScreenEvent) -> Unit).invoke(target as ScreenEvent)
                Unit
            }
            4 -> {
                val id = (target as ExecutionRecord).id
                val service = source as WorkspaceViewModel
                // The restore runs as the onDone step of launchRequest, with null passed as
                // RestoreDraftAction's second argument.
                service.launchRequest("正在恢复草稿", onDone = RestoreDraftAction(service, null, id))
                Unit
            }
            5 -> {
                (target as s0.U_2).value = source as ExpenseItem
                Unit
            }
            6 -> {
                // Source is cast first to e1.n0 and then to e1.h, so it must be both. The text
                // from m1.f_2 is handed to its a, and then the status is shown on target.
                val text = m1.f_2("contact@mail.example", null, 6)
                ((source as e1.n0) as e1.h).a(text)
                (target as WorkspaceViewModel).showStatus("邮箱已复制")
                Unit
            }
            7 -> {
                // The payload is built eagerly, so a non-String target throws before any request
                // is launched.
                val payload: JSONObject = JSONObject().put("id", target as String)
                val viewModel = source as SessionViewModel
                // The removal request is sent inside the launched request.
                viewModel.launchRequest("成员已移除，历史资料保留") {
                    viewModel.sendAuthenticated("removeMember", payload)
                }
                Unit
            }
            8 -> {
                // For example, a null record and a receipt with a createdAt give that createdAt.
                // If both are null, K receives null.
                val updatedAt = (source as ExecutionRecord?)?.updatedAt ?: (target as ReceiptEntity?)?.createdAt
                s0.d_2.K(updatedAt, s0.O_2.O)
            }
            9 -> {
                val updatedAt = (source as ExecutionRecord?)?.updatedAt ?: (target as ApplicationEntity?)?.createdAt
                s0.d_2.K(updatedAt, s0.O_2.O)
            }
            10 -> {
                // org.json's optString returns an empty string rather than null for a missing key,
                // so the fallback runs only when json itself is null. Only then is target cast to
                // AppUiState, and "" is used when that lookup yields null.
                val json = source as JSONObject?
                // Falls back to the first category offered for the current state.
                val category: Any = json?.optString("category")
                    ?: ((W3.m_2.t(ClaimCategories.options(target as AppUiState)) as V3.g_2<*, *>?)?.J as String? ?: "")
                s0.d_2.K(category, s0.O_2.O)
            }
            11 -> {
                val updatedAt = (source as ExecutionRecord?)?.updatedAt ?: (target as ExpenseEntity?)?.createdAt
                s0.d_2.K(updatedAt, s0.O_2.O)
            }
            12 -> {
                val fallback = target as String
                // When "date" is missing, optString returns the fallback taken from target. A
                // present but empty value is returned as is.
                s0.d_2.K((source as JSONObject).optString("date", fallback), s0.O_2.O)
            }
            13 -> {
                val updatedAt = (source as ExecutionRecord?)?.updatedAt ?: (target as InvoiceEntity?)?.createdAt
                s0.d_2.K(updatedAt, s0.O_2.O)
            }
            14 -> {
                val name = (source as InvoiceNumberText).name
                (target as s0.U_2).value = name
                Unit
            }
            15 -> {
                val id = (source as InvoiceImport).id
                (target as s0.U_2).value = id
                Unit
            }
            else -> {
                // This branch catches every variant outside 0–15, including negative ones, so any
                // unmatched variant casts source to InstallTask.
                val task = source as InstallTask
                val status = task.status
                val controller = target as InstallController
                // Install starts only when the task is AVAILABLE, or FAILED with a non-null
                // resumeInfo. Every other status triggers refresh(true).
                if (status != InstallStatus.AVAILABLE && (status != InstallStatus.FAILED || task.resumeInfo == null)) {
                    controller.refresh(true)
                } else {
                    controller.install()
                }
                Unit
            }
        }
    }
}
