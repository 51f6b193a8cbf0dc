/*
 * runInContext reruns a gesture block while the calling coroutine stays active. After each run,
 * awaitFinalState waits until all pointers lift, so the next run starts from a fresh press.
 */
package app.expense

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.isActive

/** 只要仍有按下的指针，就在 Final 阶段继续等待指针事件，直到所有指针抬起。 */
suspend fun AwaitPointerEventScope.awaitFinalState() {
  var changes = currentEvent.changes
  while (changes.any { it.pressed }) {
    changes = awaitPointerEvent(PointerEventPass.Final).changes
  }
}

/** 捕获当前协程上下文，并在指针事件作用域中运行 [block]。 */
suspend fun PointerInputScope.runInContext(block: suspend AwaitPointerEventScope.() -> Unit) {
  // The outer context is captured so the loop ends when that coroutine is cancelled.
  val context = coroutineContext
  awaitPointerEventScope {
    while (context.isActive) {
      block()
      awaitFinalState()
    }
  }
}
