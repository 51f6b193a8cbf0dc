/*
 * Acts as one function object whose behaviour is chosen by the integer type passed at
 * construction, with captureList cast to whatever that branch needs and p1 to that branch's input.
 * The branches build a ClaimItem from JSON, format an itinerary line, scale a graphics layer,
 * return the captured value, start a web load, run a keyboard-action callback, or set install
 * progress. Every type other than 0 to 5 falls to the last branch. Input casts throw
 * ClassCastException if a caller pairs a type with the wrong argument.
 */
package app.assistant

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.lifecycle.viewModelScope
import app.claim.ClaimItem
import app.update.InstallController
import app.claim.Expense
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * 按 type 分派的多用途函数对象。
 */
internal class DispatchFunction<P1, R>(
    private val type: Int,
    private val captureList: Any
) : (P1) -> R {

    /**
     * 调用当前函数对象。
     */
    override fun invoke(p1: P1): R {
        // Type 0 turns one JSON element into a ClaimItem, and captureList must be a map from
        // expense id to Expense.
        if (type == 0) {
            val innerItem = p1 as JSONObject
            val claimId = innerItem.getString("claimId")
            val expenseId = innerItem.getString("expenseId")
            // A missing or non-positive requested amount falls back to the linked expense's
            // amountCents, then to 0; for example, 0 with an expense of 12000 gives 12000.
            val requestedAmountCents = innerItem.optLong("requestedAmountCents").takeIf { it > 0L }
                ?: (captureList as Map<String, Expense>)[innerItem.getString("expenseId")]?.amountCents
                ?: 0L
            val differenceReason = innerItem.optString("differenceReason")
            // An absent version defaults to 1.
            val entityVersion = innerItem.optLong("version", 1L)
            return ClaimItem(
                claimId = claimId,
                expenseId = expenseId,
                requestedAmountCents = requestedAmountCents,
                differenceReason = differenceReason,
                version = entityVersion
            ) as R
        } else if (type == 1) {
            // getJSONObject throws if the index is out of range or the element is not an object,
            // while missing keys become empty strings through optString.
            val index = p1 as Int
            val itinerary = (captureList as JSONArray).getJSONObject(index)
            val from = itinerary.optString("departure")
            val to = itinerary.optString("arrival")
            val startTime = itinerary.optString("startTime")
            val endTime = itinerary.optString("endTime")
            val text = "$from → $to\n$startTime 至 $endTime"
            return text as R
        } else if (type == 2) {
            val drawScope = p1 as GraphicsLayerScope
            val mutableState = captureList as State<Float>
            // Both axes read the same state value, so the layer scales uniformly.
            drawScope.scaleX = (mutableState.value).toFloat()
            drawScope.scaleY = (mutableState.value).toFloat()
            return Unit as R
        } else if (type == 3) {
            p1 as Context
            return captureList as R
        } else if (type == 4) {
            val uri = p1 as Uri?
            return if (uri != null) {
                val webBridge = captureList as WebBridge
                // While a load is in progress the call does nothing, so a second load is not
                // started on top of it.
                if (webBridge.uiState.value.isLoading) Unit as R
                else {
                    // The counter is incremented first and the new value is handed to
                    // WebBridgeLoad, so each load gets its own number.
                    val requestCount = ++webBridge.requestCount
                    // The loading flag and the cleared error are set before the coroutine starts,
                    // so the guard above sees isLoading straight away.
                    webBridge.uiState.value = webBridge.uiState.value.copy(
                        isLoading = true,
                        error = null
                    )
                    webBridge.loadJob = webBridge.viewModelScope.launch {
                        WebBridgeLoad(webBridge, uri, requestCount).load()
                    }
                    Unit as R
                }
            } else Unit as R
        } else if (type == 5) {
            p1 as KeyboardActionScope
            val onClick = captureList as () -> Unit
            onClick()
            return Unit as R
        } else {
            // Every type other than 0 to 5 lands here and copies the received progress into the
            // install state.
            val installController = captureList as InstallController
            val currentProgress = p1 as Int
            installController.state.value = installController.state.value.copy(progress = currentProgress)
            return Unit as R
        }
    }
}
