/*
 * Modifier node that stores the latest focus state and calls onStateChanged only when it changes.
 */
package app.layout

import app.modifier.ModifierNode

class FocusStateHolder : ModifierNode(), FocusTarget {

    /**
     * The first event always differs from the initial null, so this must be assigned before any
     * event arrives.
     */
    lateinit var onStateChanged: (FocusState) -> Unit

    var focusState: FocusState? = null

    override fun onFocusEvent(newState: FocusState) {
        if (focusState != newState) {
            focusState = newState
            onStateChanged(newState)
        }
    }
}
