/*
 * Updates or deletes a stored business rule under an optimistic version check, then records an
 * audit entry. The entry holds the old condition and, for updates, the new one. A delete skips
 * rule validation and the duplicate check.
 */
package app.claim

import app.claim2.ClaimRules

suspend fun WorkflowRepository.ruleChangeCoroutine(
    isDelete: Boolean,
    actorId: String,
    newRule: BusinessRuleEntity,
): SaveResult {
    val operation = if (isDelete) "rule.delete" else "rule.update"
    checkDuplicateOperation(actorId, operation, newRule.id)?.let { return it }

    val before = dao.findBusinessRule(newRule.id)
        ?: return WorkflowRepository.failure("rule.missing", "规则不存在或已删除")
    // newRule.version must equal the stored version the caller read; any mismatch rejects both
    // update and delete.
    if (before.version != newRule.version) {
        return WorkflowRepository.failure("version.conflict", "规则已变化，请刷新后重新确认")
    }

    if (isDelete) {
        dao.deleteBusinessRule(newRule.id)
    } else {
        // Every message in the validation result map is returned together.
        val problems = ClaimRules.validateRuleDefinition(newRule).values.toList()
        if (problems.isNotEmpty()) return ValidationErrors(problems)

        // A rule counts as a duplicate when another id has the same scope, field, operator, value,
        // category and severity; the name is not compared.
        val duplicated = dao.findAllBusinessRules().any { item ->
            item.id != newRule.id &&
                item.scope == newRule.scope &&
                item.field == newRule.field &&
                item.operator == newRule.operator &&
                item.value == newRule.value &&
                item.category == newRule.category &&
                item.severity == newRule.severity
        }
        if (duplicated) {
            return WorkflowRepository.failure("rule.duplicate", "相同规则已生效")
        }

        // The caller cannot change enabled or createdAt, which are copied from the stored rule.
        // The version is the stored one plus one, so 3 becomes 4.
        dao.upsertBusinessRule(
            newRule.copy(
                enabled = before.enabled,
                version = before.version + 1,
                createdAt = before.createdAt,
            )
        )
    }

    val action = if (isDelete) "删除" else "调整"
    val after = if (isDelete) "" else "；新条件 ${newRule.field} ${newRule.operator} ${newRule.value}"
    appendAuditLog(
        actorId = actorId,
        targetType = "business_rules",
        targetId = newRule.id,
        action = operation,
        message = "${action}规则：${before.name}；原条件 ${before.field} ${before.operator} ${before.value}$after",
    )
    return SuccessResult(
        id = newRule.id,
        message = if (isDelete) "规则已删除，历史审计保留" else "规则已更新，后续提交与审批按最新规则校验",
    )
}
