// Stub: R8-merged ActivityResultContracts under the minified name f.a_2(classId): 1 = TakePicture (Uri -> Boolean),
// otherwise OpenDocument (MIME types -> Uri?).
package f

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

@Suppress("UNCHECKED_CAST")
class a_2(val id: Int) : ActivityResultContract<Any?, Any?>() {
    /**
     * Every id other than 1 gives OpenDocument, so its input must then be an array of MIME types.
     */
    private val real = (if (id == 1) ActivityResultContracts.TakePicture() else ActivityResultContracts.OpenDocument())
        as ActivityResultContract<Any?, Any?>

    override fun createIntent(context: Context, input: Any?): Intent = real.createIntent(context, input)

    override fun parseResult(resultCode: Int, intent: Intent?): Any? = real.parseResult(resultCode, intent)

    override fun getSynchronousResult(context: Context, input: Any?) = real.getSynchronousResult(context, input)
}
