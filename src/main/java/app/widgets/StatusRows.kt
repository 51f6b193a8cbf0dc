package app.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import s0.compose

/** A row of status badges whose [content] is a composable with a row receiver (ui/MemberPanels.kt); written from its call. */
@Suppress("UNCHECKED_CAST")
fun StatusRow(modifier: Modifier?, content: Any, composer: Composer, changed: Int) = composer.compose {
    Row(modifier ?: Modifier, horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        (content as (Any?, Composer, Int) -> Any?)(this, currentComposer, 0)
    }
}
