/*
 * Cross-fades composable content between states. renderLabeled builds a labeled transition and
 * passes it to renderItemList. That function keeps every state that is still visible, gives each
 * one its own alpha animation and stacks the layers in one Box.
 */
package app.expense

import androidx.collection.mutableScatterMapOf
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

/** 为 [targetState] 创建带 [label] 的过渡，并在各取值之间淡入淡出地显示 [content]。 */
@Composable
fun <T> renderLabeled(
  targetState: T,
  modifier: Modifier,
  animationSpec: FiniteAnimationSpec<Float>,
  label: String,
  content: @Composable (T) -> Unit,
) {
  // 传入的 modifier 会应用到外层容器上。
  updateTransition(targetState, label).renderItemList(modifier, animationSpec, null, content)
}

/** 保留仍可见的状态列表，并为每个状态叠放一份按透明度过渡的 [content]。 */
@Composable
fun <T> Transition<T>.renderItemList(
  modifier: Modifier,
  animationSpec: FiniteAnimationSpec<Float>,
  contentKey: ((T) -> Any?)?,
  content: @Composable (T) -> Unit,
) {
  // The list is remembered across recompositions and starts with only the current state.
  val items = remember { mutableStateListOf<T>().apply { add(currentState) } }
  val contentMap = remember { mutableScatterMapOf<T, @Composable () -> Unit>() }
  // Once the transition settles, every state except the target is dropped and the cache is
  // cleared, which leaves a single layer.
  if (currentState == targetState) {
    if (items.size != 1 || items[0] != targetState) {
      items.removeAll { it != targetState }
      contentMap.clear()
    }
  }
  // A new target, for example moving from A to B, is added to [A] to give two layers; A fades to 0
  // and B fades to 1.
  if (!contentMap.containsKey(targetState)) {
    val replacementIndex = items.indexOfFirst { it == targetState }
    if (replacementIndex == -1) {
      items.add(targetState)
    } else {
      // An item in the list that equals the target is replaced with the new instance.
      items[replacementIndex] = targetState
    }
    // The map is rebuilt so that every item in the list has a layer.
    contentMap.clear()
    for (index in 0 until items.size) {
      val item = items[index]
      contentMap[item] = {
        val alpha by animateFloat(transitionSpec = { animationSpec }) { if (it == item) 1f else 0f }
        Box(Modifier.graphicsLayer { this.alpha = alpha }) { content(item) }
      }
    }
  }
  Box(modifier) {
    for (index in 0 until items.size) {
      val item = items[index]
      // key(item) keeps each layer's animation state tied to its item, and later items draw on
      // top.
      key(item) { contentMap[item]?.invoke() }
    }
  }
}
