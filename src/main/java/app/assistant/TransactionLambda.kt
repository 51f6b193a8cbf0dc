package app.assistant

import androidx.room.withTransaction

class TransactionLambda(
    private val viewModel: WorkspaceViewModel,
    private val transactionItems: BusinessRuleEntity
) {
    suspend operator fun invoke(): Any? {
        val repo = viewModel.repository
        val now = repo.currentTimestamp()
        // The delete and its audit record share one transaction, so a failed audit write also
        // rolls back the delete.
        return repo.database.withTransaction {
            repo.database.ruleDao().delete(transactionItems)
            AuditRepository(repo.database.changeDao()).record(now, "RULE", transactionItems.id, "DELETE", transactionItems, null)
        }
    }
}
