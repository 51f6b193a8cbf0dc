package app.expense.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.navigation.AppNavigation
import app.theme.Tone
import E0.real
import s0.compose
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The shared widget kit, formatters and one navigation helper that screens call as `MoneyFormat.x(...)`. */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
object MoneyFormat {
    /** Read (and unused) by SubmitAction2's install branch. */
    const val DEFAULT_FLAGS = 0

    @JvmStatic
    fun navigateTo(currentRoute: String?, stateHolder: Any?, navigation: AppNavigation, appState: State<*>?, navigatingBack: MutableState<*>, routeStack: MutableState<*>, target: String) =
        DetailRows.go(currentRoute, stateHolder, navigation, appState, navigatingBack, routeStack, target)

    // ---- formatters ----
    @JvmStatic fun formatMoney(cents: Long): String = "¥" + String.format(Locale.ROOT, "%.2f", cents / 100.0)
    @JvmStatic fun money(cents: Long): String = formatMoney(cents)
    @JvmStatic fun formatMillis(millis: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(millis))
    @JvmStatic fun formatDate(millis: Long): String = formatMillis(millis)
    /** An export period's label (the periods and labels of the export proposals); null for any other value. */
    /** A status code as its label (DetailTextContent kind 4, ReimbursementScreenLambda's expense rows); unknown codes stay as they are. */
    @JvmStatic fun formatLabel(code: String?): String = ReimbursementParts.statusLabels[code] ?: code.orEmpty()
    @JvmStatic fun formatPeriod(period: String?): String? = mapOf("month" to "本月", "quarter" to "近三个月", "year" to "本年", "all" to "全部")[period]

    // ---- widgets (called with an explicit composer) ----
    private fun body(content: Any): @Composable () -> Unit = { (content as (Composer, Int) -> Any?)(currentComposer, 0) }

    /** A titled card around [content]. */
    @JvmStatic
    fun Panel(title: String?, content: Any, composer: Composer, changed: Int, defaults: Int) = composer.compose {
        Column(Modifier.padding(horizontal = 16.dp, vertical = 6.dp)) { Panel(title) { if (A0.arityOf(content) == 3) (content as (Any?, Composer, Int) -> Any?)(this, currentComposer, 0) else body(content)() } }
    }

    /** A label on the left, its value on the right. */
    @JvmStatic
    fun row(label: String, value: String, composer: Composer, changed: Int) = composer.compose { LabelValueRow(label, value) }

    @JvmStatic fun DetailRow(label: String, value: String, composer: Composer, changed: Int) = row(label, value, composer, changed)
    @JvmStatic fun InfoRow(label: String, value: String, composer: Composer, changed: Int) = row(label, value, composer, changed)

    @JvmStatic
    fun SectionHeader(text: String, composer: Composer, changed: Int) = composer.compose {
        Text(text, Modifier.padding(start = 20.dp, top = 12.dp, bottom = 4.dp), style = MaterialTheme.typography.titleSmall,
            color = MaterialTheme.colorScheme.primary)
    }

    /** A notice line; [warning] draws it in the error colour. */
    @JvmStatic
    fun Notice(text: String, warning: Boolean, composer: Composer, changed: Int, defaults: Int) = composer.compose {
        Surface(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp), shape = RoundedCornerShape(12.dp),
            color = if (warning) MaterialTheme.colorScheme.errorContainer else MaterialTheme.colorScheme.secondaryContainer) {
            Text(text, Modifier.padding(12.dp), style = MaterialTheme.typography.bodyMedium)
        }
    }

    @JvmStatic fun noticeText(text: String, warning: Boolean, composer: Composer, changed: Int, defaults: Int) = Notice(text, warning, composer, changed, defaults)
    @JvmStatic fun NoticeText(text: String, warning: Boolean, composer: Composer, changed: Int, defaults: Int) = Notice(text, warning, composer, changed, defaults)

    /** A settings menu row: icon, label, optional subtitle and trailing text, opening [onClick]. */
    @JvmStatic
    fun t(icon: ImageVector, label: String, subtitle: String, trailing: String?, onClick: () -> Unit, composer: Composer, changed: Int, defaults: Int) =
        composer.compose { MainFlowListItem(icon, label, subtitle, onClick, trailing = trailing) }

    /** The divider between two menu rows. */
    @JvmStatic
    fun r(flags: Int, composer: Composer) = composer.compose { MainFlowListDivider() }

    /** A menu group card whose [content] is drawn in a column. */
    @JvmStatic
    fun s(modifier: Modifier?, content: Any, composer: Composer, changed: Int) = composer.compose {
        MenuGroup(null, (modifier?.real() ?: Modifier).padding(horizontal = 16.dp, vertical = 6.dp)) {
            (content as (ColumnScope, Composer, Int) -> Any?)(this, currentComposer, 0)
        }
    }

    /** An empty-state block: icon tinted by [tone], title, message, and an optional action. */
    @JvmStatic
    fun EmptyState(title: String, message: String, actionLabel: String?, icon: ImageVector, tone: Tone?, modifier: Modifier?, compact: Boolean,
                   onAction: (() -> Unit)?, composer: Composer, changed: Int, defaults: Int) = composer.compose {
        Column((modifier?.real() ?: Modifier).fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(8.dp)) {
            val tint = when (tone) {
                Tone.DANGER -> MaterialTheme.colorScheme.error
                Tone.WARNING -> Color(0xFF9A5B00)
                Tone.SUCCESS -> MaterialTheme.colorScheme.tertiary
                Tone.BRAND, Tone.THINK -> MaterialTheme.colorScheme.primary
                else -> MaterialTheme.colorScheme.onSurfaceVariant
            }
            Icon(icon, null, Modifier.size(if (compact) 32.dp else 48.dp), tint = tint)
            Text(title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Medium)
            if (message.isNotEmpty()) Text(message, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
            if (actionLabel != null && onAction != null) androidx.compose.material3.TextButton(onClick = onAction) { Text(actionLabel) }
        }
    }
}
