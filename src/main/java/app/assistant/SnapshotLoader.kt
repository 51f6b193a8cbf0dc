/*
 * Turns one cloud payload into a CloudSource: the identity, the endpoint with trailing slashes
 * trimmed, and a UI state filled with parsed records, per-user review and ownership maps,
 * enterprise configuration and the self-review policy. Parsing of record lists goes through
 * RecordJsonMapper, and the expense summary comes from the view model's repository. Only the
 * identity fields and the ids of flow documents and owned records are read with throwing getters.
 * Missing optional sections fall back to empty arrays or objects.
 */
package app.assistant

import app.claim.ExpenseRepository
import app.claim2.ExpenseSupport
import app.claim2.ExpenseTypeDef
import app.claim2.EnterpriseConfiguration
import app.claim.RolePolicy
import app.expense.parseFieldDefs
import app.json.RecordJsonMapper
import org.json.JSONArray
import org.json.JSONObject

class SnapshotLoader(
    private val payload: JSONObject,
    private val path: String,
    private val repository: WorkspaceViewModel
) {
    fun load(): CloudSource {
        // All five identity fields use getString, so a payload without any one of them throws
        // instead of loading.
        val identityJson = payload.getJSONObject("identity")
        val identity = CloudIdentity(
            userId = identityJson.getString("userId"),
            name = identityJson.getString("name"),
            tenantId = identityJson.getString("tenantId"),
            company = identityJson.getString("company"),
            role = identityJson.getString("role")
        )
        // Every trailing slash is removed, so "base//" becomes "base".
        val endpoint = path.trimEnd('/')
        val processedState = AppUiState(cloud = identity)

        val expenses = RecordJsonMapper.listFromJson(payload, "expenses", RecordJsonMapper::expenseFromJson)
        val claims = RecordJsonMapper.listFromJson(payload, "claims", RecordJsonMapper::claimFromJson)

        val policies = payload.optJSONObject("policies")?.optJSONObject("approvalSelfReview") ?: JSONObject()
        val expenseById = expenses.associateBy { it.id }
        val allDocs = mutableListOf<JSONObject>()
        // Claims and applications are pooled so that both kinds of document share the same review
        // and progress maps, keyed by id; a repeated id keeps the later entry.
        listOf("claims", "applications").forEach { key ->
            val array = payload.optJSONArray(key) ?: JSONArray()
            for (i in 0 until array.length()) {
                allDocs.add(array.getJSONObject(i))
            }
        }
        
        val claimsWithFlows = allDocs.filter { it.has("approvalFlow") }
        // For each document with an approval flow, the node at the flow's index is checked for the
        // current user's id in memberIds; an index past the last node yields a null node.
        val memberMap = claimsWithFlows.associate { claim ->
            val flow = claim.getJSONObject("approvalFlow")
            val currentNode = flow.getJSONArray("nodes").optJSONObject(flow.optInt("index"))
            claim.getString("id") to (ExpenseSupport.toStringList(currentNode?.optJSONArray("memberIds"))
                .contains(processedState.cloud?.userId))
        }
        // Each document maps to one line per flow node, produced by ActionDispatcher2 and joined
        // with newlines.
        val flowMap = claimsWithFlows.associate { claim ->
            val flow = claim.getJSONObject("approvalFlow")
            val nodes = flow.getJSONArray("nodes")
            claim.getString("id") to (0 until nodes.length()).joinToString("\n") { i ->
                ActionDispatcher2(nodes, claim, flow, 0)(i) as String
            }
        }
        // With a blank user id, no ownership is computed at all; otherwise each record kind maps
        // to the ids whose ownerId matches, kept in payload order by the LinkedHashSet.
        val currentUserId = processedState.cloud?.userId.orEmpty()
        // Ids of the records in each section that belong to the current user
        val ownershipMap: Map<String, Set<String>> = if (currentUserId.isBlank()) emptyMap() else mapOf(
            "EXPENSE" to "expenses",
            "CLAIM" to "claims",
            "APPLICATION" to "applications",
            "INVOICE" to "invoices"
        ).mapValues { (_, key) ->
            RecordJsonMapper.listFromJson(payload, key) { it }
                .filter { it.optString("ownerId") == currentUserId }
                .mapTo(LinkedHashSet()) { it.getString("id") }
        }
        val enterprise = payload.optJSONObject("enterpriseConfig") ?: JSONObject()
        
        val expenseTypesArray = enterprise.optJSONArray("expenseTypes") ?: JSONArray()
        // An expense type without an enabled flag counts as enabled.
        val expenseTypes = (0 until expenseTypesArray.length()).map { i ->
            val obj = expenseTypesArray.getJSONObject(i)
            ExpenseTypeDef(
                id = obj.getString("id"),
                name = obj.getString("name"),
                enabled = obj.optBoolean("enabled", true),
                fields = obj.optJSONArray("fields").parseFieldDefs()
            )
        }
        
        // A form type absent from the forms object still gets an entry, built by calling
        // parseFieldDefs on a null array.
        val forms = listOf("INVOICE", "CLAIM", "APPLICATION").associateWith { type ->
            val formsObj = enterprise.optJSONObject("forms")
            formsObj?.optJSONArray(type).parseFieldDefs()
        }
        
        val workflows = listOf("CLAIM", "APPLICATION").associateWith { type ->
            val workflowsObj = enterprise.optJSONObject("workflows")
            buildList {
                val array = workflowsObj?.optJSONArray(type)
                for (i in 0 until (array?.length() ?: 0)) {
                    // The non-null assertion is only reached when the array exists, since a
                    // missing array gives a loop bound of zero.
                    val node = array!!.getJSONObject(i)
                    // Example: the first node named "Manager" with members ["A", "B"] gives "1.
                    // Manager · A、B".
                    add("${i + 1}. ${node.optString("name")} · ${ExpenseSupport.toStringList(node.optJSONArray("memberNames")).joinToString("、")}")
                }
            }
        }
        // A configuration without a version defaults to version 1.
        val aiConfig = EnterpriseConfiguration(enterprise.optLong("version", 1L), expenseTypes, forms, workflows)

        val analysis = repository.repository.summarizeExpenses(expenses, claims)
        val apps = RecordJsonMapper.listFromJson(payload, "applications", RecordJsonMapper::reportFromJson)
        val invs = RecordJsonMapper.listFromJson(payload, "invoices", RecordJsonMapper::invoiceFromJson)
        val rules = RecordJsonMapper.listFromJson(payload, "rules", RecordJsonMapper::ruleFromJson)
        val items = RecordJsonMapper.listFromJson(payload, "claimItems", RecordJsonMapper.claimItemFromJson(expenseById))
        val docs = RecordJsonMapper.listFromJson(payload, "attachments", RecordJsonMapper.documentFromJson())
        val appr = RecordJsonMapper.listFromJson(payload, "approvals", RecordJsonMapper.approvalFromJson())
        val logs = RecordJsonMapper.listFromJson(payload, "auditLogs", RecordJsonMapper.auditFromJson())

        val modeStr = policies.optString("mode")
        // Any mode other than the two accepted values, including an absent one, falls back to
        // "DENY".
        val mode = if (modeStr in listOf("DENY", "ALLOW_FOR_ROLES")) modeStr else "DENY"
        
        val roleArray = policies.optJSONArray("roles") ?: JSONArray()
        val rolesList = (0 until roleArray.length()).map { roleArray.optString(it) }
        
        // Unknown role names are dropped, and duplicates collapse in the set.
        val roles = rolesList.filter { it in listOf("SUPER_ADMIN", "ADMIN", "APPROVER") }.toSet()
        
        val docTypesArray = policies.optJSONArray("documentTypes") ?: JSONArray()
        val docTypesList = (0 until docTypesArray.length()).map { docTypesArray.optString(it) }
        
        // Only the two document kinds with approval flows survive the filter.
        val docs2 = docTypesList.filter { it in listOf("CLAIM", "APPLICATION") }.toSet()
        
        // An absent policy version defaults to 1, and an absent updatedAt defaults to 0.
        val selfReviewPolicy = RolePolicy(mode, roles, docs2, policies.optLong("version", 1L), policies.optLong("updatedAt", 0L))

        // The returned state starts from the identity-only state, so cloud is always the parsed
        // identity.
        return CloudSource(
            endpoint,
            payload,
            identity,
            processedState.copy(
            expenses = expenses,
            claims = claims,
            claimItems = items,
            approvals = appr,
            auditLogs = logs,
            analysis = analysis,
            applications = apps,
            invoices = invs,
            attachments = docs,
            rules = rules,
            selfReviewPolicy = selfReviewPolicy,
            enterpriseConfig = aiConfig,
            ownedRecords = ownershipMap,
            reviewAssignments = memberMap,
            approvalProgress = flowMap
            )
        )
    }
}
