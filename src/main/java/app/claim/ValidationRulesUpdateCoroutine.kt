/*
 * Replaces the single rule set stored under the id "active" inside one transaction. It rejects a
 * repeated operation, and it rejects the update if the caller's baseline no longer matches what is
 * stored, or the defaults when nothing is stored. It then range-checks the new values and collects
 * an old/new summary for each changed field. The rules are saved with a fresh, strictly increasing
 * timestamp, and the changes are written to the audit log. A null baseline skips the conflict
 * check.
 */
package app.claim

import app.claim2.RuleChange
import app.claim2.RuleProposal
import app.claim2.ValidationIssue
import app.util.ClaimMoney
import app.validation.addIssue
import kotlin.math.max

suspend fun WorkflowRepository.updateValidationRules(
    userId: String,
    baseline: ValidationRulesEntity?,
    updatedRules: ValidationRulesEntity,
): WriteResult<String> =
    withTransaction {
        // Rule updates pass no target id to the duplicate check.
        checkDuplicateOperation(userId, "rules.update", null)?.let { return@withTransaction it }
        val stored = dao.findValidationRules()
        // These defaults match the ones used when validating expenses, so both paths see the same
        // rules when none are saved.
        val current = stored ?: ValidationRulesEntity(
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
        // 尚未保存规则时与默认规则比较，忽略更新时间
        if (baseline != null &&
            (if (stored != null) stored != baseline else current.copy(updatedAt = baseline.updatedAt) != baseline)
        ) {
            // With stored rules, the comparison uses full equality, including updatedAt. Without
            // stored rules, the defaults take the baseline's updatedAt, so only the rule values
            // decide. Any difference is treated as a concurrent change.
            return@withTransaction failure(
                code = "version.conflict",
                message = "基础校验政策已变化，请重新打开设置并核对",
            )
        }
        val validationErrors = buildList<ValidationIssue> {
            // Every check runs, so several issues can be reported together. Limits are in cents:
            // 100 cents is one yuan.
            if (updatedRules.attachmentThresholdCents !in 100..1_000_000_000L) {
                addIssue("rules.attachment.range", "附件阈值需在 1 元至 1 亿元之间", true, this)
            }
            if (updatedRules.singleExpenseLimitCents !in 100..1_000_000_000L) {
                addIssue("rules.limit.range", "单笔费用上限需在 1 元至 1 亿元之间", true, this)
            }
            // A threshold equal to the limit is allowed.
            if (updatedRules.attachmentThresholdCents > updatedRules.singleExpenseLimitCents) {
                addIssue("rules.threshold.order", "附件阈值不能高于单笔费用上限", true, this)
            }
            // Both bounds are inclusive, so 1 and 100 pass.
            if (updatedRules.minimumClaimItems !in 1..100) {
                addIssue("rules.items.range", "报销单最低明细数需在 1 至 100 之间", true, this)
            }
        }
        if (validationErrors.isNotEmpty()) {
            return@withTransaction ValidationErrors(validationErrors)
        }
        // This copy keeps the old timestamp and feeds only the change summary. The saved row gets
        // its own timestamp below.
        val updated = updatedRules.copy(
            id = "active",
            updatedAt = current.updatedAt,
        )
        // Changes are measured against the current rules. On a first save, that means against the
        // defaults, so it lists how the new rules differ from them.
        val changes = buildList<RuleChange> {
            // 规则变更摘要保留旧值和新值。
            if (current.attachmentThresholdCents != updated.attachmentThresholdCents) {
                // Money fields are shown through ClaimMoney.format, applied to the cent values.
                add(
                    RuleChange(
                        key = "attachment_threshold",
                        label = "附件要求",
                        oldValue = ClaimMoney.format(
                            current.attachmentThresholdCents,
                        ),
                        newValue = ClaimMoney.format(
                            updated.attachmentThresholdCents,
                        ),
                    ),
                )
            }
            if (current.singleExpenseLimitCents != updated.singleExpenseLimitCents) {
                add(
                    RuleChange(
                        key = "single_expense_limit",
                        label = "单笔费用上限",
                        oldValue = ClaimMoney.format(
                            current.singleExpenseLimitCents,
                        ),
                        newValue = ClaimMoney.format(
                            updated.singleExpenseLimitCents,
                        ),
                    ),
                )
            }
            // Boolean fields are summarised as readable on/off or required/optional labels, not
            // true/false.
            if (current.duplicateInvoiceEnabled != updated.duplicateInvoiceEnabled) {
                add(
                    RuleChange(
                        key = "duplicate_invoice",
                        label = "重复票号校验",
                        oldValue = if (
                            current.duplicateInvoiceEnabled
                        ) "开启" else "关闭",
                        newValue = if (
                            updated.duplicateInvoiceEnabled
                        ) "开启" else "关闭",
                    ),
                )
            }
            if (current.merchantRequired != updated.merchantRequired) {
                add(
                    RuleChange(
                        key = "merchant_required",
                        label = "商户或收款方",
                        oldValue = if (current.merchantRequired) "必填" else "选填",
                        newValue = if (updated.merchantRequired) "必填" else "选填",
                    ),
                )
            }
            if (current.noteRequired != updated.noteRequired) {
                add(
                    RuleChange(
                        key = "note_required",
                        label = "用途说明",
                        oldValue = if (current.noteRequired) "必填" else "选填",
                        newValue = if (updated.noteRequired) "必填" else "选填",
                    ),
                )
            }
            // Item counts carry a unit suffix.
            if (current.minimumClaimItems != updated.minimumClaimItems) {
                add(
                    RuleChange(
                        key = "minimum_claim_items",
                        label = "报销单最低明细数",
                        oldValue = "${current.minimumClaimItems} 笔",
                        newValue = "${updated.minimumClaimItems} 笔",
                    ),
                )
            }
            if (current.digitalInvoiceOnly != updated.digitalInvoiceOnly) {
                add(
                    RuleChange(
                        key = "digital_invoice_only",
                        label = "发票类型",
                        oldValue = if (
                            current.digitalInvoiceOnly
                        ) "仅数电发票" else "不限",
                        newValue = if (
                            updated.digitalInvoiceOnly
                        ) "仅数电发票" else "不限",
                    ),
                )
            }
        }
        // No proposal exists when no field changed. Only its changes list is used afterwards.
        val proposal = if (changes.isEmpty()) {
            null
        } else {
            RuleProposal(
                summary = "建议调整 ${changes.size} 项校验规则",
                changes = changes,
                proposedRules = updated,
            )
        }
        // This list is empty when nothing changed, which leaves the audit message bare.
        val loggedChanges = proposal?.changes ?: emptyList()
        // The rules are saved even when nothing changed. The timestamp always moves forward: with
        // a stored value of 5000 and a clock reading 4990, the new value is 5001.
        dao.saveValidationRules(
            updatedRules.copy(
                id = "active",
                updatedAt = max(System.currentTimeMillis(), (stored?.updatedAt ?: 0L) + 1),
            ),
        )
        // Changes are joined with "；". The "：" separator is added only when the joined text is not
        // blank.
        appendAuditLog(
            actorId = userId,
            targetType = "validation_rules",
            targetId = "active",
            action = "rules.update",
            message =
                "调整基础校验政策" + (loggedChanges
                    .joinToString("；") { "${it.label}：${it.oldValue} -> ${it.newValue}" }
                    .takeIf { it.isNotBlank() }?.let { "：$it" } ?: ""),
        )
        // The result always carries the fixed id "active".
        SuccessResult("active", "规则已生效，并已写入审计日志")
    }
