/*
 * Saves the rule change for checkpoint by calling ruleChangeCoroutine with true and a freshly
 * generated id, and returns its SaveResult.
 */
package app.assistant

import app.claim.BusinessRuleEntity
import app.claim.SaveResult
import app.claim.ruleChangeCoroutine

internal class LoadItemsJob2(
    private val service: WorkspaceViewModel,
    private val checkpoint: BusinessRuleEntity,
) {
    suspend operator fun invoke(): SaveResult =
        service.repository.ruleChangeCoroutine(true, service.repository.newId(), checkpoint)
}
