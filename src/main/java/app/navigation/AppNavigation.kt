package app.navigation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.saveable.SaveableStateHolder
import app.expense.RouteUtils

/**
 * The app's page navigation: a back stack of route strings (held by the shell in a MutableState),
 * top-level [routes] that restart the stack, and a flag telling the page animation it goes back.
 */
class AppNavigation(val backStack: List<String>) {

    /** Opens [target] from [currentRoute]: a top-level route restarts the stack, any other is pushed. */
    fun go(currentRoute: String?, stateHolder: Any?, appState: State<*>?, navigatingBack: MutableState<*>, routeStack: MutableState<*>, target: String) {
        if (target == currentRoute) return
        // A new-entry page starts from an empty form, not from the state it was left in.
        if (RouteUtils.isNewEntryRoute(target)) (stateHolder as? SaveableStateHolder)?.removeState(target)
        @Suppress("UNCHECKED_CAST")
        val stack = routeStack as MutableState<List<String>>
        @Suppress("UNCHECKED_CAST")
        (navigatingBack as MutableState<Boolean>).value = false
        stack.value = if (target in routes) backStackFor(target) else stack.value + target
    }

    /** Pops the current page; on the last one nothing happens. */
    fun back(navigatingBack: MutableState<*>, routeStack: MutableState<*>) {
        @Suppress("UNCHECKED_CAST")
        val stack = routeStack as MutableState<List<String>>
        if (stack.value.size <= 1) return
        @Suppress("UNCHECKED_CAST")
        (navigatingBack as MutableState<Boolean>).value = true
        stack.value = stack.value.dropLast(1)
    }

    companion object {
        /** The top-level pages (bottom bar and settings tabs) whose back stack starts at home. */
        @JvmField val routes: Set<String> = setOf("home", "documents", "approvals", "finance", "settings")

        fun backStackFor(route: String): List<String> = if (route == "home") listOf("home") else listOf("home", route)
    }
}

/** The page navigation as AppRouteScreen holds it: [open]/[back] on the shell's stack states. */
class RouteNavigator(val navigation: AppNavigation) {
    fun open(target: String, currentRoute: String, stateHolder: Any?, appState: State<*>, navigatingBack: MutableState<*>, routeStack: MutableState<*>) =
        navigation.go(currentRoute, stateHolder, appState, navigatingBack, routeStack, target)

    fun back(routeStack: MutableState<*>, navigatingBack: MutableState<*>) = navigation.back(navigatingBack, routeStack)
}
