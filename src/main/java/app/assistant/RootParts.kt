package app.assistant

import android.content.SharedPreferences
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import app.claim.AppVersionInfo
import app.expense.ui.ColorMode
import app.expense.ui.ThemeMode
import com.smd.aiexpense.MainActivity
import s0.U_2
import s0.compose
import s0.wrap

/* Parts of the activity root (app/assistant/ScreenContent.kt) written from their uses. */

/** The schema version found in the database file next to the one this build writes. */
data class StorageStatus(val persistedVersion: Int, val currentVersion: Int)

/**
 * The root's body: SettingsContent kind 0 with the stored schema as the required version (a database written by a
 * newer build asks for the update) and this build's as the installed one, the clear-data confirmation state, and the
 * stored theme and colour modes with their persisters.
 */
@Composable
fun MainScreen(
    storageStatus: StorageStatus,
    context: MainActivity,
    cacheStore: SharedPreferences,
    firstLaunch: MutableState<Boolean>,
    storedTheme: MutableState<ThemeMode>,
    storedColor: MutableState<ColorMode>,
) {
    SettingsContent(AppVersionInfo(storageStatus.persistedVersion, storageStatus.currentVersion), context, cacheStore,
        U_2.of(firstLaunch), U_2.of(storedTheme), U_2.of(storedColor), 0).invoke(currentComposer.wrap(), 0)
}

/** The action button's icon. */
@Composable
fun ActionIcon() = Icon(Icons.Filled.MoreVert, null)

/** A message line. */
data class UiMessage(val text: String)

/** A titled section. */
data class SectionItem(val title: String)

/** Kind 0 opens the clear-data confirmation (sets [state]), any other kind closes it. */
class StateToggleAction(private val state: s0.U_2, private val kind: Int) : j4.a_2 {
    override fun invoke(): Any? {
        state.value = kind == 0
        return Unit
    }
}

/** The confirmation's cancel button: closes it. */
class StateButtonContent(private val state: s0.U_2, private val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, changed: Any?): Any? = (composer as androidx.compose.runtime.Composer).compose {
        androidx.compose.material3.TextButton({ state.value = false }) { androidx.compose.material3.Text("取消") }
    }
}

/** The confirmation's clear button: ActionDispatcher kind 0 deletes this device's database and restarts the activity. */
class ActivityButtonContent(private val kind: Int, private val activity: MainActivity, private val state: s0.U_2) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, changed: Any?): Any? = (composer as androidx.compose.runtime.Composer).compose {
        androidx.compose.material3.TextButton({ ActionDispatcher(0, activity, state).invoke() }) { androidx.compose.material3.Text("清除") }
    }
}
