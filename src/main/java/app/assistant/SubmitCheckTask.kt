package app.assistant

/** Checks whether a claim may be submitted: the repository's claim validation, its issues shown in the state. */
class SubmitCheckTask(private val model: WorkspaceViewModel, private val scope: Any?, private val claimId: String?) {
    suspend fun run() {
        val issues = app.claim.LoadExpenseAction(model.repository, claimId ?: return).execute()
        model.uiState.value = model.uiState.value.copy(issues = issues, message = if (issues.isEmpty()) "提交条件已满足" else model.uiState.value.message)
    }
}
