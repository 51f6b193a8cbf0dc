/*
 * Composes the member list page body. A MemberListContent built from the selection, members,
 * options and query is cached in a remembered slot and handed to r7.a, together with two values
 * made from fixed numbers.
 */
package app.expense.ui

import W2.r7
import Z.c0_2
import Z.j_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel

class PageContentLambda2(
    private val selectedId: Long,
    private val uiState: AppUiState,
    private val viewModel: WorkspaceViewModel,
    private val onSelect: Function1<Any?, Any?>,
    private val onAction: Function2<Any?, Any?, Any?>,
    private val members: ArrayList<Any?>,
    private val options: List<Any?>,
    private val query: MutableState<String>,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        // The body is skipped when the low change bits equal 16 and the composer may skip.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // This value is used for both the first and third arguments of c0_2, next to 2 and 28.
            val horizontal = 20f
            val container0 = c0_2(horizontal, 2f, horizontal, 28f)
            val container1 = j_2.g(14f)
            composer.startReplaceGroup(-2134299255)
            // The content is rebuilt when the query state, the selected id, any of the instances
            // or either callback changes. Using or keeps every changed call running on each pass.
            val anyChanged = composer.changed(query) or composer.changed(selectedId) or
                composer.changedInstance(members) or composer.changedInstance(uiState) or
                composer.changedInstance(viewModel) or composer.changedInstance(options) or
                composer.changed(onAction) or composer.changed(onSelect)
            var container4 = composer.rememberedValue()
            if (anyChanged || container4 === Composer.Empty) {
                container4 = MemberListContent(selectedId, uiState, viewModel, onSelect, onAction, members, options, query)
                composer.updateRememberedValue(container4)
            }
            composer.endReplaceGroup()
            r7.a(
                null, null, container0, false, container1, null, null, false,
                container4 as Function1<Any?, Any?>, composer, 24576, 235
            )
        }
        return Unit
    }
}
