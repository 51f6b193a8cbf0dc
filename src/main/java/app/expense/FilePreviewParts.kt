package app.expense

import androidx.compose.foundation.gestures.TransformableState
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.style.TextOverflow
import app.ai.DocumentComponents
import app.ai.StoredFile
import app.expense.ui.DragOffsetHandler
import app.expense.ui.MemberPageContent
import app.expense.ui.Preview
import app.expense.ui.RenderPdfPreviewTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import s0.compose

/**
 * The file preview FilePreviewThemeContent's kind 0 shows (written from its calls): a close row with the file's name, then
 * MemberPageContent kind 1 (the page RenderPdfPreviewTask renders, zoomed and moved by pinch and drag within
 * DragOffsetHandler's bounds, with the page/zoom toolbar, ContentLambda kind 3, below it).
 */
object FilePreviewScreen {
    @JvmStatic
    fun show(document: StoredFile, components: DocumentComponents, onClose: Function0<*>, composer: Composer, changed: Int) =
        composer.compose { PreviewPage(document, components, onClose) }

    /** The zoom, kept within 1..5; back at 1 the page is centred again. */
    @JvmStatic
    fun setScale(scale: s0.X_2, offset: s0.U_2, value: Float) {
        scale.floatValue = value.coerceIn(1f, 5f)
        if (scale.floatValue == 1f) offset.value = K0.c_2(0L)
    }
}

/** Offset packing as Compose's Offset holds it (x's float bits high, y's low). */
object OffsetUtils {
    @JvmStatic
    fun pack(x: Float, y: Float): Long = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
}

/** The page's offset, a real Offset as MemberPageContent and the toolbar read it, boxed as K0.c_2 where DragOffsetHandler and setScale handle it. */
private class OffsetRef(private val real: MutableState<Offset>) : s0.U_2 {
    override var value: Any?
        get() = K0.c_2(OffsetUtils.pack(real.value.x, real.value.y))
        set(boxed) { real.value = Offset(K0.c_2.e((boxed as K0.c_2).a), K0.c_2.f(boxed.a)) }
    override fun component1(): Any? = value
    override fun component2(): (Any?) -> Unit = { value = it }
}

@Composable
private fun PreviewPage(document: StoredFile, components: DocumentComponents, onClose: Function0<*>) {
    val page = remember { s0.Y_2(mutableIntStateOf(0)) }
    val reload = remember { mutableIntStateOf(0) }
    val scale = remember { s0.X_2(mutableFloatStateOf(1f)) }
    val offset = remember { mutableStateOf(Offset.Zero) }
    val bounds = remember { mutableStateOf<Any?>(y1.j_2(0L)) }
    val preview = remember { mutableStateOf(Preview()) }
    val drag = remember { DragOffsetHandler(scale, OffsetRef(offset), s0.U_2.of(bounds)) }
    val gestures = rememberTransformableState { zoom, pan, _ -> drag.invoke(zoom, K0.c_2(OffsetUtils.pack(pan.x, pan.y)), 0f) }
    val transform = remember(gestures) { object : X.v, TransformableState by gestures {} }
    LaunchedEffect(page.intValue, reload.intValue) {
        preview.value = Preview()
        @Suppress("UNCHECKED_CAST")
        preview.value = withContext(Dispatchers.IO, RenderPdfPreviewTask(components, document, page, null) as suspend CoroutineScope.() -> Preview)
    }
    Surface(Modifier.fillMaxSize()) {
        Column {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton({ onClose.invoke() }) { Icon(Icons.Filled.Close, "关闭") }
                Text(document.name, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            MemberPageContent(bounds, document, transform, preview, reload, page, scale, offset).invoke(Z.w_2(this), currentComposer, 0)
        }
    }
}
