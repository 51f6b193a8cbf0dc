@file:JvmName("ExpenseScreens")
@file:JvmMultifileClass

package app.expense

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.unit.dp
import app.claim.BusinessRuleEntity
import app.claim2.ClaimRules
import app.expense.ui.Panel
import s0.compose

private fun condition(rule: BusinessRuleEntity): String {
    val field = ClaimRules.fieldLabels[rule.field] ?: rule.field
    val value = if (rule.field.endsWith("Cents")) rule.value.toLongOrNull()?.let { app.expense.ui.MoneyFormat.money(it) } ?: rule.value else rule.value
    return when (rule.operator) {
        "REQUIRED" -> "$field 必填"
        "LTE" -> "$field ≤ $value"
        "GTE" -> "$field ≥ $value"
        else -> "$field = $value"
    }
}

/** A rule's name, then whether it is on and how it acts. */
fun showRuleHeader(rule: BusinessRuleEntity, composer: Composer, changed: Int) = composer.compose {
    Text(rule.name, style = MaterialTheme.typography.titleMedium)
    Text((if (rule.enabled) "已启用" else "已停用") + " · " + (if (rule.severity == "BLOCK") "拦截" else "提醒"),
        style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
}

/** What the rule checks, on which records, and the sentence it came from. */
fun showRuleDetail(rule: BusinessRuleEntity, composer: Composer, changed: Int) = composer.compose {
    Text(rule.scope + (if (rule.category.isNotBlank()) " · " + rule.category else "") + " · " + condition(rule), style = MaterialTheme.typography.bodyMedium)
    if (rule.sourceText.isNotBlank()) Text(rule.sourceText, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
}

/** A proposed or changed rule shown for review. */
fun RuleCard(rule: BusinessRuleEntity, composer: Composer, changed: Int) = composer.compose {
    Panel { showRuleHeader(rule, currentComposer, 0); showRuleDetail(rule, currentComposer, 0) }
}

/** A saved rule with its [actions] (a composable lambda taking the row scope) below; [enabled] is whether they may be used. */
@Suppress("UNCHECKED_CAST")
fun showBusinessRuleRow(rule: BusinessRuleEntity, enabled: Boolean, actions: A0.d_2, composer: Composer, changed: Int) = composer.compose {
    Panel {
        showRuleHeader(rule, currentComposer, 0)
        showRuleDetail(rule, currentComposer, 0)
        if (enabled) Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) { (actions as (RowScope, Composer, Int) -> Any?)(this, currentComposer, 0) }
    }
}
