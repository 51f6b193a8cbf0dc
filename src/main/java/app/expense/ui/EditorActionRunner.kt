/*
 * Bundles many editor click handlers into one () -> Unit. Each constructor fills the same six
 * untyped fields, and invoke branches on step and casts those fields to what that branch expects.
 * A runner built with the wrong constructor or step therefore fails with a ClassCastException only
 * when it is invoked. Most branches read Compose state at click time and hand the values to a
 * WorkspaceViewModel or SessionViewModel, which queues the work under a progress label. Step 6 and
 * the fallback branch export a prepared file, and they use state as a guard that must be null
 * before they start.
 */
package app.expense.ui

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import app.assistant.WorkspaceViewModel
import app.assistant.setLocalPolicy
import app.assistant.ReversePaymentJob
import app.claim.RolePolicy
import app.claim.ClaimEntity
import app.claim.ValidationRulesEntity
import app.claim2.ExpenseTypes
import app.export.PreparedExpenseExport
import org.json.JSONObject

/** Shared editor action; [step] selects which action [invoke] performs. */
class EditorActionRunner : () -> Unit {
    /**
     * Selects the branch of invoke; 0 to 6 are named, and any other value reaches the file-picker
     * branch.
     */
    @JvmField val step: Int
    @JvmField val state: MutableState<Any?>
    /**
     * Like flag, target and extra, this is typed Any? so one class can carry every branch's
     * payload, and each branch casts it back.
     */
    @JvmField val label: Any?
    @JvmField val flag: Any?
    @JvmField val target: Any?
    @JvmField val extra: Any?

    constructor(viewModel: WorkspaceViewModel, id: String?, request: PreparedExpenseExport, error: MutableState<Any?>, context: Context) {
        // Step is fixed at 6, so this constructor only serves the share branch, and the error
        // state doubles as its guard.
        this.step = 6
        this.target = viewModel
        this.label = id
        this.flag = request
        this.state = error
        this.extra = context
    }

    constructor(viewModel: androidx.lifecycle.ViewModel, extra: Any?, state: MutableState<Any?>, label: MutableState<Any?>, flag: MutableState<Any?>, step: Int) {
        this.step = step
        this.target = viewModel
        this.extra = extra
        this.state = state
        this.label = label
        this.flag = flag
    }

    constructor(viewModel: androidx.lifecycle.ViewModel, label: String, flag: Any?, extra: Any?, state: MutableState<Any?>, step: Int) {
        this.step = step
        this.target = viewModel
        this.label = label
        this.flag = flag
        this.extra = extra
        this.state = state
    }

    /** Step 2 for the form and flow centres' request panel (AiAssistantContent kind 0): the request in [text] for [sectionKey]. */
    constructor(viewModel: WorkspaceViewModel, sectionKey: String, text: MutableState<Any?>, step: Int) {
        this.step = step
        this.target = viewModel
        this.label = sectionKey
        this.state = text
        this.flag = null
        this.extra = null
    }

    /**
     * All four slots are MutableStates, the shape that branches 0 and 3 read through .value.
     */
    constructor(target: Any?, state: MutableState<Any?>, label: MutableState<Any?>, flag: MutableState<Any?>, extra: MutableState<Any?>, step: Int) {
        this.step = step
        this.target = target
        this.state = state
        this.label = label
        this.flag = flag
        this.extra = extra
    }

