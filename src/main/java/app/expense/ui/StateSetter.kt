/*
 * Writes an incoming value into a shared MutableState, with kind choosing how: kinds 9 and 10
 * toggle a String in a Set, 11 and 12 store whether the text is "yes", 15 and 16 store a
 * CloudMemberUi, and any other kind stores the String as is.
 */
package app.expense.ui

import androidx.compose.runtime.MutableState

class StateSetter(
    val state: MutableState<*>,
    val kind: Int
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (kind) {
            // Toggles the value's membership in the selected set.
            9 -> {
                // Adding then removing the same text leaves the set as before, and a non-String
                // argument fails this cast.
                val fieldForTextSelect = p1 as String
                val state = state as MutableState<Set<String>>
                state.value =
                    if (state.value.contains(fieldForTextSelect))
                        state.value - fieldForTextSelect
                    else state.value + fieldForTextSelect
            }

            10 -> {
                val f = p1 as String
                val state = state as MutableState<Set<String>>
                state.value =
                    if (state.value.contains(f))
                        state.value - f
                    else state.value + f
            }

            11, 12 ->{
                val f = p1 as String
                var state: MutableState<Boolean> = state as MutableState<Boolean>
                // The match is exact, so "Yes" or "no" both give false.
                state.value = f == "yes"
            }
            15, 16 ->{
                val f = p1 as CloudMemberUi
                var state: MutableState<CloudMemberUi> = state as MutableState<CloudMemberUi>
                state.value = f
            }

            else -> {
                val f = p1 as String
                var state: MutableState<String> = state as MutableState<String>
                state.value = f
            }
        }
    }
}
