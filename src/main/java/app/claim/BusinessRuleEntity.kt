/*
 * Room entity for the business_rules table: one rule compares a field against a value through an
 * operator within a scope, with a category, severity and enabled flag. Its version is compared and
 * incremented when the rule is toggled.
 */
package app.claim

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

@Entity(tableName = "business_rules")
data class BusinessRuleEntity(
    @PrimaryKey @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val scope: String,
    @JvmField val field: String,
    @JvmField val operator: String,
    @JvmField val value: String,
    @JvmField val category: String,
    @JvmField val severity: String,
    @JvmField val enabled: Boolean,
    @JvmField val sourceText: String,
    @JvmField val source: String,
    @JvmField val version: Long,
    @JvmField val createdAt: Long,
) {
    /**
     * Builds a new rule with a random UUID id, enabled, at version 1, stamped with the current
     * time; severity defaults to BLOCK and category and sourceText to empty.
     */
    constructor(
        name: String,
        scope: String,
        field: String,
        operator: String,
        value: String,
        category: String = "",
        severity: String = "BLOCK",
        sourceText: String = "",
        source: String = "手工配置",
    ) : this(UUID.randomUUID().toString(), name, scope, field, operator, value, category, severity, true, sourceText, source, 1, System.currentTimeMillis())
}
