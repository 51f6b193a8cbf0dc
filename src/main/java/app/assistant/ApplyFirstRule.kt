/*
 * Saves only the first given rule under a fresh repository id, and an empty list makes first()
 * throw.
 */
package app.assistant

import app.claim.BusinessRuleEntity
import app.claim.ruleChangeCoroutine

class ApplyFirstRule(private val client: WorkspaceViewModel, private val rules: List<BusinessRuleEntity>) {
    suspend fun run() = client.repository.ruleChangeCoroutine(false, client.repository.newId(), rules.first())
}
