package app.expense.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Undo
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import s0.compose

// Parts of the application panels (TripItemsPanel, ExpenseItemsPanel, ApprovalStatusPanel, NetworkSubmitContent), written
// from their calls; labels of our own wording.

/** A titled panel whose body is a composable lambda taking the column scope (as TripItemsPanel builds it). */
@Composable
fun Panel(title: String?, content: ComposableLambda) = Panel(title) { content.invoke(this, currentComposer, 0) }

/** The application detail's "编辑" action: opens the application's editor through [onAction]. */
class ScopeCallback(val kind: Int, val scope: String, val onAction: (String) -> Unit) : () -> Unit {
    override fun invoke() = onAction("application_edit/$scope")
}

/** The reviewer's second row: return for changes or reject, each asking for confirmation through [stateHolder]. */
class StateRowContent(val stateHolder: s0.U_2, val kind: Int) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? = (composer as Composer).compose {
        OutlinedButton(ResetStateAction(stateHolder, 22) as () -> Unit) { Text("退回修改") }
        OutlinedButton(ResetStateAction(stateHolder, 23) as () -> Unit) { Text("驳回") }
    }
}

/** Button labels of ApprovalStatusPanel. */
object ApprovalLambdas {
    @JvmField val draftPrimaryLabel = labelSlot("提交")
    @JvmField val draftSecondaryLabel = labelSlot("编辑")
    @JvmField val draftTextLabel = labelSlot("取消草稿")
    @JvmField val reviewPrimaryLabel = labelSlot("同意")
    @JvmField val submittedTextLabel = labelSlot("撤回")
}

/** The icons of NetworkSubmitContent's "return to the assistant" buttons (application and claim editors). */
object SubmitButtonLabels {
    private fun icon() = A0.d_2(-1, { composer: Any?, _: Any? -> (composer as Composer).compose { Icon(Icons.AutoMirrored.Outlined.Undo, "带回助手") } }, false)
    @JvmField val applicationLabel = icon()
    @JvmField val claimLabel = icon()
}
