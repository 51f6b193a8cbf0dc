package app.expense.ui

import androidx.compose.runtime.MutableState
import app.navigation.AppNavigation

/** The shell's back action (ExpenseApp's `back`): pops the page stack. */
fun back(navigation: AppNavigation, navigatingBack: MutableState<*>, routeStack: MutableState<*>) =
    navigation.back(navigatingBack, routeStack)

object NavigationRoute {
    /** Record pages (detail and edit of expenses, claims, applications, invoices) hide the bottom bar. */
    @JvmStatic
    fun isExpenseRoute(route: String): Boolean =
        listOf("expense/", "claim/", "application/", "invoice/").any { route.startsWith(it) } || app.expense.RouteUtils.isNewEntryRoute(route)
}
