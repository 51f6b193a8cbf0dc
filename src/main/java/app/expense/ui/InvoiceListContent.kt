/*
 * Fills a list scope with up to five entries, handing each to a0.f_2.a in a fixed order. These are
 * a header block, a settings block, a block added only when cloud is inactive, a styled entry and
 * a section-state block.
 */
package app.expense.ui

import androidx.compose.runtime.MutableState
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel

class InvoiceListContent(
    val editorState: AppUiState,
    val repository: WorkspaceViewModel,
    val headerContent: AppearanceMode,
    val itemContent: AppearanceStyle,
    val footerContent: (Any?) -> Unit,
    val listState: e1.n0,
    val sectionState: MutableState<String?>,
) : (Any?) -> Any? {

    override fun invoke(scope: Any?): Any? {
        // scope must be an a0.f_2, or the cast throws.
        val listScope = scope as a0.f_2
        val appUiState = this.editorState
        val headerJob = StateUpdateJob(1, appUiState, repository)
        a0.f_2.a(listScope, null, A0.d_2(-807315816, headerJob, true), 3)
        val footer = this.footerContent
        val state = this.listState
        // headerContent, itemContent, footerContent and listState are not used directly; they pass
        // through to the settings block created with mode 1.
        val settingsContent = SettingsContentLambda(headerContent, itemContent, footer, state, repository, 1)
        a0.f_2.a(listScope, null, A0.d_2(-1182976767, settingsContent, true), 3)
        // When cloudActive is true, only four entries are added.
        if (!appUiState.cloudActive) {
            val localJob = StateUpdateJob(3, appUiState, repository)
            a0.f_2.a(listScope, null, A0.d_2(-284179363, localJob, true), 3)
        }
        a0.f_2.a(listScope, null, TextStyleTokens.subtitleLarge, 3)
        val sectionContent = SectionStateLambda(this.sectionState, 2)
        a0.f_2.a(listScope, null, A0.d_2(-1455031361, sectionContent, true), 3)
        return Unit
    }
}
