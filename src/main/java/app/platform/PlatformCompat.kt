/*
 * Wraps platform APIs that need newer Android releases behind small helpers. The back-callback
 * helpers take untyped arguments and cast them to the API 33 dispatcher and callback types, so
 * callers can hold them as Any. A wrong type throws ClassCastException.
 */
package app.platform

import android.app.Activity
import android.hardware.camera2.CameraCharacteristics
import android.os.Bundle
import android.view.accessibility.AccessibilityNodeInfo
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.annotation.RequiresApi
import r.j_2
import x.u_2

@RequiresApi(33)
fun Activity.backInvokedDispatcher(): OnBackInvokedDispatcher = onBackInvokedDispatcher

/** Registers [callback] with the default priority (0). */
@RequiresApi(33)
fun registerBackCallback(dispatcher: Any, callback: Any) {
    (dispatcher as OnBackInvokedDispatcher).registerOnBackInvokedCallback(0, callback as OnBackInvokedCallback)
}

/**
 * Must receive the same callback instance that was registered, or it is not removed.
 */
@RequiresApi(33)
fun unregisterBackCallback(dispatcher: Any, callback: Any) {
    (dispatcher as OnBackInvokedDispatcher).unregisterOnBackInvokedCallback(callback as OnBackInvokedCallback)
}

/**
 * Returns null when the key is absent or its value is not an ActivityResult.
 */
fun getParcelableCompat(key: String, bundle: Bundle): Any? =
    bundle.getParcelable(key, androidx.activity.result.ActivityResult::class.java)

/** Looks up the dynamic range for the recommended 10-bit profile, or null when none is reported. */
fun j_2.dynamicRangeProfileCompat(): u_2? {
    val profile = a(CameraCharacteristics.REQUEST_RECOMMENDED_TEN_BIT_DYNAMIC_RANGE_PROFILE) as Long?
    if (profile != null) {
        return s.a_2.a[profile] as u_2?
    }
    return null
}

fun AccessibilityNodeInfo.uniqueIdCompat(): String? = uniqueId

fun AccessibilityNodeInfo.isTextSelectableCompat(): Boolean = isTextSelectable