    override fun invoke() {
        when (step) {
            0 -> {
                // Copies the policy's mode, roles and document types into the editor states, then
                // sets the extra state to true.
                val policy = target as RolePolicy
                state.value = policy.mode
                (label as MutableState<Any?>).value = policy.roles
                (flag as MutableState<Any?>).value = policy.documentTypes
                (extra as MutableState<Any?>).value = true
            }
            1 -> {
                state.value = null
                // Both flags are read now, so the queued block uses the values at the moment of
                // the click, not later edits.
                val firstRequired = (label as MutableState<Any?>).value as Boolean
                val secondRequired = (flag as MutableState<Any?>).value as Boolean
                val viewModel = target as WorkspaceViewModel
                viewModel.enqueueOperation("正在更新本机费用必填项", block = { viewModel.setLocalPolicy(extra as ValidationRulesEntity, firstRequired, secondRequired) })
            }
            2 -> if (target is WorkspaceViewModel) {
                // The centre's request: the configuration proposal for the section, from the text typed.
                val viewModel = target
                val text = state.value as String
                viewModel.enqueueOperation("正在分析企业配置", true) { app.assistant.ProposeConfigAction(viewModel, label as String, text)() }
            } else {
                state.value = null
                val id = (extra as CloudMemberUi).id
                val approved = (label as MutableState<Any?>).value as Boolean
                val role = (flag as MutableState<Any?>).value as String
                (target as SessionViewModel).launchRequest(if (approved) "正在通过注册申请" else "正在拒绝注册申请", { ApprovalAction(id, role, (target as SessionViewModel), approved, 0)() })
            }
            3 -> {
                val callback = target as (JSONObject) -> Unit
                runCatching {
                    // A blank note throws, and its message becomes the error text; the callback
                    // runs only when the note is filled and the amount parses.
                    if ((state.value as String).isBlank()) throw IllegalArgumentException("请填写用途")
                    // Any exception here, including one from parseAmountCents or the callback,
                    // lands in onFailure; a null message falls back to the fixed amount-error
                    // text.
                    callback.invoke(JSONObject().put("category", (label as MutableState<Any?>).value as String).put("amountCents", ExpenseTypes.parseAmountCents((flag as MutableState<Any?>).value as String)).put("note", state.value as String))
                }.onFailure {
                    (extra as MutableState<Any?>).value = it.message ?: "请输入正确金额"
                }
            }
            4 -> {
                state.value = false
                // Reason and reference are captured now and passed to ReversePaymentJob, whose run
                // becomes the queued block tagged with the target id claim.
                val reason = (label as MutableState<Any?>).value as String
                val reference = (flag as MutableState<Any?>).value as String
                val viewModel = target as WorkspaceViewModel
                viewModel.enqueueOperation("正在登记付款冲正", targetId = "claim", block = ReversePaymentJob(viewModel, extra as ClaimEntity, reason, reference)::run)
            }
            5 -> {
                // The code is read before the field is cleared to an empty string, so the auth
                // action receives what was typed.
                val code = state.value as String
                (target as SessionViewModel).launchRequest("正在验证邮箱", EmailAuthAction((target as SessionViewModel), label as String, flag as String, extra as String, code))
                state.value = ""
            }
            6 -> {
                val viewModel = target as WorkspaceViewModel
                val draftId = label as String?
                val context = extra as Context
                if (state.value == null) {
                    try {
                        // The draft is discarded only after startActivity returns without
                        // throwing; a null intent does nothing.
                        val intent = viewModel.createShareIntent(draftId!!)
                        if (intent != null) {
                            context.startActivity(intent)
                            viewModel.discardDraft(draftId, true)
                        }
                    } catch (e: RuntimeException) {
                        // The message depends on whether the export file still exists: it suggests
                        // saving the file first, or it asks for a fresh export.
                        viewModel.updateDraftMessage(draftId!!, if ((flag as PreparedExpenseExport).file.exists()) "未能打开分享面板，可以保存文件后再分享" else "临时文件已过期，请关闭后重新导出")
                    }
                }
            }
            else -> {
                val callback = extra as ActivityResultLauncher<Intent>
                // Null means no picker request is pending; setting it to the draft id before
                // launch makes further clicks do nothing until it is cleared.
                if (state.value == null) {
                    val draftId = (label as String?)!!
                    val viewModel = target as WorkspaceViewModel
                    if (viewModel.findExport(draftId) != null) {
                        state.value = draftId
                        val export = flag as PreparedExpenseExport
                        // For a PDF export the MIME type is application/pdf, and for any other
                        // export it is text/csv. The suggested name is kindLabel-period.extension,
                        // so kindLabel Travel, period Q1 and a pdf file give Travel-Q1.pdf.
                        val intent = Intent("android.intent.action.CREATE_DOCUMENT").addCategory("android.intent.category.OPENABLE").setType(if (export.pdf) "application/pdf" else "text/csv").putExtra("android.intent.extra.TITLE", "${export.kindLabel}-${export.period}.${export.file.extension}")
                        try {
                            callback.launch(intent)
                        } catch (e: RuntimeException) {
                            // Clearing the guard lets the user retry after the launch fails.
                            state.value = null
                            viewModel.updateDraftMessage(draftId, "系统文件选择器暂时不可用，可以重试或分享文件")
                        }
                    }
                }
            }
        }
    }
}
