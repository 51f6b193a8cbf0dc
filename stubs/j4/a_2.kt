// Stub: minified names j4.a_2/c_2/e_2/f_2/g_2 = kotlin.jvm.functions.Function0/1/2/3/4 (the app implements them,
// so they are real function types wherever Compose or Kotlin expects one), each a V3.c_2 (kotlin.Function) as the real
// ones are. g_2: the app writes f(), not invoke.
package j4

fun interface a_2 : Function0<Any?>, V3.c_2

interface c_2 : Function1<Any?, Any?>, V3.c_2

interface e_2 : Function2<Any?, Any?, Any?>, V3.c_2

interface f_2 : Function3<Any?, Any?, Any?, Any?>, V3.c_2

interface g_2 : Function4<Any?, Any?, Any?, Any?, Any?>, V3.c_2 {
    fun f(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any?
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? = f(p1, p2, p3, p4)
}
