/*
 * A one-argument callback that updates two shared MutableStates, with behaviour chosen by kind.
 * Kind 0 stores a string and clears pickedState. Kind 1, fixed by the AppNavigation constructor,
 * validates a route and stores a copy of its back stack. Other kinds take the string left in
 * selectedState as a URI and pass it to the function held in pickedState, so selectedState must be
 * filled first.
 */
package app.expense.ui

import android.net.Uri
import androidx.compose.runtime.MutableState
import app.common.backStackFor
import app.navigation.AppNavigation

class FilePickCallback : Function1<Any?, Any?> {
    val kind: Int
    val selectedState: MutableState<Any?>
    val pickedState: MutableState<Any?>

    /**
     * The navigation argument is not stored; this constructor only fixes kind at 1.
     */
    constructor(
        unused: AppNavigation,
        selected: MutableState<Any?>,
        picked: MutableState<Any?>
    ) {
        kind = 1
        selectedState = selected
        pickedState = picked
    }

    constructor(
        selected: MutableState<Any?>,
        picked: MutableState<Any?>,
        index: Int
    ) {
        kind = index
        selectedState = selected
        pickedState = picked
    }

    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                selectedState.value = p1 as String
                pickedState.value = ""
            }
            1 -> {
                val route = p1 as String
                selectedState.value = false
                // An unknown route throws IllegalArgumentException, after selectedState has
                // already been set to false.
                require(route in AppNavigation.routes)
                val backStack = backStackFor(route)
                AppNavigation(backStack)
                // ArrayList makes a copy, so pickedState holds its own list rather than sharing
                // backStack.
                pickedState.value = ArrayList(backStack)
            }
            else -> {
                val ok = p1 as Boolean
                val uriStr = selectedState.value as String?
                selectedState.value = ""
                // Short-circuiting means a false flag never reaches the !!; a true flag with a
                // null value throws.
                if (ok && !uriStr!!.isBlank()) {
                    @Suppress("UNCHECKED_CAST")
                    val cb = pickedState.value as (Uri) -> Any?
                    val uri = Uri.parse(uriStr)
                    cb.invoke(uri)
                }
            }
        }
        return Unit
    }
}
