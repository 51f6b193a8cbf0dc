/*
 * Checks one attachment and then stores it. A non-null duplicate-operation result returns early.
 * Next, the expense must exist and be editable, its hash must not already be attached, and its
 * size must be in range. Only then is the row written and the audit log appended.
 */
package app.claim

class AddAttachmentCoroutine(val repository: ExpenseRepository, val spaceId: String, val attachment: AttachmentEntity) {
    suspend operator fun invoke(): SaveResult {
        repository.checkDuplicateOperation(spaceId, "attachment.add", attachment.id)?.let { return it }
        repository.claimDao.findExpense(attachment.expenseId) ?: return ExpenseRepository.failure("attachment.locked", "费用不存在或已提交")
        if (!repository.isEditable(attachment.expenseId)) return ExpenseRepository.failure("attachment.locked", "费用不存在或已提交")
        if (repository.claimDao.findAttachments(attachment.expenseId).any { it.sha256 == attachment.sha256 }) return ExpenseRepository.failure("attachment.duplicate", "此附件已添加")
        // The upper bound is 64 × 1024 × 1024 = 67,108,864 bytes, and an empty file fails.
        if (attachment.sizeBytes !in 1..(64L * 1024 * 1024)) return ExpenseRepository.failure("attachment.size", "附件大小应在 1 字节至 64 MiB 之间")
        repository.claimDao.addAttachment(attachment)
        repository.appendAuditLog(spaceId, "expense", attachment.expenseId, "attachment.add", "添加附件")
        return SuccessResult(attachment.id, "附件已保存在本机")
    }
}
