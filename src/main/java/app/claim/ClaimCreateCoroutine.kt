/*
 * Creates a draft expense claim from a set of expense ids. It first checks for a duplicate
 * operation, then runs in order: existence of every expense, required text fields, the validation
 * rules, whether any expense is already on a claim, and whether any linked request is approved.
 * The first failing check returns early. Only after all checks pass does it write the claim, its
 * expense links and the updated expense rows, then an audit entry.
 */
package app.claim

import app.claim2.ClaimValidator

suspend fun WorkflowRepository.claimCreateCoroutine(
    employeeId: String,
    approvalId: List<String>,
    customTitle: String,
    claimDate: String,
    employeeTitle: String?,
    approverContent: String,
): SaveResult {
    checkDuplicateOperation(employeeId, "claim.create", null)?.let { return it }

    val selected = approvalId
        .distinct()
        .mapNotNull { dao.findExpense(it) }
    // Duplicate ids collapse before lookup, so the count compares against the distinct ids. For
    // example, [a, a, b] with b gone gives 1 vs 2 and fails.
    if (selected.size != approvalId.distinct().size) {
        return WorkflowRepository.failure("expense.missing", "所选费用已变化，请重新选择")
    }
    if (customTitle.isBlank()) {
        return WorkflowRepository.failure("claim.required", "请填写报销标题和收款人")
    }
    if (claimDate.isBlank()) {
        return WorkflowRepository.failure("claim.required", "请填写报销标题和收款人")
    }

    // Defaults used when no validation rules are stored yet.
    val settings = dao.findValidationRules()
        ?: ValidationRulesEntity(
            "active",
            500_000L,
            5_000_000L,
            true,
            true,
            false,
            1,
            false,
            System.currentTimeMillis(),
        )
    val issues = ClaimValidator.validateClaim(selected, settings)
    // Only blocking issues stop creation; non-blocking issues are neither returned nor saved.
    if (issues.any { it.blocking }) return ValidationErrors(issues)

    // Any single expense that already has claim links rejects the whole request.
    val activeClaim = selected.any { dao.findClaimExpenses(it.id).isNotEmpty() }
    if (activeClaim) return WorkflowRepository.failure("expense.occupied", "费用已被其他报销单占用")

    if (employeeTitle != null) {
        val request = dao.findRequest(employeeTitle)
        // A request that is not found gives a null status, so it fails the same way as an
        // unapproved one.
        if (request?.status != "APPROVED") {
            return WorkflowRepository.failure("application.not_approved", "只能关联已批准的事前申请")
        }
    }

    val claimId = WorkflowRepository.newId()
    val code = "BX-${System.currentTimeMillis()}-${WorkflowRepository.newId().takeLast(4)}"
    // The total uses Math.addExact, so an overflowing sum throws ArithmeticException instead of
    // wrapping. The claim starts as DRAFT at version 1.
    dao.insertClaim(
        ClaimEntity(
            claimId,
            code,
            customTitle.trim(),
            selected.fold(0L) { total, expense -> Math.addExact(total, expense.amountCents) },
            "DRAFT",
            null,
            1L,
            System.currentTimeMillis(),
            employeeTitle,
            approverContent.trim(),
            claimDate.trim(),
            "",
            null,
            "{}",
        )
    )
    dao.insertClaimExpenses(selected.map { ClaimExpense(claimId, it.id, it.amountCents) })
    // Each expense is marked CLAIMED and its version goes up by one, for example 2 to 4... rather,
    // 2 to 3.
    selected.forEach { expense ->
        dao.replaceExpense(expense.copy(status = "CLAIMED", version = expense.version + 1))
    }
    appendAuditLog(
        actorId = employeeId,
        targetType = "claim",
        targetId = claimId,
        action = "claim.create",
        message = "由 ${selected.size} 笔费用生成报销草稿",
    )
    return SuccessResult(claimId, "报销草稿已生成")
}
