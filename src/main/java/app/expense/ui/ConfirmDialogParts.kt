package app.expense.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import s0.compose

// The names ConfirmDialogContent.java calls and that exist nowhere else, written from those calls.

/** Kind 8: confirms with the batch id the dialog was built for. */
class ConfirmAction(val kind: Int, val batchId: String?, val onConfirm: j4.c_2) : j4.a_2 {
    override fun invoke(): Any? = onConfirm.invoke(batchId)
}

/** The labels of a confirm dialog's two buttons (button content: row scope, composer, changed). */
object DialogButtonContent {
    private class Label(val text: String) : j4.f_2 {
        override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
            (p2 as Composer).compose { Text(text) }
            return Unit
        }
    }

    @JvmField val confirmContent: j4.f_2 = Label("确定")
    @JvmField val dismissContent: j4.f_2 = Label("取消")
}
