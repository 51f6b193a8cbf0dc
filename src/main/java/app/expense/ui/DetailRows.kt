package app.expense.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.navigation.AppNavigation

/** Shared detail widgets and the page-opening helpers that screens call as `DetailRows.x(...)`. */
object DetailRows {
    @JvmStatic fun money(cents: Long): String = MoneyFormat.money(cents)

    @JvmStatic fun row(label: String, value: String, composer: androidx.compose.runtime.Composer, changed: Int) = MoneyFormat.row(label, value, composer, changed)

    @JvmStatic
    fun go(currentRoute: String?, stateHolder: Any?, navigation: AppNavigation, appState: State<*>?, navigatingBack: MutableState<*>, routeStack: MutableState<*>, target: String) =
        navigation.go(currentRoute, stateHolder, appState, navigatingBack, routeStack, target)

    @JvmStatic
    fun openDocumentRoute(currentRoute: String?, stateHolder: Any?, navigation: AppNavigation, appState: State<*>?, navigatingBack: MutableState<*>, routeStack: MutableState<*>, target: String) =
        go(currentRoute, stateHolder, navigation, appState, navigatingBack, routeStack, target)

    @JvmStatic
    fun openExpenseRoute(stateHolder: Any?, currentRoute: String?, navigation: AppNavigation, appState: State<*>?, navigatingBack: MutableState<*>, routeStack: MutableState<*>, target: String) =
        go(currentRoute, stateHolder, navigation, appState, navigatingBack, routeStack, target)
}
