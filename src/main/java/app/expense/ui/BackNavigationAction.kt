package app.expense.ui

import androidx.compose.runtime.MutableState
import app.assistant.AppNavigation
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity-0 reference to back. Invoking it forwards the stored navigation and both states, then
 * returns Unit.
 */
class BackNavigationAction(
    @JvmField val navigation: AppNavigation,
    @JvmField val firstState: MutableState<*>,
    @JvmField val secondState: MutableState<*>,
    @JvmField val mode: Int
) : FunctionReferenceImpl(
    0,
    BackNavigationAction::class.java,
    "back",
    "ExpenseApp\$back(Lcom/smd/aiexpense/ui/navigation/AppNavigation;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;)V",
    0
), () -> Any? {

    override fun invoke(): Any? {
        appnav.back(navigation, firstState, secondState)
        return Unit
    }
}
