/*
 * Turns a free-text rule description into BusinessRuleEntity drafts and stores them as
 * pendingRules in the view model's uiState. It first checks the description, the caller's role and
 * the sync condition for edits, then tries offline parsing: an amount-limit pattern, then a fixed
 * set of exact phrases. When sync is enabled, the offline result is discarded and RuleGenerator
 * runs on the IO dispatcher instead. When an existing rule is being edited, the single result
 * inherits that rule's id, enabled flag, version and creation time.
 */
package app.assistant

import app.claim.BusinessRuleEntity
import app.claim2.ExpenseTypes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * AI 规则草案解析服务。
 */
internal class RuleDraftResolver(
    private val viewModel: WorkspaceViewModel,
    private val existingRule: BusinessRuleEntity?,
    private val description: String
) {
    suspend fun resolve() {
        require(description.isNotBlank()) { "请描述需要校验的条件" }
        val s = viewModel.uiState.value
        // The role is checked only when cloudActive is set, so without it any role passes.
        require(!s.cloudActive || s.cloud?.role in listOf("SUPER_ADMIN", "ADMIN")) { "当前角色只能查看规则，调整需管理员权限" }
        // Editing needs sync enabled, so new rules can be drafted offline but existing ones cannot
        // be changed that way.
        require(
            existingRule == null ||
                with(viewModel) { viewModel.uiState.value.isSyncEnabled() }
        ) { "调整现有规则需要可用的 DeepSeek（企业 AI 服务或个人 Key），以准确保留未修改的条件" }
        // 离线解析：先尝试金额上限语法，再匹配几条固定表述
        val normalized = description.trim().removeSuffix("。").replace(" ", "")
        // matchEntire needs the whole text to fit: entity word, amount word, limit phrase, a
        // number with at most two decimals, then 元, as in 费用金额不能超过500元.
        val amountMatch = Regex("(报销单|费用|发票)(?:金额|总额)(?:不能超过|不得超过|上限为)([0-9]+(?:\\.[0-9]{1,2})?)元")
            .matchEntire(normalized)
        val items = if (amountMatch != null) {
            val entityType = mapOf("报销单" to "CLAIM", "费用" to "EXPENSE", "发票" to "INVOICE")
                .getValue(amountMatch.groupValues[1])
            // Claim limits check totalCents, while expense and invoice limits check amountCents.
            val field = if (entityType == "CLAIM") "totalCents" else "amountCents"
            val limit = ExpenseTypes.parseAmountCents(amountMatch.groupValues[2]).toString()
            listOf(
                BusinessRuleEntity(
                    name = normalized,
                    scope = entityType,
                    field = field,
                    operator = "LTE",
                    value = limit,
                    sourceText = description,
                    source = "本地精确语法"
                )
            )
        } else {
            // Only these exact normalized phrases match, and any other wording leaves items null.
            val localRule = when (normalized) {
                "费用必须填写备注" ->
                    BusinessRuleEntity(name = normalized, scope = "EXPENSE", field = "note", operator = "REQUIRED", value = "")

                "发票必须是数电发票" ->
                    BusinessRuleEntity(name = normalized, scope = "INVOICE", field = "type", operator = "EQUALS", value = "DIGITAL")

                "费用必须有发票" ->
                    BusinessRuleEntity(name = normalized, scope = "EXPENSE", field = "invoiceCount", operator = "GTE", value = "1")

                "发票必须验真成功" ->
                    BusinessRuleEntity(name = normalized, scope = "INVOICE", field = "verificationCode", operator = "EQUALS", value = "VER00000")

                "报销单必须关联事前申请" ->
                    BusinessRuleEntity(name = normalized, scope = "CLAIM", field = "applicationId", operator = "REQUIRED", value = "")

                else -> null
            }
            localRule?.let { listOf(it.copy(sourceText = description, source = "本地精确语法")) }
        }
        // Without sync, offline parsing must have produced rules or the call fails; with sync, the
        // offline items are ignored.
        val result = if (!with(viewModel) { viewModel.uiState.value.isSyncEnabled() }) {
            check(items != null) { "当前离线语法未覆盖这条需求，请配置 DeepSeek，或明确输入如“费用金额不能超过500元”。没有生成或启用任何规则。" }
            items
        } else {
            withContext(Dispatchers.IO) {
                RuleGenerator(viewModel, existingRule, description).run()
            }
        }
        // An edit must come back as exactly one rule.
        require(existingRule == null || result.size == 1) { "调整单条规则时需返回一条完整规则" }
        val current = viewModel.uiState.value
        val resultValue = if (existingRule == null) {
            result
        } else {
            result.map { r ->
                r.copy(
                    id = existingRule.id,
                    enabled = existingRule.enabled,
                    version = existingRule.version,
                    createdAt = existingRule.createdAt
                )
            }
        }
        // editingRule stays null for new rules, so the state also records whether the pending
        // rules replace an existing one.
        viewModel.uiState.value = current.copy(
            editingRule = existingRule,
            pendingRules = resultValue
        )
    }
}
