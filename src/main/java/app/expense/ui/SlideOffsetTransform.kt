/*
 * Serves as one of three animation lambdas, selected by axis. Modes 0 and 1 turn a content height
 * into a signed slide offset for entering and exiting content. Any other mode builds a complete
 * fade-and-slide ContentTransform whose offsets come from UiLambdas.
 */
package app.expense.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically

class SlideOffsetTransform(
    private val axis: Int,
    private val expanding: Boolean,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (axis) {
            0 -> {
                val offset = p1 as Int
                val multiplier = if (!expanding) -offset else offset
                // Integer division truncates toward zero. With expanding false, 800 gives -100 and
                // 7 gives 0.
                return multiplier / 8
            }
            1 -> {
                val offset = p1 as Int
                val multiplier = if (expanding) -offset else offset
                // The exit sign is the reverse of mode 0. With expanding false, 800 gives +80, so
                // old content leaves downward while new content comes from above.
                return multiplier / 10
            }
            else -> {
                p1 as AnimatedContentTransitionScope<*>
                val z = expanding
                // Entry fade and slide share 220 ms, and exit fade and slide share 150 ms. All
                // four drop to 0 when expanding is true.
                val enter = fadeIn(tween(if (z) 0 else 220)) +
                    slideInVertically(tween(if (z) 0 else 220), UiLambdas(25) as (Int) -> Int)
                val exit = fadeOut(tween(if (z) 0 else 150)) +
                    slideOutVertically(tween(if (z) 0 else 150), UiLambdas(26) as (Int) -> Int)
                return ContentTransform(enter, exit)
            }
        }
    }
}
