package app.expense.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.assistant.WorkspaceViewModel
import app.claim.ApplicationEntity
import app.claim.AttachmentEntity
import app.claim.ClaimEntity
import app.claim.InvoiceEntity
import s0.compose

// Written parts that ItemRowContent.kt's rows and ListHeaderItem.kt's header call (not in the first commit).

/** The cards of the lists' rows. */
object ExpenseCards {
    /** A record's card: [title] over [subtitle], the amount and the status at the end; a tap opens it. */
    @JvmStatic
    fun MoneyItemCard(title: String, subtitle: String, amountCents: Long, status: String, icon: ImageVector, onClick: () -> Unit, composer: Composer, changed: Int) =
        composer.compose {
            Card(Modifier.fillMaxWidth().clickable(onClick = onClick)) {
                Row(Modifier.fillMaxWidth().padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
                    Icon(icon, null, Modifier.size(22.dp), tint = MaterialTheme.colorScheme.primary)
                    Spacer(Modifier.width(12.dp))
                    Column(Modifier.weight(1f)) {
                        Text(title, style = MaterialTheme.typography.titleSmall)
                        Text(subtitle, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                    Column(horizontalAlignment = Alignment.End) {
                        Text(MoneyFormat.money(amountCents), style = MaterialTheme.typography.titleSmall)
                        Text(MoneyFormat.formatLabel(status), style = MaterialTheme.typography.labelSmall)
                    }
                }
            }
        }

    /** A card around [content] (a column's content). */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun ItemCard(modifier: Modifier?, content: A0.d_2, composer: Composer, changed: Int, defaults: Int) = composer.compose {
        Card((modifier ?: Modifier).fillMaxWidth()) { Column(Modifier.padding(14.dp)) { content.scoped<ColumnScope>()(this) } }
    }

    @JvmStatic
    fun SimpleCard(modifier: Modifier?, content: A0.d_2, composer: Composer, changed: Int) = ItemCard(modifier, content, composer, changed, 0)
}

/** Opens an application row's record through the list's callback. */
class ApplicationRowClick(private val onClick: (ApplicationEntity) -> Unit, private val item: ApplicationEntity, private val kind: Int) : () -> Unit {
    override fun invoke() = onClick(item)
}

/** Opens a claim row's record through the list's callback. */
class ClaimRowClick(private val onClick: (ClaimEntity) -> Unit, private val item: ClaimEntity, private val kind: Int) : () -> Unit {
    override fun invoke() = onClick(item)
}

/** An invoice row: seller, number and date, the amount; a tap hands the invoice to [onClick]. */
class InvoiceRowContent(onClick: (InvoiceEntity) -> Unit, item: InvoiceEntity, @Suppress("UNUSED_PARAMETER") kind: Int) : TokenBody(3, {
    Row(Modifier.fillMaxWidth().clickable { onClick(item) }, Arrangement.SpaceBetween, Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(item.seller.ifBlank { item.number }, style = MaterialTheme.typography.titleSmall)
            Text(item.number + " · " + item.date, style = MaterialTheme.typography.bodySmall)
        }
        Text(MoneyFormat.money(item.amountCents), style = MaterialTheme.typography.titleSmall)
    }
})

/** An attachment row: its name and type; a tap opens the original through the view model. */
class AttachmentRowContent(@Suppress("UNUSED_PARAMETER") kind: Int, item: AttachmentEntity, viewModel: WorkspaceViewModel) : TokenBody(3, {
    Column(Modifier.fillMaxWidth().clickable { viewModel.openOriginal(item.uri) }) {
        Text(item.name, style = MaterialTheme.typography.titleSmall)
        Text(item.mimeType, style = MaterialTheme.typography.bodySmall)
    }
})

/**
 * A record's detail header: icon and title, the amount, number and status, then the [entries] (label to value).
 * The three slots after [number] are not used by its callers (null).
 */
@Suppress("UNUSED_PARAMETER")
fun UiKit.detailHeader(icon: ImageVector, title: String, amountCents: Long, status: String, number: String, subtitle: Any?, tone: Any?, actions: Any?,
                       entries: List<Pair<Any?, Any?>>, composer: Composer, changed: Int, defaults: Int) = composer.compose {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, null, Modifier.size(24.dp), tint = MaterialTheme.colorScheme.primary)
            Spacer(Modifier.width(10.dp))
            Text(title, style = MaterialTheme.typography.titleLarge)
        }
        Text(MoneyFormat.money(amountCents), style = MaterialTheme.typography.headlineSmall)
        Text(number + " · " + recordStatusText(status), style = MaterialTheme.typography.bodySmall)
        entries.forEach { (label, value) -> LabelValueRow(label.toString(), value.toString()) }
    }
}
