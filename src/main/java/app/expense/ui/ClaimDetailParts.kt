package app.expense.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ReceiptLong
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.assistant.AppUiState
import app.assistant.UiReceipt
import app.assistant.WorkspaceViewModel
import app.claim.AttachmentEntity
import app.claim.ClaimEntity
import app.claim.ExpenseEntity
import s0.compose

// The sections of the claim detail list (ClaimDetailContent) and the row widgets of its expenses (ExpenseItemContent),
// written from those calls; their contents are those of the written claim detail they replace.

/** The claim's header: status, amount, payee, purpose, payment, linked application; then the issues and the records of its flow. */
class DetailSections(val ui: AppUiState, val claimId: String?, val claim: ClaimEntity, val kind: Int) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        (p2 as Composer).compose {
            Column(Modifier.padding(vertical = 4.dp)) {
                Panel(claim.title) {
                    LabelValueRow("状态", recordStatusText(claim.status))
                    LabelValueRow("金额", formatMoney(claim.totalCents))
                    LabelValueRow("收款人", claim.payee)
                    if (claim.purpose.isNotBlank()) LabelValueRow("事由", claim.purpose)
                    if (claim.paymentReference.isNotBlank()) LabelValueRow("付款凭证", claim.paymentReference)
                    claim.applicationId?.let { id -> ui.applications.firstOrNull { it.id == id }?.let { LabelValueRow("关联申请", it.number) } }
                }
                ValidationIssues(ui)
                val records = ui.approvals.filter { it.claimId == claimId }
                if (records.isNotEmpty()) Panel("流转记录") { records.forEach { LabelValueRow(app.expense.statusLabel(it.action), it.comment) } }
            }
        }
        return Unit
    }
}

/** The count of the claim's expenses and what they come to. */
class SummarySections(val kind: Int, val claim: ClaimEntity, val items: List<*>) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        (p2 as Composer).compose {
            val sum = items.sumOf { (it as ExpenseEntity).amountCents }
            Text("共 ${items.size} 笔费用，费用合计 " + formatMoney(sum) + "，本次报销 " + formatMoney(claim.totalCents),
                Modifier.padding(vertical = 4.dp), style = MaterialTheme.typography.bodyMedium)
        }
        return Unit
    }
}

/** The approver's comment on the claim. */
class CommentSections(val ui: AppUiState, val onAction: (Any?) -> Any?, val comment: String, val kind: Int) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        (p2 as Composer).compose { Panel("审批意见") { Text(comment) } }
        return Unit
    }
}

/** Kind 2 heads the expense rows; kind 1 lists the claim's attachments (none: nothing). */
class ListSections(val kind: Int, val items: List<*>) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        (p2 as Composer).compose {
            if (kind == 2) SectionTitle("费用 ${items.size} 笔")
            else if (items.isNotEmpty()) Panel("附件 ${items.size} 个") { items.forEach { Text((it as AttachmentEntity).name) } }
        }
        return Unit
    }
}

@androidx.compose.runtime.Composable
private fun SectionTitle(text: String) =
    Text(text, Modifier.padding(top = 8.dp, bottom = 4.dp), style = MaterialTheme.typography.titleSmall, color = MaterialTheme.colorScheme.primary)

/** The key of an expense row: the expense's id. */
class ItemKeys(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = (p1 as ExpenseEntity).id
}

/** Opens the expense of a row. */
class ExpenseClickAction(val onClick: (String) -> Unit, val expense: ExpenseEntity, val kind: Int) : () -> Unit {
    override fun invoke() = onClick("expense/" + expense.id)
}

/** An expense row of a claim: icon, title, subtitle, tag, amount; a tap opens it. */
fun MoneyFormat.ExpenseRow(title: String, subtitle: String, amountCents: Long, tag: String, icon: ImageVector, onClick: () -> Unit, composer: Composer, changed: Int) =
    composer.compose {
        Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, null, Modifier.size(24.dp).padding(end = 4.dp), tint = MaterialTheme.colorScheme.primary)
            Column(Modifier.weight(1f).padding(start = 8.dp)) {
                Text(title, style = MaterialTheme.typography.bodyLarge)
                Text(subtitle, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                if (tag.isNotBlank()) Text(tag, style = MaterialTheme.typography.labelSmall)
            }
            Text(formatMoney(amountCents))
        }
    }

/** The icon of an expense type. */
fun MoneyFormat.expenseTypeIcon(typeCode: String): ImageVector = Icons.Outlined.ReceiptLong
