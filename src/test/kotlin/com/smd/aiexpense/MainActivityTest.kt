package com.smd.aiexpense

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /** The README's start command runs this: it launches the app and prints what the first screen shows. */
    @Test
    fun startsAndShowsFirstScreen() {
        val ui = UiDriver.launch()
        assertTrue(RuntimeEnvironment.getApplication() is ExpenseApplication)
        val texts = ui.texts()
        println("First screen: $texts")
        assertTrue(texts.isNotEmpty())
    }
}
