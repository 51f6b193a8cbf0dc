package app.expense.ui

import app.navigation.AppNavigation
import androidx.compose.runtime.MutableState

/** Bound reference to `back`, invoked with the captured navigation and states. */
class BackFunction(val navigation: AppNavigation, val firstState: MutableState<Boolean>,
                   val secondState: MutableState<Boolean>, val variant: Int) : () -> Unit {
    /**
     * Every call passes back the same navigation and state objects captured at construction.
     */
    override fun invoke() {
        back(navigation, firstState, secondState)
    }
}
