package app.assistant

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.semantics.heading
import s0.compose

// Written from the calls in ExpenseContentLambda.kt and ExpenseScreenContent.kt (SettingsTabAction).

object AssistantLabels {
    @JvmField val closeLabel = A0.d_2(-2, { _: Any?, c: Any?, _: Any? -> (c as Composer).compose { Text("关闭") } }, false)
}

/** SettingsTabAction kind 0's button: sets the flag the activity's state holds. */
class ActivityStateAction(private val kind: Int, private val activity: com.smd.aiexpense.MainActivity, private val state: s0.U_2) : j4.a_2 {
    override fun invoke(): Any? {
        state.value = true
        return Unit
    }
}

object AssistantComposables {
    @JvmField val activityButtonContent = A0.d_2(-3, { _: Any?, c: Any?, _: Any? -> (c as Composer).compose { Text("打开") } }, false)
}

/** Whether the assistant header offers its actions: nothing runs. */
internal fun app.claim2.ExpenseSupport.isActionAvailable(state: AppUiState): Boolean = !state.busy && !state.aiBusy

/** SettingsTabAction kind 4's status row: the running step's label, else the import's. */
internal val AppUiState.statusText: String? get() = busyLabel
internal val AppUiState.progressText: String? get() = importLabel
internal val AppUiState.isWaitingForAi: Boolean get() = aiBusy
internal val AppUiState.isTransferringFile: Boolean get() = fileTransferActive

/** The semantics of SettingsTabAction's titles (kinds 4, 5): a heading. */
class HeadingSemantics(private val kind: Int) : j4.c_2 {
    override fun invoke(p1: Any?): Any? {
        (p1 as androidx.compose.ui.semantics.SemanticsPropertyReceiver).heading()
        return Unit
    }
}
