package app.expense.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import s0.compose

/** The confirm button's label of the rule review: publish new rules, or save the changed one. */
class StateButtonLabel(val state: AppUiState, val kind: Int) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? =
        (composer as Composer).compose { Text(if (state.editingRule != null) "保存修改" else "确认发布") }
}

object ReviewLambdas {
    @JvmField val dismissLabel = A0.d_2(-1913427431, { _: Any?, composer: Any?, _: Any? -> (composer as Composer).compose { Text("放弃") } }, false)
}

/** Drops the proposed rules (and the rule being changed) without saving. */
fun WorkspaceViewModel.dismissRules() {
    uiState.value = uiState.value.copy(pendingRules = emptyList(), editingRule = null)
}
