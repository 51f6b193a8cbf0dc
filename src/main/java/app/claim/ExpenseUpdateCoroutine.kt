/*
 * Updates an expense inside one transaction. It rejects a repeated operation, a missing record, a
 * stale version or an expense that can no longer be edited, then validates the merged record and
 * checks the claim items that reference it. Only after every check passes does it save the
 * expense, move full-amount claim items to the new amount, recompute each affected claim's total
 * and append an audit entry. Each early return exits the transaction block before any write.
 */
package app.claim

import app.claim2.ExpenseTypes
import app.claim2.ClaimValidator

suspend fun WorkflowRepository.updateExpense(
    actorId: String,
    expense: Expense,
): WriteResult<String> =
    withTransaction {
        // A non-null result from the duplicate check is returned unchanged and ends the update.
        checkDuplicateOperation(actorId, "expense.update", expense.id)?.let { return@withTransaction it }
        val existing = dao.findExpense(expense.id) ?: return@withTransaction failure(
            "expense.missing",
            "费用不存在",
        )
        // The edit must be based on the stored version. For example, an edit built on version 2
        // fails once the stored record is at version 3.
        if (existing.version != expense.version) {
            return@withTransaction failure(
                code = "version.conflict",
                message = "费用已更新，请返回详情重新编辑",
            )
        }
        if (!isEditable(expense.id)) {
            return@withTransaction failure(
                code = "expense.locked",
                message = "已提交的费用不能修改，请先撤回或退回报销单",
            )
        }
        // Built-in rules stand in when none are stored, so validation always has settings.
        val settings = dao.findValidationRules() ?: ValidationRulesEntity(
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
        val attachments = dao.findAttachments(expense.id)
        val invoices = dao.findInvoices(expense.id)
        // 部分字段沿用已保存的记录，不随编辑内容改变
        val submittedExpense = expense.copy(
            status = existing.status,
            attachmentUri = existing.attachmentUri,
            invoiceNumber = existing.invoiceNumber,
            createdAt = existing.createdAt,
        )
        // 校验时收款方为空则依次取附件或发票中的信息
        val issues = ClaimValidator.validateExpense(
            submittedExpense.copy(
                attachmentUri = submittedExpense.attachmentUri
                    ?: attachments.firstOrNull()?.uri
                    ?: invoices.firstOrNull { it.sourceUri.isNotBlank() }?.sourceUri,
            ),
            settings.copy(digitalInvoiceOnly = false),
        ) + ExpenseTypes.validateExpenseFields(submittedExpense)
        // Validation ran with digitalInvoiceOnly forced off, whatever the stored setting. Only
        // blocking issues stop the save, and non-blocking ones are not returned.
        if (issues.any { it.blocking }) {
            return@withTransaction ValidationErrors(issues)
        }
        val claimItems = dao.findClaimExpenses(expense.id)
        for (item in claimItems) {
            // Items equal to the old amount are exempt because they follow the new amount below.
            // With old 10000 and new 8000, an item of 10000 becomes 8000, an item of 9000 fails,
            // and an item of 5000 stays as it is.
            if (item.requestedAmountCents != existing.amountCents &&
                item.requestedAmountCents > submittedExpense.amountCents
            ) {
                return@withTransaction failure(
                    code = "claim.item.amount",
                    message = "本次报销金额不能大于修改后的费用金额，请先调整报销金额",
                )
            }
        }
        dao.saveExpense(submittedExpense.copy(version = existing.version + 1))
        // 按原费用全额报销的明细跟随新金额
        claimItems
            .filter { it.requestedAmountCents == existing.amountCents }
            .forEach { item ->
                dao.updateClaimItem(
                    item.copy(
                        requestedAmountCents = submittedExpense.amountCents,
                        version = item.version + 1,
                    ),
                )
            }
        // Each claim's total is summed again from all of its items. addExact throws
        // ArithmeticException on Long overflow, and the exception leaves the transaction block.
        dao.findClaimsByExpense(expense.id).forEach { claim ->
            var totalCents = 0L
            for (item in dao.findClaimItemsByClaim(claim.id)) {
                totalCents = Math.addExact(totalCents, item.requestedAmountCents)
            }
            dao.updateClaim(claim.copy(totalCents = totalCents, version = claim.version + 1))
        }
        appendAuditLog(
            actorId,
            "expense",
            expense.id,
            "expense.update",
            "修改费用并重算所属报销总额",
        )
        SuccessResult(expense.id, "费用已更新")
    }
