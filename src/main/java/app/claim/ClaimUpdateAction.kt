package app.claim

/**
 * Rebuilds a saved draft or returned claim from the submitted expense set.
 */
class ClaimUpdateAction(
    private val claimService: ExpenseRepository,
    private val operatorId: String,
    private val draft: ClaimEntity,
    private val expenseIds: List<String>,
) {

    /**
     * Detect duplicate submission first, then reload the Claim and require the submitted version to still match and the status to allow editing.
     * Ensure the title, payee, and at least one expense are present. Every selected expense must still exist and remain unbound to another Claim.
     * If an application link is present, it must reference an APPROVED application.
     *
     * @return the earlier result on a duplicate submission; otherwise a failure ("claim.missing" / "version.conflict" / "claim.required" / "expense.occupied" / "application.not_approved"); on success a result carrying the claim id.
     */
    suspend operator fun invoke(): Any {
        val dao = claimService.dao
        val claimId = draft.id
        val title = draft.title
        val payee = draft.payee

        val duplicate = claimService.checkDuplicateOperation(operatorId, "claim.update", claimId)
        if (duplicate != null) return duplicate

        val current = dao.findClaimById(claimId) ?: return claimService.failure("claim.missing", "报销单不存在")
        if (current.version != draft.version || current.status !in listOf("DRAFT", "RETURNED")) {
            return claimService.failure("version.conflict", "报销单状态已变化，请重新打开")
        }
        if (title.isBlank() || payee.isBlank() || expenseIds.isEmpty()) {
            return claimService.failure("claim.required", "请填写标题、收款人并至少选择一笔费用")
        }

        val expenses = expenseIds.distinct().mapNotNull { dao.findExpenseById(it) }
        if (expenses.size != expenseIds.distinct().size ||
            expenses.any { expense -> dao.findClaimsByExpenseId(expense.id).any { it.id != draft.id } }
        ) {
            return claimService.failure("expense.occupied", "费用不存在或已被其他单据占用")
        }

        val linkedApp = draft.applicationId
        if (linkedApp != null) {
            val app = dao.findApplicationById(linkedApp)
            if (app?.status != "APPROVED") {
                return claimService.failure("application.not_approved", "只能关联已批准申请")
            }
        }

        // Release expenses no longer on the claim, then rebuild the claim's item list.
        val existingItems = dao.findItemsByClaimId(claimId)
        val currentLinks = existingItems.associateBy(ClaimItem::expenseId)
        val newExpenseIds = expenses.asSequence().map(Expense::id).toSet()
        existingItems.filterNot { it.expenseId in newExpenseIds }.forEach { item ->
            dao.findExpenseById(item.expenseId)?.let { dao.saveExpense(it.copy(status = "AVAILABLE", version = it.version + 1)) }
        }
        dao.deleteClaimItems(claimId)

        val linkedItems = expenses.map { expense ->
            currentLinks[expense.id]
                ?: ClaimItem(claimId, expense.id, expense.amountCents)
        }

        dao.saveClaimItems(linkedItems)
        expenses.filterNot { currentLinks.containsKey(it.id) }.forEach { expense ->
            val fresh = dao.findExpenseById(expense.id)!!
            dao.saveExpense(fresh.copy(status = "CLAIMED", version = fresh.version + 1))
        }

        val normalizedTitle = draft.title.trim()
        val normalizedPurpose = draft.purpose.trim()
        val normalizedPayee = draft.payee.trim()
        val saved = current.copy(
            totalCents = linkedItems.fold(0L) { sum, item -> Math.addExact(sum, item.requestedAmountCents) },
            version = current.version + 1,
            payee = normalizedPayee,
            applicationId = draft.applicationId,
            purpose = normalizedPurpose,
            title = normalizedTitle,
            fieldsJson = draft.fieldsJson,
        )
        dao.saveClaim(saved)
        claimService.appendAuditLog(operatorId, "claim", draft.id, "claim.update", "修改报销草稿并重算金额")
        return CommandSuccess(claimId, "报销单已更新")
    }

}
