package app.expense.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.claim.EditSessionEntity
import s0.compose

/** Button labels of the AI draft card. */
object AiDraftCardSingletons {
    @JvmField val editButtonContent = labelSlot("修改")
    @JvmField val dismissButtonContent = labelSlot("暂不执行")
}

/** Label of the card's confirm button, as `actionButtonLabel` (ChangeDialogContent.kt, not in the build) words it. */
class ConfirmButtonContent(val state: AppUiState, val readOnly: Boolean, val kind: Int) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? = (composer as Composer).compose {
        Text(if (!state.assistantQuestion.isNullOrBlank()) "待补充信息" else if (readOnly) "打开页面" else "确认执行")
    }
}

/** The edit session staged with the pending proposal, when it has one. */
val AppUiState.editableDraft: EditSessionEntity? get() = editSessions.firstOrNull { it.sessionId == pendingActionId }

/** Opens the pending proposal's draft in its form. */
fun WorkspaceViewModel.editPendingDraft() {
    state.value.editableDraft?.let(::openDraft)
}
