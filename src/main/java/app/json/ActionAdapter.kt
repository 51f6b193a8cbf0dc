/*
 * Acts as a two-argument callback that, depending on kind, either forwards a request to an
 * ApiClient or updates Compose state and queues work on a WorkspaceViewModel. What owner, context
 * and buffer must hold changes with kind: kind 0 needs an ApiClient, a method string and a
 * CharArray, and kind 1 needs three MutableState holders. Kinds 2, 3 and above need a
 * WorkspaceViewModel owner and a MutableState buffer. A mismatch shows up as a ClassCastException
 * when the callback is invoked, not when it is built.
 */
package app.json

import androidx.compose.runtime.MutableState
import app.net.ApiClient
import app.assistant.ApplicationTransition
import app.assistant.ClaimTransitionHandler
import app.assistant.RemoveTaskJob
import app.assistant.WorkspaceViewModel
import app.claim.ApplicationEntity
import app.claim.ClaimEntity
import app.expense.statusLabel
import app.expense.ui.CloudMemberUi
import app.expense.ui.Normalizer
import org.json.JSONObject

/** Two-argument callback whose behaviour and captured values are selected by [kind]. */
class ActionAdapter(
    private val owner: Any?,
    private val context: Any?,
    private val buffer: Any?,
    private val kind: Int,
) : (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        // Each call passes a fresh copy of the captured buffer, so whatever send does with its
        // fields array never reaches the adapter's own array.
        0 -> (owner as ApiClient).send(
            method = context as String,
            path = p1 as String,
            body = p2 as JSONObject,
            fields = (buffer as CharArray).copyOf(),
        )
        1 -> run {
            val member = p1 as CloudMemberUi
            val enabled = p2 as Boolean
            val editState = owner as MutableState<CloudMemberUi?>
            val enabledState = context as MutableState<Boolean>
            val requestedState = buffer as MutableState<String>
            val roles = Normalizer.roles
            editState.value = member
            enabledState.value = enabled
            // A non-blank requested role wins over the current role, and that pick is kept only if
            // Normalizer.roles contains it; for example, a blank requested role with role MANAGER
            // gives MANAGER if listed, otherwise EMPLOYEE.
            requestedState.value = (member.requestedRole.takeIf { it.isNotBlank() } ?: member.role)
                .takeIf { it in roles } ?: "EMPLOYEE"
        }
        2 -> run {
            val reason = p1 as String
            val ref = p2 as String
            val statusState = buffer as MutableState<String>
            // The selected status is read before the state is cleared so the queued handler still
            // gets it; a blank reason is replaced by that status's label.
            val status = statusState.value
            statusState.value = ""
            (owner as WorkspaceViewModel).enqueueOperation(
                "正在重新校验单据与生效规则",
                block = ClaimTransitionHandler(
                    repository = owner,
                    claim = context as ClaimEntity,
                    target = status,
                    comment = reason.ifBlank { statusLabel(status) },
                    paymentReference = ref,
                )::run,
            )
        }
        3 -> run {
            val comment = p1 as String
            val selectedState = buffer as MutableState<String>
            val status = selectedState.value
            selectedState.value = ""
            (owner as WorkspaceViewModel).enqueueOperation(
                "正在校验申请状态",
                block = ApplicationTransition(
                    client = owner,
                    step = context as ApplicationEntity,
                    target = status,
                    comment = comment.ifBlank { statusLabel(status) },
                )::run,
            )
        }
        else -> run {
            val promptState = buffer as MutableState<String?>
            // The prompt is dismissed before RemoveTaskJob is queued with the context string.
            promptState.value = null
            (owner as WorkspaceViewModel).enqueueOperation(
                "正在移除待处理任务",
                block = RemoveTaskJob(owner, context as String)::run,
            )
        }
    }
}
