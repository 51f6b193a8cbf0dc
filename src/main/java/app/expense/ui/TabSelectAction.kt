/*
 * Handles a tab pick. It stores the tab and the filter's title, subtitle and badge in their
 * states, then opens the "documents" route through DetailRows.openDocumentRoute.
 */
package app.expense.ui

class TabSelectAction(
    val tabState: s0.U_2,
    val titleState: s0.U_2,
    val subtitleState: s0.U_2,
    val badgeState: s0.U_2,
    val category: String,
    val navigator: B0.k_2,
    val filter: app.navigation.AppNavigation,
    val selectionState: s0.U_2,
    val detailState: s0.U_2,
    val queryState: s0.U_2,
) : (Any?, Any?) -> Any? {
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? {
        // Wrong argument types fail these casts with ClassCastException before any state is
        // written.
        val tab = p1 as String
        val spec = p2 as DocumentFilter
        tabState.value = tab
        titleState.value = spec.title
        subtitleState.value = spec.subtitle
        badgeState.value = spec.badge
        DetailRows.openDocumentRoute(category, navigator, filter, selectionState, detailState, queryState, "documents")
        return Unit
    }
}
