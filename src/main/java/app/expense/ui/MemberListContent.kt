/*
 * Fills the member screen's lazy column when called with a LazyListScope. Six fixed items always
 * come first, in a set order. After them comes either one empty-state item or the member sections.
 * The constructor values are captured once and handed into each item's content. The session state
 * goes to several items, and members feeds the info item, the export item and the grouped list.
 */
package app.expense.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.expense.ui.IndexedListGetter
import java.util.ArrayList

/** Content of the member screen's lazy column. */
class MemberListContent(
    private val userId: Long,
    private val uiState: AppUiState,
    private val viewModel: WorkspaceViewModel,
    private val onMemberClick: (Any?) -> Any?,
    private val onDismiss: (Any?, Any?) -> Any?,
    private val members: ArrayList<Any?>,
    private val filteredMembers: List<Any?>,
    private val session: MutableState<*>,
) : (Any?) -> Any {

    override fun invoke(p1: Any?): Any {
        val lazyListScope = p1 as LazyListScope
        lazyListScope.item(content = composableLambdaInstance(203589774, true, HeaderItem(session, 11)).scoped())
        lazyListScope.item(content = composableLambdaInstance(334820727, true, InfoListContent(userId, members)).scoped())
        lazyListScope.item(content = composableLambdaInstance(-1322287530, true, A0.ComposerArgs(ExportShareContent(members as ArrayList<Any>, uiState, viewModel, s0.U_2.of(session), 1))).scoped())
        lazyListScope.item(content = EmptySectionLambdas.separator.scoped())
        lazyListScope.item(content = composableLambdaInstance(-341536748, true, ItemSection(uiState, 12)).scoped())
        lazyListScope.item(content = EmptySectionLambdas.groupsHeader.scoped())

        // Only filteredMembers decides this branch; the grouped items below are built from
        // members, not from the filtered list.
        if (filteredMembers.isEmpty()) {
            lazyListScope.item(content = EmptySectionLambdas.emptyState.scoped())
        } else {
            lazyListScope.item(content = composableLambdaInstance(-605556374, true, A0.ComposerArgs(ListItemContent(filteredMembers, onDismiss, s0.U_2.of(session), userId, uiState))).scoped())
            lazyListScope.item(content = composableLambdaInstance(-1026071213, true, GroupHeader(3, members)).scoped())

            // sortedWith returns a new list, so members keeps its own order. Count, key lookup,
            // content type and item content all read this same sorted copy, so index i names the
            // same member in each of them.
            val sortedList = members.sortedWith(FieldComparator(5))
            val keyFn = IndexedKeyFn(5)
            val count = sortedList.size
            lazyListScope.items(
                count,
                IndexedListGetter(8, keyFn, sortedList),
                ContentTypeLookup(sortedList, 2),
                composableLambdaInstance(-632812321, true, MemberGroupItem(sortedList, uiState, onMemberClick, 1)).indexed(),
            )
        }
        return Unit
    }
}
