/*
 * Acts as a no-argument callback that writes one fixed value, chosen by variant, into a shared
 * Compose state.
 */
package app.assistant

import androidx.compose.runtime.MutableState
import app.expense.setFlag
import app.mascot.MascotExpression

internal class FlagResetAction(
    private val state: MutableState<Any?>,
    private val variant: Int,
) : Function0<Unit> {
    /**
     * The suppression covers the Boolean casts below, which erasure leaves unchecked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // Variants 7, 17 and 18 go through setFlag and need a Boolean state. Variant 12 stores a
        // random pick from four mascot expressions, and any variant outside 0 to 28 stores true.
        when (variant) {
            0 -> state.value = true
            1 -> state.value = false
            2 -> state.value = false
            3 -> state.value = null
            4 -> state.value = false
            5 -> state.value = false
            6 -> state.value = false
            7 -> setFlag(state as MutableState<Boolean>, false)
            8 -> state.value = null
            9 -> state.value = false
            10 -> state.value = false
            11 -> state.value = false
            12 -> state.value =
                listOf(MascotExpression.HAPPY, MascotExpression.WINK, MascotExpression.CAT, MascotExpression.TALK)
                    .random()
            13 -> state.value = null
            14 -> state.value = null
            15 -> state.value = false
            16 -> state.value = false
            17 -> setFlag(state as MutableState<Boolean>, true)
            18 -> setFlag(state as MutableState<Boolean>, true)
            19 -> state.value = true
            20 -> state.value = true
            21 -> state.value = false
            22 -> state.value = null
            23 -> state.value = false
            24 -> state.value = true
            25 -> state.value = true
            26 -> state.value = true
            27 -> state.value = null
            28 -> state.value = false
            else -> state.value = true
        }
    }
}
