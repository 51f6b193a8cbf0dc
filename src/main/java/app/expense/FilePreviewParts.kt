package app.expense

import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import app.ai.DocumentComponents
import app.ai.StoredFile
import app.expense.ui.DragOffsetHandler
import app.expense.ui.Preview
import app.expense.ui.RenderPdfPreviewTask
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import s0.compose

/**
 * The file preview FilePreviewThemeContent's kind 0 shows (written from its calls and from what RenderPdfPreviewTask
 * and DragOffsetHandler hand it): a toolbar (close, previous/next page with the page counter, zoom out/in with the
 * zoom), and the page RenderPdfPreviewTask renders, zoomed and moved by pinch and drag within DragOffsetHandler's bounds.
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

@Composable
private fun PreviewPage(document: StoredFile, components: DocumentComponents, onClose: Function0<*>) {
    val page = remember { s0.Y_2(mutableIntStateOf(0)) }
    val scale = remember { s0.X_2(mutableFloatStateOf(1f)) }
    val offsetState = remember { mutableStateOf<Any?>(K0.c_2(0L)) }
    val boundsState = remember { mutableStateOf<Any?>(y1.j_2(0L)) }
    val offset = s0.U_2.of(offsetState)
    val drag = remember { DragOffsetHandler(scale, offset, s0.U_2.of(boundsState)) }
    val gestures = rememberTransformableState { zoom, pan, _ -> drag.invoke(zoom, K0.c_2(OffsetUtils.pack(pan.x, pan.y)), 0f) }
    val preview by produceState(Preview(), page.intValue) {
        value = Preview()
        @Suppress("UNCHECKED_CAST")
        value = withContext(Dispatchers.IO, RenderPdfPreviewTask(components, document, page, null) as suspend CoroutineScope.() -> Preview)
    }
    fun step(by: Int) {
        page.intValue += by
        FilePreviewScreen.setScale(scale, offset, 1f)
    }
    Surface(Modifier.fillMaxSize()) {
        Column {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton({ onClose.invoke() }) { Icon(Icons.Filled.Close, "关闭") }
                TextButton({ step(-1) }, enabled = preview.count > 0 && page.intValue > 0) { Text("上一页") }
                Text(if (preview.count > 0) "${page.intValue + 1} / ${preview.count}" else "—")
                TextButton({ step(1) }, enabled = preview.count > 0 && page.intValue < preview.count - 1) { Text("下一页") }
                TextButton({ FilePreviewScreen.setScale(scale, offset, scale.floatValue / 1.5f) }, enabled = scale.floatValue > 1f) { Text("缩小") }
                Text("${(scale.floatValue * 100).roundToInt()}%")
                TextButton({ FilePreviewScreen.setScale(scale, offset, scale.floatValue * 1.5f) }, enabled = scale.floatValue < 5f) { Text("放大") }
            }
            Box(
                Modifier.fillMaxSize()
                    .onSizeChanged { boundsState.value = y1.j_2((it.width.toLong() shl 32) or (it.height.toLong() and 0xffffffffL)) }
                    .transformable(gestures),
                contentAlignment = Alignment.Center,
            ) {
                val bitmap = preview.bitmap
                when {
                    preview.error != null -> Text(preview.error!!)
                    bitmap != null -> Image(
                        bitmap.asImageBitmap(), "${document.name}，第 ${page.intValue + 1} 页",
                        Modifier.graphicsLayer(
                            scaleX = scale.floatValue, scaleY = scale.floatValue,
                            translationX = K0.c_2.e((offsetState.value as K0.c_2).a),
                            translationY = K0.c_2.f((offsetState.value as K0.c_2).a),
                        ),
                    )
                    else -> CircularProgressIndicator()
                }
            }
        }
    }
}
