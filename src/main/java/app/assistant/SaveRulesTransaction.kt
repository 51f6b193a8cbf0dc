/*
 * Publishes a batch of rules under a freshly generated id inside one Room transaction, so all of
 * PublishRulesAction's writes commit or roll back together, and returns its result unchanged.
 */
package app.assistant

import androidx.room.withTransaction
import app.claim.BusinessRuleEntity
import app.claim.ExpenseRepository
import app.claim.PublishRulesAction

/**
 * 规则保存服务：在一个数据库事务中保存整批规则。
 */
internal class SaveRulesTransaction(
    private val viewModel: WorkspaceViewModel,
    private val rules: List<BusinessRuleEntity>
) {
    suspend fun save(): Any? {
        val repository = viewModel.repository
        val batchId = ExpenseRepository.newId()
        return repository.database.withTransaction {
            PublishRulesAction(
                repository = repository,
                scopeId = batchId,
                rules = rules
            ).publish()
        }
    }
}
