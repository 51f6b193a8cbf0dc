package app.data

import app.claim.BusinessRuleEntity
import app.claim.ExpenseRepository
import app.claim.PublishRulesAction

// Written from its call in SaveEntriesTransaction (repository, a new operation id, the query text, a list), run
// inside Room's withTransaction: the list is the proposed rules, published under the id with the query as the
// text they came from (PublishRulesAction). This is the saveRules proposal's local block (RuleSaveContinuation);
// SaveRulesTransaction is another rendering of the same block, without the text.
class SaveEntriesWork(
    private val repository: ExpenseRepository,
    private val id: String,
    private val query: String,
    private val entries: List<*>,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? =
        PublishRulesAction(repository, id, entries.map { (it as BusinessRuleEntity).copy(sourceText = query) }).publish()
}
