/*
 * Runs as a suspend block. invoke builds a fresh copy through create, with the same renderer, file
 * and page state and the new continuation, then calls invokeSuspend on it. invokeSuspend asks the
 * renderer for the page count and for one page as JPEG bytes, then decodes those bytes into a
 * bitmap.
 */
package app.expense.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.concurrent.CancellationException;

import app.ai.DocumentComponents;
import app.ai.StoredFile;
import app.expense.ResultUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Renders one page of document into a bitmap and returns a Preview. Ordinary failures
 * become a state carrying a message rather than a thrown exception.
 */
public final class RenderPdfPreviewTask extends b4.j_2 implements j4.e_2 {
    public final DocumentComponents renderer;
    public final StoredFile document;
    public final s0.Y_2 pageState;

    public RenderPdfPreviewTask(DocumentComponents renderer, StoredFile storedFile, s0.Y_2 y_2, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.renderer = renderer;
        this.document = storedFile;
        this.pageState = y_2;
    }

    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        final StoredFile document = this.document;
        final s0.Y_2 y_2 = this.pageState;
        return new app.expense.ui.RenderPdfPreviewTask(this.renderer, document, y_2, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((app.expense.ui.RenderPdfPreviewTask) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object t) {
        Preview previewState;
        final StoredFile doc = this.document;
        final DocumentComponents docRenderer = this.renderer;
        ResultUtils.throwOnFailure(t);
        try {
            int pageCount = docRenderer.countPages(doc);
            final s0.Y_2 pageState = this.pageState;
            final byte[] pageBytes = docRenderer.renderPageJpeg(doc, X2.S3_2.e(pageState.g(), 0, pageCount - 1));
            final Bitmap bitmap = BitmapFactory.decodeByteArray(pageBytes, 0, pageBytes.length);
            // BitmapFactory.decodeByteArray returns null for bytes it cannot decode. The exception
            // thrown then is caught below and gives the general message, not the one for
            // SecurityException.
            if (bitmap == null) {
                throw new IllegalStateException("\u65e0\u6cd5\u9884\u89c8\u6b64\u539f\u4ef6");
            }
            previewState = new Preview(pageCount, bitmap, null);
        } catch (CancellationException e) {
            throw e;
        } catch (Exception e_2) {

            if (e_2 instanceof SecurityException) {
                previewState = new Preview(0, null, "此 PDF 已加密，请解锁后重新选择。原件仍保留。");
            } else {
                previewState = new Preview(0, null, "原件暂时无法预览，请重试或重新选择文件。");
            }
        }

        return previewState;
    }
}
