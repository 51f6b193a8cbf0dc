/*
 * Scrolls by a delta inside one default-priority scroll and returns the distance actually
 * consumed.
 */
package app.expense

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.ScrollableState
import kotlin.jvm.internal.Ref

/** 以 [MutatePriority.Default] 优先级滚动 [target]，返回实际消耗的距离。 */
suspend fun ScrollableState.animateToFloat(target: Float): Float {
  val currentValue = Ref.FloatRef()
  // Near the content bounds, scrollBy can consume less than target.
  scroll(MutatePriority.Default) { currentValue.element += scrollBy(target) }
  return currentValue.element
}
