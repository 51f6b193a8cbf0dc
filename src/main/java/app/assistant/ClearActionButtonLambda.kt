/*
 * Provides two preset button labels as untyped three-argument functions; each call composes the
 * RowScope overload, which picks its Chinese text by kind.
 */
package app.assistant

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import s0.compose

internal class ClearActionButtonLambda private constructor(private val kind: Int) : (Any?, Any?, Any?) -> Any? {
    companion object {
        @JvmField val CLEAR_FIRST_TEXT_BUTTON = ClearActionButtonLambda(0)
        @JvmField val CLEAR_RESTART_BUTTON = ClearActionButtonLambda(1)
    }

    @Composable
    operator fun invoke(scope: RowScope): Unit = when (kind) {
        // Only CLEAR_FIRST_TEXT_BUTTON has kind 0; any other kind shows the restart text.
        0 -> Text("先不清除")
        else -> Text("清除并重新开始")
    }

    /** As ThemeDefaults' button content: the scope (a RowScope) and the composer that A0.d_2 hands on. */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        (p2 as Composer).compose { invoke(p1 as RowScope) }
        // Returning Unit keeps the untyped result non-null.
        return Unit
    }
}
