package app.expense.ui

/** A button's content slot showing [text] (A0.d_2 as the first commit's singletons hold them). */
internal fun labelSlot(text: String) = A0.d_2(text.hashCode(), ButtonText(text), false)
