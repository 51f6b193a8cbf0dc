package app.expense

import androidx.compose.runtime.MutableState

/** The portal sheet's loading flag, set as SubmitAction3 sets it (written from that call). */
object ResetLoading {
    @JvmStatic fun setLoading(state: MutableState<Any?>, loading: Boolean) { state.value = loading }
}
