/*
 * Flips a business rule's enabled flag after duplicate-operation and version checks. It then saves
 * the rule with version incremented and appends an audit log entry for the change.
 */
package app.claim

class ToggleRuleCoroutine(
    private val repository: ExpenseRepository,
    private val ownerId: String,
    private val rule: BusinessRuleEntity,
) {
    suspend operator fun invoke(): R<Unit> {
        // An operation that already ran returns its stored result
        repository.checkDuplicateOperation(ownerId, "rules.toggle", rule.id)?.let { return it }
        val current = repository.dao.findRule(rule.id) ?: return repository.failure("rule.missing", "规则不存在")
        // rule is the caller's copy; a stale copy whose version differs from the stored row is
        // rejected.
        if (current.version != rule.version) {
            return repository.failure("version.conflict", "规则已变化，请刷新")
        }
        val next = current.copy(enabled = !current.enabled, version = current.version + 1)
        repository.dao.updateRule(next)
        // The message prefix is chosen from the state before the flip (current.enabled), not from
        // next.
        repository.appendAuditLog(ownerId, "business_rules", current.id, "rules.toggle", "${if (current.enabled) "停用规则：" else "启用规则："}${current.name}")
        return SuccessResult(current.id, "规则状态已更新")
    }
}
