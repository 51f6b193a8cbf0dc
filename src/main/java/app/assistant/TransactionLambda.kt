/*
 * Runs a business-rule change inside a Room transaction, passing true and a freshly generated id,
 * and returns whatever ruleChangeCoroutine produces.
 */
package app.assistant

import androidx.room.withTransaction
import app.claim.BusinessRuleEntity
import app.claim.ruleChangeCoroutine

class TransactionLambda(
    private val viewModel: WorkspaceViewModel,
    private val transactionItems: BusinessRuleEntity
) {
    suspend operator fun invoke(): Any? {
        val repo = viewModel.repository
        return repo.database.withTransaction { repo.ruleChangeCoroutine(true, repo.newId(), transactionItems) }
    }
}
