/*
 * Animates between states of a Compose Transition while keeping a list of states whose content is
 * still shown, so outgoing and incoming content are composed together. renderSelectableItem builds
 * the transition from a target state and hands it to renderSelectableList. That function updates
 * the visible list on each recomposition and builds one composable per visible state, wrapped in
 * AnimatedVisibility with enter and exit from transitionSpec. It can also animate the container
 * size. A state leaves the list when its content is disposed after its exit.
 */
package app.expense

import androidx.collection.mutableScatterMapOf
import androidx.compose.animation.AnimatedContentMeasurePolicy
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedContentTransitionScopeImpl
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.createDeferredAnimation
import androidx.compose.animation.core.updateTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.util.fastForEach

object SelectableListUi {
    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    fun <S> renderSelectableList(
        transition: Transition<S>,
        modifier: Modifier,
        transitionSpec: AnimatedContentTransitionScope<S>.() -> ContentTransform,
        contentAlignment: Alignment,
        contentKey: (S) -> Any?,
        content: @Composable AnimatedVisibilityScope.(S) -> Unit,
    ) {
        // the layout direction is read but not used further
        LocalLayoutDirection.current
        // The scope, the visible list and the content map are all keyed on the transition object,
        // so passing a new transition starts them fresh.
        val rootScope = remember(transition) { AnimatedContentTransitionScopeImpl(transition, contentAlignment) }
        val currentlyVisible = remember(transition) { mutableStateListOf(transition.currentState) }
        val contentMap = remember(transition) { mutableScatterMapOf<S, @Composable () -> Unit>() }

        // If the current state is not in the list, for example after a jump with no animation, the
        // list is reset to that state alone.
        if (!currentlyVisible.contains(transition.currentState)) {
            currentlyVisible.clear()
            currentlyVisible.add(transition.currentState)
        }
        // Once settled, only the current state stays visible, and contentAlignment is only taken
        // up at this point.
        if (transition.currentState == transition.targetState) {
            if (currentlyVisible.size != 1 || currentlyVisible[0] != transition.currentState) {
                currentlyVisible.clear()
                currentlyVisible.add(transition.currentState)
            }
            if (contentMap.size != 1 || contentMap.containsKey(transition.currentState)) {
                contentMap.clear()
            }
            rootScope.contentAlignment = contentAlignment
        }
        // During a transition the target joins the list; for visible [A] and target B the list
        // becomes [A, B], or [B] when contentKey(A) equals contentKey(B).
        if (transition.currentState != transition.targetState && !currentlyVisible.contains(transition.targetState)) {
            // an entry with the same content key is replaced by the new target state
            val index = currentlyVisible.indexOfFirst { contentKey(it) == contentKey(transition.targetState) }
            if (index == -1) {
                currentlyVisible.add(transition.targetState)
            } else {
                currentlyVisible[index] = transition.targetState
            }
        }
        // Lambdas are rebuilt for every visible state whenever the current or target state has
        // none. Each item shows while the transition's state equals its own state and remembers
        // its own ContentTransform.
        if (!contentMap.containsKey(transition.targetState) || !contentMap.containsKey(transition.currentState)) {
            contentMap.clear()
            currentlyVisible.fastForEach { stateForContent ->
                contentMap[stateForContent] = {
                    val itemTransform = remember { rootScope.transitionSpec() }
                    transition.AnimatedVisibility(
                        visible = { it == stateForContent },
                        enter = itemTransform.targetContentEnter,
                        exit = itemTransform.initialContentExit,
                    ) {
                        // the item leaves the visible list once its exit has finished
                        DisposableEffect(Unit) {
                            onDispose { currentlyVisible.remove(stateForContent) }
                        }
                        content(this, stateForContent)
                    }
                }
            }
        }

        // The transform is recomputed for each transition segment, that is, each pair of initial
        // and target state.
        val contentTransform = remember(rootScope, transition.segment) { rootScope.transitionSpec() }
        // Size animation switches on during a transition only when a SizeTransform is given, and
        // stays on until the transition settles.
        var shouldAnimateSize by remember(rootScope) { mutableStateOf(false) }
        val sizeTransform = rememberUpdatedState(contentTransform.sizeTransform)
        if (rootScope.transition.currentState == rootScope.transition.targetState) {
            shouldAnimateSize = false
        } else if (sizeTransform.value != null) {
            shouldAnimateSize = true
        }
        val sizeModifier = if (shouldAnimateSize) {
            // A deferred IntSize animation is tied to the root transition; content is clipped to
            // bounds unless the SizeTransform sets clip to false.
            val sizeAnimation = rootScope.transition.createDeferredAnimation(IntSize.VectorConverter)
            remember(sizeAnimation) {
                (if (sizeTransform.value?.clip == false) Modifier else Modifier.clipToBounds())
                    .then(T.o_2(rootScope, sizeAnimation, sizeTransform))
            }
        } else {
            Modifier
        }

        // Children follow the visible list's order and are keyed by contentKey, so their
        // composition state follows the key. A state with no map entry draws nothing.
        Layout(
            modifier = modifier.then(sizeModifier),
            content = {
                currentlyVisible.fastForEach { stateForContent ->
                    key(contentKey(stateForContent)) {
                        contentMap[stateForContent]?.invoke()
                    }
                }
            },
            measurePolicy = remember { AnimatedContentMeasurePolicy(rootScope) },
        )
    }

    /**
     * Drives a transition from targetState and delegates to renderSelectableList; the default
     * contentKey is the state itself, so each distinct state gets its own entry.
     */
    @Composable
    fun <S> renderSelectableItem(
        targetState: S,
        modifier: Modifier = Modifier,
        transitionSpec: AnimatedContentTransitionScope<S>.() -> ContentTransform,
        contentAlignment: Alignment = Alignment.TopStart,
        label: String,
        contentKey: (S) -> Any? = { it },
        content: @Composable AnimatedVisibilityScope.(S) -> Unit,
    ) {
        // The label names the transition for tooling and does not affect layout.
        val transition = updateTransition(targetState = targetState, label = label)
        renderSelectableList(
            transition = transition,
            modifier = modifier,
            transitionSpec = transitionSpec,
            contentAlignment = contentAlignment,
            contentKey = contentKey,
            content = content,
        )
    }
}
