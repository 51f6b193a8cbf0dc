package app.claim

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

@Entity(tableName = "business_rules")
data class BusinessRuleEntity(
    @PrimaryKey val id: String,
    val name: String,
    val scope: String,
    val field: String,
    val operator: String,
    val value: String,
    val category: String,
    val severity: String,
    val enabled: Boolean,
    val sourceText: String,
    val source: String,
    val version: Long,
    val createdAt: Long,
) {
    /**
     * A new rule gets a random UUID, starts enabled at version 1 and takes the current time;
     * severity defaults to BLOCK.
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
