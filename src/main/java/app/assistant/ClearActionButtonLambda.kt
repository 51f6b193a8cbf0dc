package app.assistant

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The private constructor limits instances to the two companion values.
 */
private class ClearActionButtonLambda private constructor(private val kind: Int) {
    companion object {
        val CLEAR_FIRST_TEXT_BUTTON = ClearActionButtonLambda(0)
        val CLEAR_RESTART_BUTTON = ClearActionButtonLambda(1)
    }

    @Composable
    operator fun invoke(scope: RowScope): Unit = when (kind) {
        // Kind 0 shows the "keep" label; any other kind shows the restart label.
        0 -> Text("先不清除")
        else -> Text("清除并重新开始")
    }
}
