/*
 * Holds the root Compose entry plus small wrapper classes, each keeping a captured value and
 * rendering it in invoke. ScreenContent loads the theme and color choices from the "appearance"
 * preferences and reads the on-disk database version. It then hands these to ThemeHost and
 * MainScreen. The remaining wrappers draw icons, text or columns from their held entity, section,
 * message or callback.
 */
package app.assistant

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.claim.ExpenseEntity
import app.claim.InvoiceEntity
import app.expense.ui.ColorMode
import app.expense.ui.ThemeMode
import app.expense.ui.title
import com.smd.aiexpense.MainActivity

class ScreenContent(val captured: MainActivity) {

    @Composable
    operator fun invoke() {
        // remember computes the preferences handle and the derived states once, so recompositions
        // neither reread storage nor reset the user's choices.
        val cacheStore = remember { captured.getSharedPreferences("appearance", Context.MODE_PRIVATE) }
        // A stored value that is null or not an enum name makes valueOf throw, and runCatching
        // falls back to SYSTEM.
        val storedTheme = remember {
            mutableStateOf(
                runCatching { ThemeMode.valueOf(cacheStore.getString("theme_mode", null).orEmpty()) }
                    .getOrDefault(ThemeMode.SYSTEM)
            )
        }
        val storedColor = remember {
            mutableStateOf(
                runCatching { ColorMode.valueOf(cacheStore.getString("color_mode", null).orEmpty()) }
                    .getOrDefault(ColorMode.SYSTEM_DYNAMIC)
            )
        }
        val storageStatus = remember {
            val file = captured.applicationContext.getDatabasePath("ai-expense.db")
            // A missing database file reports version 0 without creating it, and an open failure
            // also yields 0; use closes the handle after reading.
            val version = if (!file.exists()) 0 else runCatching {
                SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READWRITE).use { db -> db.version }
            }.getOrDefault(0)
            StorageStatus(persistedVersion = version, currentVersion = 11)
        }
        // Starts false on every new composition and is passed as mutable state, so MainScreen can
        // change it.
        val firstLaunch = remember { mutableStateOf(false) }

        // Passing the state values here means changes written by MainScreen to storedTheme or
        // storedColor recompose ThemeHost.
        ThemeHost(storedTheme.value, storedColor.value) {
            MainScreen(
                storageStatus = storageStatus,
                context = captured,
                cacheStore = cacheStore,
                firstLaunch = firstLaunch,
                storedTheme = storedTheme,
                storedColor = storedColor
            )
        }
    }
}

class ReissueIcon(val expense: ExpenseEntity) {

    @Composable
    operator fun invoke() {
        Icon(W2.t8.a(), "补票 " + expense.title)
    }
}

class ActionIconButton(val onAction: (Boolean) -> Unit) {

    @Composable
    operator fun invoke() {
        // The callback always receives false from this button.
        IconButton(onClick = { onAction(false) }) {
            ActionIcon()
        }
    }
}

class ColumnContent(val content: @Composable ColumnScope.() -> Unit) {

    @Composable
    operator fun invoke() {
        Column {
            content()
        }
    }
}

class MessageText(val message: UiMessage) {

    @Composable
    operator fun invoke() {
        Text(message.text)
    }
}

class LinkStatusChip(val invoice: InvoiceEntity) {

    @Composable
    operator fun invoke() {
        Text(
            if (invoice.expenseId == null) "未使用" else "已关联",
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.labelSmall
        )
    }
}

class ThemeToggleIcon(val mode: ThemeMode) {

    @Composable
    operator fun invoke() {
        // Icon chosen by the mode's position in ThemeMode
        val icon = when (mode.ordinal) {
            0 -> X2.x_2.a()
            1 -> X2.T2_2.a()
            2 -> X2.J_2.a()
            else -> throw NoWhenBranchMatchedException()
        }
        Icon(icon, "切换外观，当前" + mode.label)
    }
}

class SectionTitle(val section: SectionItem) {

    @Composable
    operator fun invoke() {
        Text(section.title, style = MaterialTheme.typography.titleMedium)
    }
}
