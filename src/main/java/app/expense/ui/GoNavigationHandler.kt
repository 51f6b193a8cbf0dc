/*
 * Forwards each requested route to DetailRows.go, together with the current route, saveable state
 * holder, navigation and three states fixed at construction.
 */
package app.expense.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.saveable.SaveableStateHolder
import app.navigation.AppNavigation

/**
 * As a (String) -> Unit, an instance can be passed wherever a route callback is expected.
 */
private class GoNavigationHandler(private val currentRoute: String, private val stateHolder: SaveableStateHolder, private val navigation: AppNavigation, private val stateA: State<Any?>, private val stateB: MutableState<Any?>, private val stateC: MutableState<Any?>) : (String) -> Unit {
    override fun invoke(route: String) {
        DetailRows.go(currentRoute,stateHolder,navigation,stateA,stateB,stateC,route)
    }
}
