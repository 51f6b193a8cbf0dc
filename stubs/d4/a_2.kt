// Stub: minified names d4.a_2 (kotlin.internal.PlatformImplementations.ReflectThrowable: a = the reflected
// Throwable.addSuppressed) and e4.a_2 (kotlin.internal.jdk7 ReflectSdkVersion: a = the Android SDK version).
package d4

import java.lang.reflect.Method

object a_2 {
    @JvmField val a: Method? = runCatching { Throwable::class.java.getMethod("addSuppressed", Throwable::class.java) }.getOrNull()
}
