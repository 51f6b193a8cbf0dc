/*
 * Decides whether a proposed action still matches current data. findStaleReference collects (type,
 * id, version) references from the payload, with the payload fields chosen by the action kind. It
 * looks each one up in the matching version map of CacheState. It returns a user-facing message
 * for the first reference that is missing or outdated, and null when none is. kindLabel supplies
 * the noun used in those messages.
 */
package app.assistant2

internal object ActionRules {
    /**
     * Kinds whose payload id names a claim, including REVERSE_PAYMENT.
     */
    val CLAIM_ACTIONS = setOf(
        "REVERSE_PAYMENT", "UPDATE_CLAIM", "SUBMIT_CLAIM", "APPROVE_CLAIM",
        "REJECT_CLAIM", "RETURN_CLAIM", "WITHDRAW_CLAIM", "PAY_CLAIM"
    )
    val APPLICATION_ACTIONS = setOf(
        "UPDATE_APPLICATION", "SUBMIT_APPLICATION", "APPROVE_APPLICATION",
        "REJECT_APPLICATION", "RETURN_APPLICATION"
    )

    /**
     * 不引用已有业务对象的动作，不参与过期校验。
     */
    val PASSIVE_ACTIONS = setOf(
        "OPEN", "EXPORT_EXPENSES", "CREATE_EXPENSE", "CREATE_APPLICATION",
        "REPLY", "ANALYZE", "QUERY"
    )

    /**
     * Unrecognized types, such as an empty objectType from OPEN_DETAIL, map to the generic label.
     */
    fun kindLabel(kind: String): String = when (kind) {
        "expense" -> "费用"
        "invoice" -> "发票"
        "claim" -> "报销单"
        "rule" -> "规则"
        "application" -> "申请单"
        else -> "业务对象"
    }

    /**
     * 判定提案引用的业务对象是否已经被删除，
     * 或其版本号已经与当前业务数据不一致。
     * 命中返回一句提示文案；未命中返回 null。
     */
    fun findStaleReference(action: AssistantAction, uiState: CacheState): String? {
        // 每条引用：对象类型、对象 id、提案携带的版本号（可空）
        val refs = mutableListOf<Triple<String, String, Int?>>()
        val payload = action.payload
        // The top-level version is kept only when it is present and non-negative; otherwise it is
        // null, which turns off the version comparison for that reference.
        val version = payload.optInt("version", -1).takeIf { it >= 0 }

        fun addRef(objectType: String, id: String, version: Int?) {
            // Blank ids are skipped, so an action missing its id field adds no reference and
            // passes the check.
            if (id.isNotBlank()) refs.add(Triple(objectType, id, version))
        }

        // PASSIVE_ACTIONS is tested first and the set branches come after the explicit kinds; a
        // kind that no branch covers gets the unsupported message at once.
        when (action.kind) {
            in PASSIVE_ACTIONS -> Unit
            "OPEN_DETAIL" -> {
                // Detail views carry no version, so only deletion is detected.
                addRef(payload.optString("objectType"), payload.optString("id"), null)
            }
            "CREATE_EXPENSE_FROM_INVOICES" -> {
                val invoices = payload.optJSONArray("invoices")
                if (invoices != null) {
                    for (i in 0 until invoices.length()) {
                        val invoice = invoices.optJSONObject(i) ?: continue
                        if (invoice.optString("id").isNotBlank()) {
                            // Each invoice's version comes from its own array element, not from
                            // the top-level version.
                            addRef("invoice", invoice.optString("id"), invoice.optInt("version", -1).takeIf { it >= 0 })
                        }
                    }
                }
            }
            "LINK_INVOICES" -> {
                // The target expense is checked only for existence; its invoices carry their own
                // versions.
                addRef("expense", payload.optString("expenseId"), null)
                val invoices = payload.optJSONArray("invoices")
                if (invoices != null) {
                    for (i in 0 until invoices.length()) {
                        val invoice = invoices.optJSONObject(i) ?: continue
                        if (invoice.optString("id").isNotBlank()) {
                            addRef("invoice", invoice.optString("id"), invoice.optInt("version", -1).takeIf { it >= 0 })
                        }
                    }
                }
            }
            "UNLINK_INVOICE", "REMOVE_INVOICE" -> {
                addRef("invoice", payload.optString("id"), version)
            }
            "UPDATE_EXPENSE" -> {
                addRef("expense", payload.optString("id"), version)
            }
            "CREATE_CLAIM" -> {
                val expenseIds = payload.optJSONArray("expenseIds")
                if (expenseIds != null) {
                    for (i in 0 until expenseIds.length()) {
                        // Elements are read as strings, and addRef drops blank ones.
                        addRef("expense", expenseIds.optString(i), null)
                    }
                }
                // The literal text "null" is treated the same as a blank applicationId.
                val appId = payload.optString("applicationId").takeIf { it.isNotBlank() && it != "null" }
                if (appId != null) addRef("application", appId, null)
            }
            in CLAIM_ACTIONS -> {
                addRef("claim", payload.optString("id"), version)
            }
            in APPLICATION_ACTIONS -> {
                addRef("application", payload.optString("id"), version)
            }
            "TOGGLE_RULE", "DELETE_RULE" -> {
                addRef("rule", payload.optString("id"), version)
            }
            "PROPOSE_RULE" -> {
                // A proposal without existingRuleId adds no reference.
                addRef("rule", payload.optString("existingRuleId"), null)
            }
            else -> {
                return "这次提案的动作类型已经不再支持，请重新生成"
            }
        }

        for ((objectType, id, refVersion) in refs) {
            // Existence uses containsKey, so an id missing from the map counts as deleted even
            // when no version was proposed.
            val exists = when (objectType) {
                "invoice" -> uiState.invoiceVersions.containsKey(id)
                "expense" -> uiState.expenseVersions.containsKey(id)
                "claim" -> uiState.claimVersions.containsKey(id)
                "application" -> uiState.applicationVersions.containsKey(id)
                "rule" -> uiState.ruleVersions.containsKey(id)
                else -> false // 未识别的引用类型按不存在处理
            }
            val currentVersion = when (objectType) {
                "invoice" -> uiState.invoiceVersions[id]
                "expense" -> uiState.expenseVersions[id]
                "claim" -> uiState.claimVersions[id]
                "application" -> uiState.applicationVersions[id]
                "rule" -> uiState.ruleVersions[id]
                else -> null
            }
            when {
                exists == false -> return "这次提案引用的${kindLabel(objectType)}已经不存在了，说一句可以重新生成"
                // A mismatch is reported only when both versions are known: proposal version 3
                // against current 4 returns the updated message, while null on either side is
                // accepted.
                refVersion != null && currentVersion != null && currentVersion != refVersion ->
                    return "这次提案引用的${kindLabel(objectType)}已经更新过，说一句可以重新生成"
            }
        }
        // Null means no reference was missing or outdated, including when there were no
        // references.
        return null
    }
}
