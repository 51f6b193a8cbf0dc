/*
 * Changes the requested amount of one claim line and recomputes the claim total in a single Room
 * transaction. Each failed check returns early, before any write; on success the item and claim
 * versions each rise by one.
 */
package app.claim

import androidx.room.withTransaction

suspend fun updateClaimItemAction(repository: ExpenseRepository, spaceId: String, claimId: String, baseVersion: Long, itemBaseVersion: Long, expenseId: String, amount: Long, reason: String): ActionResult = repository.database.withTransaction {
    repository.checkDuplicateOperation(spaceId, "claim.item.update", claimId)?.let { return@withTransaction it }
    val claim = repository.claimDao.findClaim(claimId) ?: return@withTransaction repository.failure("claim.missing", "报销单不存在")
    // The caller must pass the version it read, and only DRAFT or RETURNED claims can change.
    if (claim.version != baseVersion || claim.status !in listOf("DRAFT", "RETURNED")) return@withTransaction repository.failure("version.conflict", "报销单已变化，请重新打开")
    val items = repository.claimDao.findClaimItems(claimId)
    val item = items.firstOrNull { it.expenseId == expenseId } ?: return@withTransaction repository.failure("claim.item.missing", "报销明细不存在")
    if (item.version != itemBaseVersion) return@withTransaction repository.failure("version.conflict", "报销明细已变化，请重新打开")
    val expense = repository.claimDao.findExpense(expenseId) ?: return@withTransaction repository.failure("expense.missing", "费用不存在")
    // An expense of 5000 accepts 1..5000 but rejects 0 or 5001.
    if (amount <= 0 || amount > expense.amountCents) return@withTransaction repository.failure("claim.item.amount", "本次报销金额应大于 0 且不超过费用金额")
    val cleanReason = reason.trim()
    // A partial amount such as 3000 of 5000 needs a non-blank trimmed reason.
    if (amount < expense.amountCents && cleanReason.isEmpty()) return@withTransaction repository.failure("claim.item.reason", "部分报销时请填写差异原因")
    // Written before the total is computed, so the re-read items include the new amount.
    repository.claimDao.updateClaimItem(item.copy(requestedAmountCents = amount, differenceReason = cleanReason, version = item.version + 1))
    // Overflow-checked sum of all requested amounts
    val totalCents = repository.claimDao.findClaimItems(claimId).fold(0L) { total, it -> Math.addExact(total, it.requestedAmountCents) }
    repository.claimDao.updateClaim(claim.copy(totalCents = totalCents, version = claim.version + 1))
    repository.appendAuditLog(spaceId, "claim", claimId, "claim.item.update", "调整本次报销金额并重算单据总额")
    ActionSuccess(claimId, "本次报销金额已更新")
}
