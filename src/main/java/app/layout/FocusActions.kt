package app.layout

import app.assistant.WorkspaceViewModel
import app.assistant.AuthState
import app.assistant.RefreshCompanyAiTask
import app.assistant.VerifyCompanyAiTask
import app.assistant.VerifyDeepSeekTask
import app.bridge.WebBridge
import app.claim2.OperationKind
import app.collection.ObjectVector
import app.expense.ui.AccountViewModel
import app.modifier.ModifierNode
import app.node.DelegatingNode
import app.node.NodeTraversal
import app.util.Preconditions
import com.smd.aiexpense.ui.FilePreviewActivity

/**
 * Runs one fixed action chosen by id. The receiver must have the type that id's branch casts it
 * to, or invoke throws ClassCastException.
 */
class FocusActions(
    private val id: Int,
    private val receiver: Any?
) : Function0<Unit> {
    override fun invoke() {
        when (id) {
            // Three passes whose order matters. The properties pass fills focusTargetNodes, the
            // event pass reads that set and fills invalidatedTargets, and the target pass reads
            // both.
            0 -> {
                val owner = receiver as FocusOwner
                val focusPropertiesNodes = owner.focusPropertiesNodes
                val focusTargetNodes = owner.focusTargetNodes
                // Collect every focus target in or below an invalidated focus-properties node
                val propertiesElements = focusPropertiesNodes.elements
                val propertiesMetadata = focusPropertiesNodes.metadata
                // Each metadata Long holds the control bytes of 8 slots. With fewer than two
                // metadata words, nothing is scanned.
                val propertiesLastGroup = propertiesMetadata.size - 2
                if (propertiesLastGroup >= 0) {
                    var group = 0
                    while (true) {
                        var slots = propertiesMetadata[group]
                        // Skip groups without any occupied slot
                        if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                            // Each group before the last has 8 slots and the last has 7. With
                            // lastGroup 3, group 1 gives 8 - (1 ushr 31) = 8 and group 3 gives 8 -
                            // (-1 ushr 31) = 7, which also ends the scan.
                            val slotCount = 8 - ((group - propertiesLastGroup).inv() ushr 31)
                            for (slot in 0 until slotCount) {
                                // A control byte below 0x80 marks an occupied slot. Its element is
                                // at index group * 8 + slot, and the shift at the end of the loop
                                // moves to the next byte.
                                if ((slots and 0xFFL) < 0x80L) {
                                    val propertiesNode = propertiesElements[(group shl 3) + slot] as ModifierNode
                                    val self = propertiesNode.node
                                    // Detached properties nodes contribute nothing but are still
                                    // dropped by the clear after this pass.
                                    if (self.isAttached) {
                                        // The node itself and its focus-target delegates
                                        var node: ModifierNode? = self
                                        var stack: ObjectVector<ModifierNode>? = null
                                        while (node != null) {
                                            // Targets are collected. Another node with the 0x400
                                            // kind bit is expanded through its delegate chain. A
                                            // single matching delegate is followed directly. With
                                            // two or more matches, the first and every later one
                                            // go onto the stack, which is created only at that
                                            // point.
                                            if (node is FocusTargetNode) {
                                                focusTargetNodes.add(node)
                                            } else if ((node.kindSet and 0x400) != 0 && node is DelegatingNode) {
                                                var delegate = node.delegate
                                                var matches = 0
                                                while (delegate != null) {
                                                    if ((delegate.kindSet and 0x400) != 0) {
                                                        if (++matches == 1) {
                                                            node = delegate
                                                        } else {
                                                            if (stack == null) {
                                                                stack = ObjectVector(arrayOfNulls<ModifierNode>(16))
                                                            }
                                                            if (node != null) {
                                                                stack.add(node)
                                                                node = null
                                                            }
                                                            stack.add(delegate)
                                                        }
                                                    }
                                                    delegate = delegate.child
                                                }
                                                // After exactly one match the walk resumes on that
                                                // delegate. With none or several it takes the next
                                                // stacked node, and it ends when pop yields null.
                                                if (matches == 1) {
                                                    continue
                                                }
                                            }
                                            node = NodeTraversal.pop(stack)
                                        }
                                        // The children, down to the first focus target on each branch
                                        val root = propertiesNode.node
                                        // Children may only be visited on an attached node.
                                        if (!root.isAttached) {
                                            throw IllegalStateException("visitChildren called on an unattached node")
                                        }
                                        val branches = ObjectVector(arrayOfNulls<ModifierNode>(16))
                                        val firstChild = root.child
                                        // Without a direct child, the walk starts from the nodes
                                        // NodeTraversal.addChildren supplies for the root.
                                        if (firstChild == null) {
                                            NodeTraversal.addChildren(branches, root)
                                        } else {
                                            branches.add(firstChild)
                                        }
                                        while (branches.isNotEmpty()) {
                                            // Branches are taken last-in first-out.
                                            val top = branches.removeAt(branches.size - 1)
                                            // A branch whose aggregate child kind set lacks the
                                            // 0x400 bit is not walked itself; only its children
                                            // are queued.
                                            if ((top.aggregateChildKindSet and 0x400) == 0) {
                                                NodeTraversal.addChildren(branches, top)
                                                continue
                                            }
                                            var branch: ModifierNode? = top
                                            // Walks down the chain and stops at the first node
                                            // carrying the 0x400 bit, so deeper nodes on that
                                            // chain are not visited.
                                            while (branch != null) {
                                                if ((branch.kindSet and 0x400) != 0) {
                                                    var visited: ModifierNode? = branch
                                                    var visitStack: ObjectVector<ModifierNode>? = null
                                                    while (visited != null) {
                                                        if (visited is FocusTargetNode) {
                                                            focusTargetNodes.add(visited)
                                                        } else if ((visited.kindSet and 0x400) != 0 && visited is DelegatingNode) {
                                                            var delegate = visited.delegate
                                                            var matches = 0
                                                            while (delegate != null) {
                                                                if ((delegate.kindSet and 0x400) != 0) {
                                                                    if (++matches == 1) {
                                                                        visited = delegate
                                                                    } else {
                                                                        if (visitStack == null) {
                                                                            visitStack = ObjectVector(arrayOfNulls<ModifierNode>(16))
                                                                        }
                                                                        if (visited != null) {
                                                                            visitStack.add(visited)
                                                                            visited = null
                                                                        }
                                                                        visitStack.add(delegate)
                                                                    }
                                                                }
                                                                delegate = delegate.child
                                                            }
                                                            if (matches == 1) {
                                                                continue
                                                            }
                                                        }
                                                        visited = NodeTraversal.pop(visitStack)
                                                    }
                                                    break
                                                }
                                                branch = branch.child
                                            }
                                        }
                                    }
                                }
                                slots = slots shr 8
                            }
                            if (slotCount != 8) {
                                break
                            }
                        }
                        if (group == propertiesLastGroup) {
                            break
                        }
                        group++
                    }
                }
                // Cleared here so that the emptiness check after onNodesProcessed only catches
                // nodes queued again.
                focusPropertiesNodes.clear()

                // Update the focus event nodes from the focus targets they contain
                val focusEventNodes = owner.focusEventNodes
                val eventElements = focusEventNodes.elements
                val eventMetadata = focusEventNodes.metadata
                val eventLastGroup = eventMetadata.size - 2
                // Receives the targets whose event node left its update to the target pass.
                val invalidatedTargets = owner.invalidatedFocusEventTargets
                if (eventLastGroup >= 0) {
                    var group = 0
                    while (true) {
                        var slots = eventMetadata[group]
                        if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                            val slotCount = 8 - ((group - eventLastGroup).inv() ushr 31)
                            for (slot in 0 until slotCount) {
                                if ((slots and 0xFFL) < 0x80L) {
                                    val listener = eventElements[(group shl 3) + slot] as FocusTarget
                                    val listenerNode = listener as ModifierNode
                                    val self = listenerNode.node
                                    // A detached event node is reset to Inactive without searching
                                    // for targets.
                                    if (!self.isAttached) {
                                        listener.onFocusEvent(FocusState.Inactive)
                                    } else {
                                        // requiresUpdate turns false once any target under this
                                        // node is in focusTargetNodes. That target is then
                                        // recorded in invalidatedTargets, and the target pass
                                        // refreshes this node instead.
                                        var hasMultipleTargets = false
                                        var requiresUpdate = true
                                        var focusTarget: FocusTargetNode? = null
                                        var node: ModifierNode? = self
                                        var stack: ObjectVector<ModifierNode>? = null
                                        while (node != null) {
                                            if (node is FocusTargetNode) {
                                                // Seeing a second target marks the node as covering
                                                // several.
                                                if (focusTarget != null) {
                                                    hasMultipleTargets = true
                                                }
                                                if (focusTargetNodes.contains(node)) {
                                                    invalidatedTargets.add(node)
                                                    requiresUpdate = false
                                                }
                                                focusTarget = node
                                            } else if ((node.kindSet and 0x400) != 0 && node is DelegatingNode) {
                                                var delegate = node.delegate
                                                var matches = 0
                                                while (delegate != null) {
                                                    if ((delegate.kindSet and 0x400) != 0) {
                                                        if (++matches == 1) {
                                                            node = delegate
                                                        } else {
                                                            if (stack == null) {
                                                                stack = ObjectVector(arrayOfNulls<ModifierNode>(16))
                                                            }
                                                            if (node != null) {
                                                                stack.add(node)
                                                                node = null
                                                            }
                                                            stack.add(delegate)
                                                        }
                                                    }
                                                    delegate = delegate.child
                                                }
                                                if (matches == 1) {
                                                    continue
                                                }
                                            }
                                            node = NodeTraversal.pop(stack)
                                        }
                                        val root = listenerNode.node
                                        if (!root.isAttached) {
                                            throw IllegalStateException("visitChildren called on an unattached node")
                                        }
                                        val branches = ObjectVector(arrayOfNulls<ModifierNode>(16))
                                        val firstChild = root.child
                                        if (firstChild == null) {
                                            NodeTraversal.addChildren(branches, root)
                                        } else {
                                            branches.add(firstChild)
                                        }
                                        while (branches.isNotEmpty()) {
                                            val top = branches.removeAt(branches.size - 1)
                                            if ((top.aggregateChildKindSet and 0x400) == 0) {
                                                NodeTraversal.addChildren(branches, top)
                                            } else {
                                                var branch: ModifierNode? = top
                                                while (branch != null) {
                                                    if ((branch.kindSet and 0x400) != 0) {
                                                        var visited: ModifierNode? = branch
                                                        var visitStack: ObjectVector<ModifierNode>? = null
                                                        while (visited != null) {
                                                            if (visited is FocusTargetNode) {
                                                                if (focusTarget != null) {
                                                                    hasMultipleTargets = true
                                                                }
                                                                if (focusTargetNodes.contains(visited)) {
                                                                    invalidatedTargets.add(visited)
                                                                    requiresUpdate = false
                                                                }
                                                                focusTarget = visited
                                                            } else if ((visited.kindSet and 0x400) != 0 && visited is DelegatingNode) {
                                                                var delegate = visited.delegate
                                                                var matches = 0
                                                                while (delegate != null) {
                                                                    if ((delegate.kindSet and 0x400) != 0) {
                                                                        if (++matches == 1) {
                                                                            visited = delegate
                                                                        } else {
                                                                            if (visitStack == null) {
                                                                                visitStack = ObjectVector(arrayOfNulls<ModifierNode>(16))
                                                                            }
                                                                            if (visited != null) {
                                                                                visitStack.add(visited)
                                                                                visited = null
                                                                            }
                                                                            visitStack.add(delegate)
                                                                        }
                                                                    }
                                                                    delegate = delegate.child
                                                                }
                                                                if (matches == 1) {
                                                                    continue
                                                                }
                                                            }
                                                            visited = NodeTraversal.pop(visitStack)
                                                        }
                                                        break
                                                    }
                                                    branch = branch.child
                                                }
                                            }
                                        }
                                        // With several targets the state comes from
                                        // FocusTransactions.getFocusState, one target passes its
                                        // own state, and none gives Inactive.
                                        if (requiresUpdate) {
                                            listener.onFocusEvent(
                                                if (hasMultipleTargets) FocusTransactions.getFocusState(listener)
                                                else focusTarget?.focusState ?: FocusState.Inactive
                                            )
                                        }
                                    }
                                }
                                slots = slots shr 8
                            }
                            if (slotCount != 8) {
                                break
                            }
                        }
                        if (group == eventLastGroup) {
                            break
                        }
                        group++
                    }
                }
                focusEventNodes.clear()

                // Re-evaluate each collected focus target and notify its event nodes on change
                val targetElements = focusTargetNodes.elements
                // Runs last because it reads invalidatedTargets, which is complete only after the
                // event pass.
                val targetMetadata = focusTargetNodes.metadata
                val targetLastGroup = targetMetadata.size - 2
                if (targetLastGroup >= 0) {
                    var group = 0
                    while (true) {
                        var slots = targetMetadata[group]
                        if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                            val slotCount = 8 - ((group - targetLastGroup).inv() ushr 31)
                            for (slot in 0 until slotCount) {
                                if ((slots and 0xFFL) < 0x80L) {
                                    val target = targetElements[(group shl 3) + slot] as FocusTargetNode
                                    if (target.isAttached) {
                                        // Captured before invalidateFocus so that a state change
                                        // can be detected.
                                        val previousState = target.focusState
                                        target.invalidateFocus()
                                        // A refresh also happens without a change when an event
                                        // node above skipped its update for this target, so that
                                        // node still receives the state.
                                        if (previousState != target.focusState || invalidatedTargets.contains(target)) {
                                            FocusTransactions.refreshFocusEventNodes(target)
                                        }
                                    }
                                }
                                slots = slots shr 8
                            }
                            if (slotCount != 8) {
                                break
                            }
                        }
                        if (group == targetLastGroup) {
                            break
                        }
                        group++
                    }
                }
                // Both sets are emptied before onNodesProcessed runs.
                focusTargetNodes.clear()
                invalidatedTargets.clear()
                owner.onNodesProcessed.invoke()
                // A non-empty set here means nodes were queued during this processing, including
                // from the callback, and that is reported as an illegal state.
                if (!focusPropertiesNodes.isEmpty()) {
                    Preconditions.throwIllegalState("Unprocessed FocusProperties nodes")
                }
                if (!focusEventNodes.isEmpty()) {
                    Preconditions.throwIllegalState("Unprocessed FocusEvent nodes")
                }
                if (!focusTargetNodes.isEmpty()) {
                    Preconditions.throwIllegalState("Unprocessed FocusTarget nodes")
                }
            }

            1 -> {
                val focusManagerImpl = receiver as androidx.compose.ui.focus.b_2
                // Invokes c only while f is Inactive; any other state leaves it untouched.
                if (focusManagerImpl.f.focusState == FocusState.Inactive) {
                    focusManagerImpl.c.invoke()
                }
            }

            2 -> {
                val viewModel = receiver as WorkspaceViewModel
                // If no draft has the current id, an error is set and no route is queued.
                val editDraft = viewModel.uiState.value.drafts
                    .find { it.id == viewModel.uiState.value.currentDraftId }
                if (editDraft != null) {
                    // For example, entity type T and id 42 give assistant_edit/T/42.
                    val route = "assistant_edit/" + editDraft.entityType + "/" + editDraft.entityId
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
                // Passes true as launchTask's second argument, as id 6 does. Id 5 omits it and
                // gets the default.
                viewModel.launchTask(
                    "正在由服务端验证企业 AI 服务",
                    true,
                    block = VerifyCompanyAiTask(viewModel, null)
                )
            }

            5 -> {
                val viewModel = receiver as WorkspaceViewModel
                viewModel.launchTask(
                    "正在刷新企业 AI 状态",
                    block = RefreshCompanyAiTask(viewModel, null)
                )
            }

            6 -> {
                val viewModel = receiver as WorkspaceViewModel
                viewModel.launchTask(
                    "正在验证 DeepSeek 连接",
                    true,
                    block = VerifyDeepSeekTask(viewModel, null)
                )
            }

            // Ids 7, 9, 11 and 17 all sync company data.
            11 -> {
                val viewModel = receiver as WorkspaceViewModel
                viewModel.syncCompanyData()
            }

            // Ids 10 and 12 both switch to the local space.
            12 -> {
                val viewModel = receiver as WorkspaceViewModel
                viewModel.switchToLocalSpace()
            }

            13 -> {
                val accountViewModel = receiver as AccountViewModel
                accountViewModel.launchRequest(
                    "正在刷新成员与注册申请",
                    { accountViewModel.repository.refreshCurrentEnterpriseData() }
                )
            }

            // Ids 14 and 15 share clearStatus.
            14 -> {
                val viewModel = receiver as WorkspaceViewModel
                viewModel.clearStatus()
            }

            15 -> {
                val viewModel = receiver as WorkspaceViewModel
                viewModel.clearStatus()
            }

            16 -> {
                val viewModel = receiver as WorkspaceViewModel
                viewModel.refreshWorkspace()
            }

            17 -> {
                val viewModel = receiver as WorkspaceViewModel
                viewModel.syncCompanyData()
            }

            18 -> {
                val viewModel = receiver as WorkspaceViewModel
                viewModel.clearAll()
            }

            // A running job takes priority, and the batch job is only flagged when none runs. The
            // status message is set even when there is no job to pause.
            20 -> {
                val viewModel = receiver as WorkspaceViewModel
                if (viewModel.runningJob != null) {
                    viewModel.pauseCurrentJob()
                } else {
                    val batchJob = viewModel.batchJob
                    if (batchJob != null) {
                        batchJob.pauseRequested = true
                    }
                }
                viewModel.uiState.value = viewModel.uiState.value.copy(
                    message = "已请求暂停，原件和进度仍保留，可继续处理"
                )
            }

            // Ids 21 and 22 both cancel the AI call. Id 19 instead cancels the tracked AI
            // operation and sets a status message.
            21 -> {
                val viewModel = receiver as WorkspaceViewModel
                viewModel.cancelAiCall()
            }

            19 -> {
                val viewModel = receiver as WorkspaceViewModel
                viewModel.authMode.cancel(OperationKind.AI)
                viewModel.uiState.value = viewModel.uiState.value.copy(message = "已停止等待")
            }
            22 -> {
                val viewModel = receiver as WorkspaceViewModel
                viewModel.cancelAiCall()
            }

            // One copy replaces all three fields, so no published state is signed out while still
            // holding an active enterprise.
            23 -> {
                val viewModel = receiver as WorkspaceViewModel
                viewModel.uiState.value = viewModel.uiState.value.copy(
                    enterprises = emptyList(),
                    authState = AuthState.SIGNED_OUT,
                    activeEnterpriseId = null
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

            // Sets company AI readiness to null and drops the configs in a single update.
            8 -> {
                val viewModel = receiver as WorkspaceViewModel
                viewModel.uiState.value = viewModel.uiState.value.copy(
                    explicitCompanyAiReady = null,
                    companyAiConfigs = emptyList()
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
                // Any id without its own branch, including negative ones, lands here, so its
                // receiver must be a WebBridge.
                val node = receiver as WebBridge
                node.dismiss()
            }
        }
    }
}
