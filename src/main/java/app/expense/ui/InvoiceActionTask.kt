/*
 * Runs one deferred workspace action chosen by mode. Each mode casts the untyped target, extra,
 * first and second fields to what it needs: submitting rule input, opening the camera, linking
 * invoices to an expense, or clearing focus, hiding the keyboard and passing the target text to a
 * callback. The fields mean different things in each mode, so a task must be built with values
 * that match its mode or invoke fails with a ClassCastException. The secondary constructor maps
 * its named arguments into the mode-1 layout.
 */
package app.expense.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.assistant.LinkExpenseCoroutine
import app.assistant.WorkspaceViewModel
import app.claim.BusinessRuleEntity
import app.claim.InvoiceEntity

// 工作台上的延迟动作，按 mode 区分：
// 0 提交规则输入，1 打开相机，2 关联发票与费用，其余收起键盘并提交输入内容。
class InvoiceActionTask(
    val target: Any?,
    val extra: Any?,
    val first: Any?,
    val second: Any?,
    val mode: Int,
) : () -> Any?, functions.Callback {
    constructor(
        loading: MutableState<Boolean>,
        manualOpen: MutableState<Boolean>,
        onState: (Any?) -> Any?,
        viewModel: WorkspaceViewModel,
    ) : this(viewModel, onState, loading, manualOpen, 1)

    /**
     * The casts are unchecked because the fields are stored as Any?; generic element types are
     * erased at runtime, so a wrong list or state type is only caught when it is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (mode) {
            // Clears the state held in first, then reads second's text and passes it to
            // translateText with the rule held in extra.
            0 -> {
                (first as MutableState<Any?>).value = null
                val value = (second as MutableState<String>).value
                (target as WorkspaceViewModel).translateText(value, extra as BusinessRuleEntity)
            }

            1 -> {
                val onState = extra as (Any?) -> Any?
                val viewModel = target as WorkspaceViewModel
                val loading = first as MutableState<Boolean>
                val manualOpen = second as MutableState<Boolean>
                // Both flags are reset before the camera attempt, so the loading indicator and
                // manual dialog close whether or not it succeeds.
                loading.value = false
                manualOpen.value = false
                // An exception from creating the camera URI or from onState is caught and turned
                // into an error tagged "input" instead of propagating.
                val error = runCatching { onState(viewModel.analytics.createCameraUri()) }.exceptionOrNull()
                if (error != null) {
                    viewModel.setError("无法打开相机，请改用上传入口", "input")
                }
            }

            2 -> {
                val viewModel = target as WorkspaceViewModel
                val expenseId = extra as String
                val invoiceIds = first as ArrayList<InvoiceEntity>
                // requestId may be null. It is used both as the launched task's entityId and as
                // the coroutine's own request id.
                val requestId = second as String?
                viewModel.launchTask(
                    "正在关联发票",
                    entityType = "expense",
                    entityId = requestId,
                    block = LinkExpenseCoroutine(viewModel, expenseId, invoiceIds, requestId)::run,
                )
            }

            else -> {
                (extra as FocusManager).clearFocus()
                (first as SoftwareKeyboardController?)?.hide()
                (second as (Any?) -> Any?).invoke(target as String?)
            }
        }
        return Unit
    }
}
