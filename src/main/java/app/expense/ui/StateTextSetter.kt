/*
 * Writes each received string into one of two mutable states, chosen by useFirst when the setter
 * is built. The other state is left untouched.
 */
package app.expense.ui

import androidx.compose.runtime.MutableState

class StateTextSetter(
    @JvmField val useFirst: Boolean,
    @JvmField val firstState: MutableState<String>,
    @JvmField val secondState: MutableState<String>
) : (String) -> Unit {

    override fun invoke(it: String) {
        if (useFirst) {
            firstState.value = it
            return
        }
        secondState.value = it
    }
}
