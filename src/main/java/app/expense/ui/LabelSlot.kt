package app.expense.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import s0.compose

/** A button's content slot showing [text] (A0.d_2 as the first commit's singletons hold them). */
internal fun labelSlot(text: String) = A0.d_2(text.hashCode(), { _: Any?, c: Any?, _: Any? -> (c as Composer).compose { Text(text) } }, false)
