package app.expense.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.navigation.AppNavigation

/** The shared widget kit, formatters and one navigation helper that screens call as `MoneyFormat.x(...)`. */
object MoneyFormat {
    @JvmStatic
    fun navigateTo(currentRoute: String?, stateHolder: Any?, navigation: AppNavigation, appState: State<*>?, navigatingBack: MutableState<*>, routeStack: MutableState<*>, target: String) =
        DetailRows.go(currentRoute, stateHolder, navigation, appState, navigatingBack, routeStack, target)
}
