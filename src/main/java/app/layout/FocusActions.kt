/*
 * Bound zero-argument function references that, on invoke, pick an action by id and run it against
 * the receiver, cast to the type that id expects: WorkspaceViewModel for most ids,
 * SessionViewModel for 13, FilePreviewActivity for 24, and WebBridge for 25 to 28 and any unlisted
 * id. The receiver is fixed at construction. Branches that edit state read uiState.value and write
 * back a copy, which keeps the fields they do not name. A receiver of the wrong type for its id
 * fails with ClassCastException when invoke runs, not at construction.
 */
package app.layout

import app.assistant.WorkspaceViewModel
import app.assistant.AiAvailability
import app.assistant.AppendServiceResponseState
import app.assistant.AuthState
import app.assistant.TestAiConfigLambda
import app.web.WebBridge
import app.claim2.OperationKind
import app.expense.ui.SessionViewModel
import com.smd.aiexpense.ui.FilePreviewActivity
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The owner passed to FunctionReferenceImpl falls back to the receiver's class, then to Any when
 * the receiver is null. Arity and flags are always 0, and the secondary constructor's arity and
 * flags arguments are not forwarded.
 */
open class FocusActions(
    private val id: Int,
    private val receiver: Any?,
    owner: Class<*>? = null,
    name: String = "invoke",
    signature: String = "invoke()V"
) : FunctionReferenceImpl(0, receiver, owner ?: receiver?.javaClass ?: Any::class.java, name, signature, 0), j4.a_2 {
    /** The bound member reference form (arity, receiver, owner, name, signature, flags, id) that the screens build. */
    constructor(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, id: Int) :
        this(id, receiver, owner, name, signature)

    /**
     * Ids are matched by value, so the order of the branches below does not matter. Every branch
     * ends in the single return of Unit.
     */
    override fun invoke(): Any? {
        when (id) {
            2 -> {
                val viewModel = receiver as WorkspaceViewModel
                // If no draft has the current id, an error is set and no route is queued.
                val editDraft = viewModel.uiState.value.editSessions
                    .find { it.id == viewModel.uiState.value.assistantSessionId }
                if (editDraft != null) {
                    // For example, objectType claim and targetId 42 give the route
                    // assistant_edit/claim/42.
                    val route = "assistant_edit/" + editDraft.objectType + "/" + editDraft.targetId
                    // The route is only stored as routeRequest in a copy of the state; this branch
                    // does not navigate itself.
                    viewModel.uiState.value = viewModel.uiState.value.copy(routeRequest = route)
                } else {
                    viewModel.setError("请重新打开当前草稿", "input")
                }
            }

            3 -> {
                val viewModel = receiver as WorkspaceViewModel
                viewModel.resumeDraft()
            }

            4 -> {
                val viewModel = receiver as WorkspaceViewModel
                // Passes true as enqueueOperation's enterpriseAccess (the AI slot), as id 6 does. Id 5 omits it and
                // gets the default.
                viewModel.enqueueOperation(
                    "正在由服务端验证企业 AI 服务",
                    true,
                    block = TestAiConfigLambda(viewModel)::invoke
                )
            }

            5 -> {
                val viewModel = receiver as WorkspaceViewModel
                viewModel.enqueueOperation(
                    "正在刷新企业 AI 状态",
                    block = { app.assistant.AiStatusRefresh(viewModel) }
                )
            }

            6 -> {
                val viewModel = receiver as WorkspaceViewModel
                // The block is an AppendServiceResponseState built with a null second argument and
                // cast to a suspending no-argument function.
                viewModel.enqueueOperation(
                    "正在验证 DeepSeek 连接",
                    true,
                    block = AppendServiceResponseState(viewModel, null) as suspend () -> Unit
                )
            }

            // Ids 7, 9, 11 and 17 all run syncCompanyData, and ids 10 and 12 both run
            // switchToLocalSpace.
            11 -> {
                val viewModel = receiver as WorkspaceViewModel
                viewModel.syncCompanyData()
            }

            12 -> {
                val viewModel = receiver as WorkspaceViewModel
                viewModel.switchToLocalSpace()
            }

            13 -> {
                val accountViewModel = receiver as SessionViewModel
                // This is the only id that takes a SessionViewModel. The lambda handed to
                // launchRequest calls loadMembers with null, and the call is labelled with the
                // refresh notice.
                accountViewModel.launchRequest(
                    "正在刷新成员与注册申请",
                    { accountViewModel.loadMembers(null) }
                )
            }

            // Ids 14 and 15 share the clearing of the status message.
            14 -> {
                val viewModel = receiver as WorkspaceViewModel
                viewModel.resetSyncFlags()
            }

            15 -> {
                val viewModel = receiver as WorkspaceViewModel
                viewModel.resetSyncFlags()
            }

            16 -> {
                val viewModel = receiver as WorkspaceViewModel
                viewModel.dismissDraftConflict()
            }

            17 -> {
                val viewModel = receiver as WorkspaceViewModel
                viewModel.syncCompanyData()
            }

            18 -> {
                val viewModel = receiver as WorkspaceViewModel
                viewModel.clearAll()
            }

            20 -> {
                val viewModel = receiver as WorkspaceViewModel
                // When importingId is set, cancelImport is used and importSession is left
                // untouched. Otherwise an existing session only gets its cancelled flag raised,
                // and a null session is skipped.
                if (viewModel.importingId != null) {
                    viewModel.cancelImport()
                } else {
                    val batchJob = viewModel.importSession
                    if (batchJob != null) {
                        batchJob.cancelled = true
                    }
                }
                // The pause notice is written in all three cases, including when no import was
                // running.
                viewModel.uiState.value = viewModel.uiState.value.copy(
                    message = "已请求暂停，原件和进度仍保留，可继续处理"
                )
            }

            21 -> {
                val viewModel = receiver as WorkspaceViewModel
                // Ids 19, 21 and 22 all cancel the AI operation kind on authMode; only 19 also
                // replaces the message.
                viewModel.authMode.cancel(OperationKind.AI)
            }

            19 -> {
                val viewModel = receiver as WorkspaceViewModel
                viewModel.authMode.cancel(OperationKind.AI)
                viewModel.uiState.value = viewModel.uiState.value.copy(message = "已停止等待")
            }
            22 -> {
                val viewModel = receiver as WorkspaceViewModel
                viewModel.authMode.cancel(OperationKind.AI)
            }

            23 -> {
                val viewModel = receiver as WorkspaceViewModel
                // One copy clears cloud, marks the user signed out and drops cloudActive, so the
                // three fields change in a single assignment.
                viewModel.uiState.value = viewModel.uiState.value.copy(
                    cloud = null,
                    authState = AuthState.SIGNED_OUT,
                    cloudActive = false
                )
            }
            24 -> {
                val activity = receiver as FilePreviewActivity
                activity.finish()
            }

            25 -> {
                val activity = receiver as WebBridge
                activity.dismiss()
            }

            26 -> {
                val node = receiver as WebBridge
                node.dismiss()
            }

            27 -> {
                val node = receiver as WebBridge
                node.dismiss()
            }

            28 -> {
                val node = receiver as WebBridge
                node.dismiss()
            }

            8 -> {
                val viewModel = receiver as WorkspaceViewModel
                // Resets aiService to a freshly constructed default AiAvailability, which drops
                // any earlier status.
                viewModel.uiState.value = viewModel.uiState.value.copy(
                    aiService = AiAvailability()
                )
            }

            9 -> {
                val viewModel = receiver as WorkspaceViewModel
                viewModel.syncCompanyData()
            }

            10 -> {
                val viewModel = receiver as WorkspaceViewModel
                viewModel.switchToLocalSpace()
            }

            7 -> {
                val viewModel = receiver as WorkspaceViewModel
                viewModel.syncCompanyData()
            }

            else -> {
                // Reached by id 1 and by any id outside 2 to 28, such as 0, 29 or a negative id;
                // the receiver must then be a WebBridge.
                val node = receiver as WebBridge
                node.dismiss()
            }
        }
        return Unit
    }
}
