/*
 * Asks the AI client to turn an administrator's request into business rules, then checks the reply
 * strictly. The prompt can embed an existing rule to revise. The reply has its code fences
 * stripped, and unknown keys are rejected at both levels. The result is one to ten rules, and each
 * must pass ClaimRules.validateRuleDefinition.
 */
package app.assistant

import app.claim.BusinessRuleEntity
import app.claim2.ClaimRules
import app.claim2.ExpenseTypes
import app.json.RecordJsonMapper
import org.json.JSONObject

class RuleGenerator(
    private val client: WorkspaceViewModel,
    private val existingRule: BusinessRuleEntity?,
    private val request: String
) {
    suspend fun run(): List<BusinessRuleEntity> {
        // With no existing rule the revision text is empty, so the prompt asks for fresh rules.
        val revision = existingRule?.let { "这是调整已存在的一条规则，原规则：${RecordJsonMapper.ruleToJson(it)}。只返回一条完整更新后的规则，保持未要求变化的条件。" } ?: ""
        // The first line has no indent, so trimIndent keeps the indent of the following lines
        val prompt = """把下面管理员需求编译为数据规则，只返回 JSON，不执行。需求：$request
                $revision
                返回 {"rules":[{"name":"可理解的拦截原因","scope":"CLAIM/EXPENSE/INVOICE","field":"字段","operator":"REQUIRED/LTE/GTE/EQUALS","value":"字符串","category":"仅可填费用类型或空","severity":"BLOCK/WARN"}],"clarification":"不确定时的追问"}。
                层级可用字段：${ClaimRules.detailGroups}。金额单位分。允许费用类型：${ExpenseTypes.expenseTypes.map { it.name }}。type 的值 DIGITAL/ELECTRONIC/PAPER/NO_INVOICE/UNSPECIFIED；验真成功是 VER00000。
                仅表达用户明确要求。无法精确表达全部要求时 rules 必须为空并追问，不可省略条件，不支持组合布尔或执行脚本。
            """.trimIndent()
        val response = client.requestAiReply(prompt, true, emptyList(), null, null)
        // Removes a leading ```json or ``` and a trailing ``` before parsing; a reply that is
        // still not a JSON object makes the constructor throw.
        val json = response.raw.trim().removePrefix("```json").removePrefix("```").removeSuffix("```").trim()
        val root = JSONObject(json)
        root.keys().forEach { key -> require(key in listOf("rules", "answer", "clarification")) { "模型返回了不支持的字段" } }
        // A missing rules array fails with the model's clarification, or with a fallback message
        // when there is none.
        val items = root.optJSONArray("rules") ?: error(root.optString("clarification", "请补充校验层级、条件和目标值"))
        // An empty array or more than ten rules is rejected.
        require(items.length() in 1..10) { root.optString("clarification").ifBlank { "未生成规则，请补充明确条件" } }
        return List(items.length()) { index ->
            val item = items.getJSONObject(index)
            item.keys().forEach { key -> require(key in listOf("name", "scope", "field", "operator", "value", "category", "severity")) { "模型返回了不支持的规则字段" } }
            // Only name, scope, field and operator are mandatory; value and category default to
            // empty strings and severity to BLOCK.
            BusinessRuleEntity(
                name = item.getString("name"), scope = item.getString("scope"), field = item.getString("field"), operator = item.getString("operator"),
                value = item.optString("value"), category = item.optString("category"), severity = item.optString("severity", "BLOCK"), sourceText = request,
                source = "DeepSeek"
            ).also { rule ->
                val errors = ClaimRules.validateRuleDefinition(rule)
                // All of a rule's validation messages are joined into one failure, so a single
                // invalid rule discards the whole list.
                require(errors.isEmpty()) { errors.values.joinToString("；") { it.message } }
            }
        }
    }
}
