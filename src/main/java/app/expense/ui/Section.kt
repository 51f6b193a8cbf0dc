package app.expense.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import s0.compose

/** A titled card; [content] is a composable lambda taking the column scope. */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun Section(title: String, content: Any, composer: Composer, changed: Int, defaults: Int) = composer.compose {
    Panel(title) { (content as (ColumnScope, Composer, Int) -> Any?)(this, currentComposer, 0) }
}
