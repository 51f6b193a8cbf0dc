package app.expense.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import app.sheet.SheetOption
import s0.compose

// Written parts that ContentLambda.kt calls (not in the first commit).

/** The signed-in page's state that kind 0 lists (the app's state under the name kind 0 casts to). */
typealias AuthUiState = app.assistant.AppUiState

/** Kind 0's figures (handed on to the list unread). */
class DashboardMetrics

/** Kind 1's refresh: clears focus and the keyboard, then refreshes. */
@Suppress("UNUSED_PARAMETER")
class ClearFocusAction(private val focusManager: FocusManager, private val keyboard: SoftwareKeyboardController?, private val onRefresh: Function0<*>, kind: Int) : () -> Unit {
    override fun invoke() {
        focusManager.clearFocus()
        keyboard?.hide()
        onRefresh()
    }
}

object PanelContents {
    @JvmField val button: @Composable RowScope.() -> Unit = { Text("刷新") }
}

/** Previous (kind 0) or next (kind 1) page: the index moves by one, the zoom and pan start over. */
class PageStepAction(private val pageIndex: MutableIntState, private val zoom: MutableFloatState, private val pan: MutableState<*>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        pageIndex.intValue += if (kind == 0) -1 else 1
        zoom.floatValue = 1f
        resetPan(pan)
    }
}

/** Zoom out (kind 0) or in (kind 1) by one step within 1..5, or reset (kind 2) to 1 and no pan. */
class ZoomAction(private val zoom: MutableFloatState, private val pan: MutableState<*>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        zoom.floatValue = when (kind) {
            0 -> (zoom.floatValue - 0.5f).coerceAtLeast(1f)
            1 -> (zoom.floatValue + 0.5f).coerceAtMost(5f)
            else -> 1f
        }
        if (kind == 2 || zoom.floatValue == 1f) resetPan(pan)
    }
}

@Suppress("UNCHECKED_CAST")
private fun resetPan(pan: MutableState<*>) {
    if (pan.value is Offset) (pan as MutableState<Any?>).value = Offset.Zero
}

/** The preview toolbar's icons and the page counter. */
object ViewerIcons {
    @JvmField val previous: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, "上一页") }
    @JvmField val next: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, "下一页") }
    @JvmField val zoomOut: @Composable () -> Unit = { Icon(Icons.Filled.Remove, "缩小") }
    @JvmField val zoomIn: @Composable () -> Unit = { Icon(Icons.Filled.Add, "放大") }
    @JvmField val resetZoom: @Composable RowScope.() -> Unit = { Text("还原") }

    @JvmStatic
    fun counter(text: String, composer: Composer) = composer.compose { Text(text, style = MaterialTheme.typography.bodyMedium) }
}

/** An option's supporting line. */
@Suppress("UNUSED_PARAMETER")
class TextContentLambda(text: String, kind: Int) : TokenBody(2, { Text(text) })

/** An option's icon in its tone. */
@Suppress("UNUSED_PARAMETER")
class TintedContentLambda(color: Color, option: SheetOption, kind: Int) : TokenBody(2, { Icon(option.icon, null, tint = color) })

/** An option's semantics: a button. */
@Suppress("UNUSED_PARAMETER")
class ReceiverLambda(kind: Int) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) { receiver.role = Role.Button }
}

/** An option's tap. */
@Suppress("UNUSED_PARAMETER")
class ActionLambda(kind: Int, private val option: SheetOption) : () -> Unit {
    override fun invoke() = option.onClick()
}
