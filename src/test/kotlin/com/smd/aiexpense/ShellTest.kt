package com.smd.aiexpense

import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull

/**
 * Its own sandbox (an instrumented package of its own): Compose's UI dispatcher and snapshot manager are static and
 * stay bound to the first test's looper and clock, so an earlier test in the same sandbox stops this one's recomposition.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.smd.aiexpense.shell"])
class ShellTest {

    @Test
    fun homeOpensARouteAndBackReturns() {
        // Frames only as the clock moves: an endless spinner would otherwise keep the looper busy forever.
        ShadowChoreographer.setPaused(true)
        ui = UiDriver.launch()
        // A signed-out start shows the account entry; its title reveals the local experience.
        ui.click("AI报销")
        ui.click("本地体验")
        (ui.activity as MainActivity).viewModelLazy.value.settle()
        ui.layout()
        val home = ui.layout()
        assertTrue(home.toString(), home.any { "待报销金额" in it } && "事前申请" in home)
        // The finance entry is the home list's last item: scrolled to, as a user would.
        val list = ui.nodes().first { it.config.getOrNull(SemanticsProperties.TestTag) == "home_list" }
        list.config[SemanticsActions.ScrollToIndex].action!!.invoke(8)
        assertTrue(ui.layout().toString(), "财务付款" in ui.layout())
        ui.click("财务付款")
        assertFalse(ui.layout().toString(), onHome())
        ui.activity.runOnUiThread { (ui.activity as MainActivity).onBackPressedDispatcher.onBackPressed() }
        ui.settle()
        assertTrue(ui.layout().toString(), onHome())
        // A route request of the view model (a list page) opens its page once and is consumed.
        val vm = (ui.activity as MainActivity).viewModelLazy.value
        vm.uiState.value = vm.uiState.value.copy(routeRequest = "claims")
        ui.settle()
        assertFalse(ui.layout().toString(), onHome())
        assertNull(vm.uiState.value.routeRequest)
        // A message of the view model shows in the footer and goes after its pause (DelayedStateClear).
        vm.uiState.value = vm.uiState.value.copy(message = "提交条件已满足")
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        assertTrue(ui.texts().toString(), "提交条件已满足" in ui.texts())
        // The pause runs on the default delay, in real time.
        repeat(60) { if ("提交条件已满足" in ui.texts()) { Thread.sleep(100); ui.settle() } }
        assertFalse(ui.texts().toString(), "提交条件已满足" in ui.texts())
    }

    private lateinit var ui: UiDriver

    /** Whether the home list is shown. */
    private fun onHome() = ui.layout().let { ui.nodes().any { it.config.getOrNull(SemanticsProperties.TestTag) == "home_list" } }
}
