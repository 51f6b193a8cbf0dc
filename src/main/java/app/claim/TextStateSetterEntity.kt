package app.claim

/** The text-state setter that LazyItemContent's buttons act on, under the name it imports (the app's TextStateSetter). */
typealias TextStateSetterEntity = app.expense.ui.TextStateSetter
