package app.expense

import androidx.compose.runtime.MutableState

/** Sets a screen's on/off flag. */
fun setFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
