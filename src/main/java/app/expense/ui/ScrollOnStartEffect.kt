package app.expense.ui

import androidx.compose.foundation.gestures.animateScrollBy

// Scrolls back by the current offset, i.e. to the start.
suspend fun ScrollOnStartEffect(listState: V.E0_2) {
    // The delta is the negated value, e.g. 340 gives -340, and 0 gives a zero delta.
    listState.animateScrollBy(
        (0 - listState.a.g()).toFloat()
    )
}
