package app.expense.ui

import app.expense.animateScrollBy

// Scrolls back by the current offset, i.e. to the start.
suspend fun ScrollOnStartEffect(listState: V.E0_2) {
    // The delta is the negated value, e.g. 340 gives -340, and 0 gives a zero delta.
    animateScrollBy(
        listState,
        0 - listState.a.g()
    )
}
