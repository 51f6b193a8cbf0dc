// Stub: R8-merged statics (minified W2.o7, W2.E0_2), handing on to Kotlin and androidx.core.
package W2

import android.content.Context
import androidx.core.content.ContextCompat

object o7 {
    @JvmStatic fun <T : Comparable<*>> a(a: T?, b: T?): Int = compareValues(a, b)
}

object E0_2 {
    @JvmStatic fun a(context: Context, permission: String): Int = ContextCompat.checkSelfPermission(context, permission)
}
