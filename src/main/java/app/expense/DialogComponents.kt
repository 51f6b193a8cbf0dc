/*
 * Provides shared Material 3 building blocks: a mapping from tone to content color, a bottom sheet
 * for picking one string, a titled alert dialog and a tinted notice row. The dialog and the notice
 * row both take their accent color from typeContentColor, so one ToneKind gives the same tint to
 * icons and action labels. SelectionSheet reports a choice and then closes itself through
 * onDismiss. TitledDialog moves its buttons into a vertical stack when the font is large or the
 * screen is narrow.
 */
package app.expense

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.expense.ui.ToneKind

// ==================== 类型扩展函数 ====================

/** 根据 ToneKind 获取内容颜色 */
@Composable
fun ToneKind.typeContentColor(): Color {
    // A surface luminance below 0.5 counts as a dark theme. Only WARNING uses this, taking one
    // fixed color on dark surfaces and another on light ones, while the other tones follow the
    // color scheme.
    val isDark = MaterialTheme.colorScheme.surface.luminance() < 0.5f
    // The when is an expression with no else branch, so it must cover every ToneKind; adding a
    // kind will not compile until a branch is added here.
    return when (this) {
        ToneKind.BRAND -> MaterialTheme.colorScheme.primary
        ToneKind.DANGER -> MaterialTheme.colorScheme.error
        ToneKind.SUCCESS -> MaterialTheme.colorScheme.tertiary
        ToneKind.WARNING -> if (isDark) Color(0xFFFFC46B) else Color(0xFF9A5B00)
        ToneKind.NEUTRAL -> MaterialTheme.colorScheme.onSurfaceVariant
    }
}

// ==================== 组件 ====================

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SelectionSheet(
    title: String,
    options: List<String>,
    onDismiss: () -> Unit,
    selected: String,
    onSelect: (String) -> Unit,
) {
    // Dismissing the sheet by swipe or scrim calls onDismiss only, so onSelect is never called
    // without a tap on a row.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = MaterialTheme.colorScheme.surfaceContainerLow,
    ) {
        // The navigation bar and IME paddings keep the last option rows clear of the system bar
        // and the keyboard.
        SheetColumn(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .imePadding()
        ) {
            SheetHeader(title, "点选后立即应用")
            // Rows match by string equality, so if options holds duplicates equal to selected, all
            // of them show as selected. A tap calls onSelect before onDismiss, so the choice is
            // reported before the sheet closes.
            options.forEach { option ->
                SelectionOptionRow(
                    text = option,
                    selected = option == selected,
                    onClick = { onSelect(option); onDismiss() }
                )
            }
        }
    }
}

/**
 * The confirm tone only tints the title icon. The caller draws the confirm buttons in actions, and
 * dismissButton may be left out.
 */
@Composable
fun TitledDialog(
    title: String,
    onDismissRequest: () -> Unit,
    icon: ImageVector? = null,
    confirm: ToneKind = ToneKind.BRAND,
    subtitle: String? = null,
    content: @Composable (ColumnScope.() -> Unit)? = null,
    dismissButton: @Composable (() -> Unit)? = null,
    actions: @Composable () -> Unit,
) {
    val confirmContentColor = confirm.typeContentColor()
    // 字体放大或屏幕较窄时按钮竖排，取消按钮并入确认区域
    val isSmallScreen = LocalDensity.current.fontScale > 1.3f || LocalConfiguration.current.screenWidthDp < 360
    // The threshold is strict: a fontScale of exactly 1.3 on a 400dp screen keeps the buttons side
    // by side. A scale of 1.35, or a 320dp width, stacks actions above the dismiss button,
    // end-aligned and 8dp apart.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            if (isSmallScreen) {
                Column(
                    horizontalAlignment = Alignment.End,
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    actions()
                    dismissButton?.invoke()
                }
            } else {
                actions()
            }
        },
        dismissButton = if (isSmallScreen) null else dismissButton,
        title = {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                if (icon != null) {
                    Icon(icon, contentDescription = null, tint = confirmContentColor)
                }
                Text(text = title)
            }
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                if (subtitle != null) {
                    Text(text = subtitle)
                }
                // content runs with the text Column as receiver, so callers can use ColumnScope
                // modifiers; it sits below the subtitle with the same 12dp spacing.
                content?.invoke(this)
            }
        },
        shape = RoundedCornerShape(28.dp),
        containerColor = MaterialTheme.colorScheme.surfaceContainerHigh,
    )
}

@Composable
fun TypedText(
    text: String,
    confirm: ToneKind,
    icon: ImageVector?,
    actionLabel: String? = null,
    onAction: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    val contentColor = confirm.typeContentColor()
    // NEUTRAL uses surfaceVariant. Every other tone uses its content color at 12% alpha: for
    // example, DANGER gives a faint error-colored background, while the icon and the action label
    // stay full error color. Body text always uses onSurface.
    val background = if (confirm == ToneKind.NEUTRAL) {
        MaterialTheme.colorScheme.surfaceVariant
    } else {
        confirm.typeContentColor().copy(alpha = 0.12f)
    }
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = background,
        contentColor = MaterialTheme.colorScheme.onSurface,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            if (icon != null) {
                Icon(icon, contentDescription = null, tint = contentColor)
            }
            // The weight lets the text take all remaining width, which pushes the action button to
            // the end of the row.
            Text(text = text, modifier = Modifier.weight(1f))
            // The button appears only when both the label and the callback are given; either one
            // alone shows nothing.
            if (actionLabel != null && onAction != null) {
                TextButton(onClick = onAction) {
                    Text(text = actionLabel, color = contentColor)
                }
            }
        }
    }
}
