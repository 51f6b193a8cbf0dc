/*
 * Builds Compose slot lambdas for an action card and a change-history dialog, each returned as an
 * extension lambda on a layout scope so the caller decides where it runs. The label and card pick
 * text or colour from the pending assistant question and the opensPage flag. The change list reads
 * audit logs from the UI state and filters, orders and caps them.
 */
package app.expense.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.assistant.AppUiState

/**
 * A non-blank assistant question outranks opensPage, so a pending question gives the needs-info
 * label even when opensPage is true.
 */
fun actionButtonLabel(value: AppUiState, opensPage: Boolean): @Composable RowScope.() -> Unit = {
    val question = value.assistantQuestion
    Text(if (!question.isNullOrBlank()) "待补充信息" else if (opensPage) "打开页面" else "确认执行")
}

fun actionCardItem(value: AppUiState, opensPage: Boolean): @Composable LazyItemScope.() -> Unit = {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18),
        color = if (opensPage) MaterialTheme.colorScheme.surfaceVariant else MaterialTheme.colorScheme.primaryContainer,
    ) {
        ActionCardContent(value, opensPage)
    }
}

fun changeDialogContent(value: AppUiState, includeValidationRules: Boolean): @Composable ColumnScope.() -> Unit = {
    // Business rule changes always, validation rule changes only when requested; at most 20 entries.
    val list = value.auditLogs
        .filter { it.objectType == "business_rules" || (includeValidationRules && it.objectType == "validation_rules") }
        .sortedByDescending { it.createdAt }
        .take(20)
    if (list.isEmpty()) {
        // Shown when nothing matches, including when validation rules are excluded and only
        // validation-rule logs exist.
        Text("暂无变更记录")
    } else {
        for (auditEntity in list) {
            AuditLogRow(dateTime(auditEntity.createdAt), auditEntity.summary)
        }
    }
}
