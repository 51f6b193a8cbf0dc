/*
 * Publishes a batch of business rules as one unit: any validation error or any duplicate of an
 * already active rule rejects the whole batch before a single insert, so rules are never partly
 * published.
 */
package app.claim

import app.claim2.ClaimRules

class PublishRulesAction(private val repository: WorkflowRepository, private val scopeId: String, private val rules: List<BusinessRuleEntity>) {
    suspend fun publish(): OperationResult<String> {
        // A non-null result means this operation was already handled for the scope and is returned
        // as is.
        repository.checkDuplicateOperation(scopeId, "rules.publish", null)?.let { return it }
        if (rules.isEmpty()) return WorkflowRepository.failure("rules.empty", "没有可发布的规则")
        // Errors from every rule are gathered so the caller sees all problems at once.
        val errors = rules.flatMap { ClaimRules.validateRuleDefinition(it).values }
        if (errors.isNotEmpty()) return ValidationErrors(errors)
        val activeRules = repository.dao.findRules()
        // A duplicate means all six fields match an active rule; matching only some of them is
        // allowed.
        if (rules.any { draft -> activeRules.any { active -> active.scope == draft.scope && active.field == draft.field && active.operator == draft.operator && active.value == draft.value && active.category == draft.category && active.severity == draft.severity } }) return WorkflowRepository.failure("rule.duplicate", "相同规则已经生效，请勿重复发布")
        for (rule in rules) {
            repository.dao.insert(rule)
        }
        // The audit entry is keyed by the last rule's id, the same id returned as the result.
        repository.appendAuditLog(scopeId, "business_rules", rules.last().id, "rules.publish", "发布 ${rules.size} 条规则：${rules.joinToString { it.scope + "." + it.field + " " + it.operator + " " + it.value + " " + it.category + " " + it.severity }}")
        return SuccessResult(rules.last().id, "规则已生效，提交与审批将重新校验")
    }
}
