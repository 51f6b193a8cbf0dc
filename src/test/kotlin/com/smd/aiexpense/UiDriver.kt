package com.smd.aiexpense

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.Choreographer
import android.view.ViewGroup
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor

/** No Compose ui-test here: walks the view tree to the Compose semantics, reads texts and clicks. */
class UiDriver(val activity: Activity) {
    fun settle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    private fun roots(): List<ViewRootForTest> {
        val out = mutableListOf<ViewRootForTest>()
        fun walk(v: View) {
            if (v is ViewRootForTest) out += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { d -> d.window?.decorView?.let(::walk) }
        return out
    }

    fun nodes(): List<SemanticsNode> = roots().flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty()
    fun texts(): List<String> = nodes().flatMap { it.texts() }

    fun click(label: String) {
        val node = nodes().first { n -> n.texts().any { label in it } }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /** Robolectric draws nothing, and lazy lists and changed pages are composed on layout: lays out as a drawn frame would. */
    @OptIn(androidx.compose.ui.InternalComposeUiApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
    fun layout(): List<String> {
        fun walk(v: View) {
            if (v is ViewRootForTest) v.measureAndLayoutForTest()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        settle()
        return texts()
    }

    companion object {
        /**
         * Compose's UI dispatcher is one per JVM: after an earlier test it keeps that test's choreographer and may wait on a
         * dispatch Robolectric dropped (robolectric#9043, #7055), so nothing recomposes. Called before each activity is
         * built: points it at this test's choreographer and clears its stale flags.
         */
        fun freshFrameClock() {
            val ui = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
            val choreographer = Choreographer.getInstance()
            ReflectionHelpers.setField(ui, "choreographer", choreographer)
            ReflectionHelpers.setField(ReflectionHelpers.getField<Any>(ui, "frameClock"), "choreographer", choreographer)
            ReflectionHelpers.setField(ui, "scheduledTrampolineDispatch", false)
            ReflectionHelpers.setField(ui, "scheduledFrameDispatch", false)
        }

        fun launch(): UiDriver =
            UiDriver(freshFrameClock().let { Robolectric.buildActivity(MainActivity::class.java).setup().get() }).also { it.settle() }
    }
}
