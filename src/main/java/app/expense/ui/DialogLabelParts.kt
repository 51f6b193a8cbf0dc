package app.expense.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import s0.compose

// Written from the calls in app/assistant/ExpenseContentLambda.kt and ButtonLabelLambda.kt: the dialogs' button
// labels and actions.

/** The prepared export's notices (kinds 12, 13). */
object ConfirmLabels {
    @JvmField val cancelLabel = labelSlot("知道了")
    @JvmField val confirmLabel = labelSlot("返回保存")
}

object ExpenseLabels {
    @JvmField val discardLabel = labelSlot("放弃")
    @JvmField val cancelLabel = labelSlot("取消")
    @JvmField val closeLabel = labelSlot("关闭")
    @JvmField val backLabel = labelSlot("返回")
    @JvmField val doneLabel = labelSlot("完成")
}

object DraftLabels {
    @JvmField val closeLabel = labelSlot("关闭")
}

object MemberLabels {
    @JvmField val cancelLabel = labelSlot("取消")
    @JvmField val closeLabel = labelSlot("关闭")
}

object LoginLabels {
    @JvmField val cancelLabel = labelSlot("取消")
    @JvmField val clearIcon = A0.d_2(-1, { c: Any?, _: Any? -> (c as Composer).compose { Icon(Icons.Filled.Clear, "清除") } }, false)
}

/** The state setters of those buttons: each kind writes its fixed value (StateResetAction). */
typealias FieldAction = StateResetAction
typealias ScreenAction = StateResetAction

/** Shows or hides a secret field: flips the Boolean the state holds. */
class ToggleAction(private val state: s0.U_2, private val kind: Int) : () -> Unit {
    override fun invoke() {
        state.value = !(state.value as Boolean)
    }
}

/** What ButtonLabelLambda kinds 1 and else label: a form's on/off flag, a state's label. */
class SupplierForm(val enabled: Boolean)

class ExpenseUiState(val label: String)

/** The prepared export's discard of its backup (SettingsTabAction kind 6). */
object LinkComposables {
    @JvmField val linkButtonContent = labelSlot("放弃备份并关闭")
}

/** SettingsTabAction kind 2's icon button: hands the callback its text. */
class TextCallback(private val kind: Int, private val text: String, private val callback: j4.c_2) : j4.a_2 {
    override fun invoke(): Any? = callback.invoke(text)
}

object ScreenDefaults {
    @JvmField val stableFlags = 0
}
