package com.smd.aiexpense

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.Column
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import s0.compose
import s0.wrap

class Body(val state: s0.U_2) : (s0.o_2, Int) -> Unit {
    override fun invoke(c: s0.o_2, changed: Int) {
        if ((changed and 3) == 2 && c.y()) { c.M(); return }
        c.R(11)
        var eff = c.H()
        if (eff === s0.l_2.a) { eff = Eff(state); c.b0(eff) }
        c.p(false)
        s0.d_2.h(arrayOf("k"), eff, c)
        val v = state.getValue() as String
        c.compose { Text(v) }
    }
}
fun Eff(state: s0.U_2): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = { state.value = "after" }
class Outer : (s0.o_2, Int) -> Unit {
    override fun invoke(c: s0.o_2, changed: Int) {
        c.R(12)
        var st = c.H()
        if (st === s0.l_2.a) { st = s0.d_2.K("before", s0.O_2.O); c.b0(st) }
        c.p(false)
        A0.i_2.b(77, Body(st as s0.U_2), c).invoke(c, 0)
        fixed.invoke(Unit, c, 0)
        Restart(saved(c)).invoke(c, 0)
    }
    fun saved(c: s0.o_2): s0.U_2 = V2.t_2.b(arrayOf(), null, j4.a_2 { s0.d_2.K("s1", s0.O_2.O) }, c, 0, 6) as s0.U_2
    companion object { val fixed = A0.d_2(5, Row3(), false) }
}
class Restart(val st: s0.U_2) : (s0.o_2, Int) -> Unit {
    override fun invoke(c: s0.o_2, changed: Int) {
        c.T(99)
        if ((changed and 3) == 2 && c.y()) c.M() else {
            val v = st.value as String
            c.compose { androidx.compose.material3.Button(onClick = { st.setValue("s2") }) { Text(v) } }
        }
        c.s()?.d = Restart(st)
    }
}
class Row3 : (Any?, s0.o_2, Int) -> Unit { override fun invoke(r: Any?, c: s0.o_2, i: Int) { c.compose { Text("fixed") } } }

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ScratchCoreTest {
    @Test fun core() {
        val act = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        act.setContent { Column { (Outer() as Function2<Any?, Any?, Any?>).let { f -> androidx.compose.runtime.currentComposer.let { c -> f(c.wrap(), 0) } } } }
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)) }
        val d = UiDriver(act)
        assertEquals(listOf("after", "fixed", "s1"), d.texts())
        d.click("s1")
        assertEquals(listOf("after", "fixed", "s2"), d.texts())
    }
}
