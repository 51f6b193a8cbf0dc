// Stub: minified name e4.a_2 = kotlin.internal.jdk7 ReflectSdkVersion (a = android.os.Build.VERSION.SDK_INT).
package e4

object a_2 {
    @JvmField val a: Int? = android.os.Build.VERSION.SDK_INT
}
