/*
 * Suspends for a timeout and then clears a confirmation state, but only while pendingMutations.g()
 * is above zero at the start.
 */
package app.expense.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.AccessibilityManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Clears the confirmation after the accessibility-recommended timeout, if anything is pending. */
class ResetAfterDelay(
    val accessibilityManager: AccessibilityManager?,
    val pendingMutations: s0.Y_2,
    val animatedConfirmationVisible: MutableState<Boolean?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (pendingMutations.g() > 0) {
            // With no accessibility manager the wait is a flat 4000 ms; otherwise the manager may
            // extend it for content containing icons and text.
            delay(
                accessibilityManager?.calculateRecommendedTimeoutMillis(
                    4_000L,
                    containsIcons = true,
                    containsText = true
                ) ?: 4_000L
            )
            // The value is set to null, not false, so readers must treat null as hidden.
            animatedConfirmationVisible.value = null
        }
    }
}
