/*
 * Builds the ContentTransform for an AnimatedContent switch: a fade plus vertical slide on entry
 * and a fade plus vertical slide on exit. Slide distances come from SlideOffsetTransform modes 0
 * and 1, and the direction comes from the inverted expanded state.
 */
package app.expense.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.runtime.MutableState

class ContentTransformFactory(
    private val expandedState: MutableState<Boolean>,
    private val expanding: Boolean,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        p1 as AnimatedContentTransitionScope<*>
        // Inverting the state flips direction. With expandedState true, an 800 px item enters at
        // -800/8 = -100 (from above) and the old one leaves toward +80. With false, both signs
        // swap.
        val z = !expandedState.value
        val z1 = expanding
        // Durations collapse to zero when the flag is set.
        val n = fadeIn(tween(if (z1) 0 else 220)) +
            slideInVertically(tween(if (z1) 0 else 260), SlideOffsetTransform(0, z) as (Int) -> Int)
        val o = fadeOut(tween(if (z1) 0 else 150)) +
            slideOutVertically(tween(if (z1) 0 else 210), SlideOffsetTransform(1, z) as (Int) -> Int)
        return ContentTransform(n, o)
    }
}
