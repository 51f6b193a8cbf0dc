package com.smd.aiexpense

import android.os.Looper
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import app.assistant.WorkspaceViewModel
import app.screens.ExpenseChatScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.AndroidKeyStoreStandIn
import standin.ChatModelServer

/** The assistant chat screen on the view model MainActivity creates, the AI chat stand-in on loopback. */
@RunWith(RobolectricTestRunner::class)
class AssistantChatScreenTest {
    private lateinit var activity: ActivityController<MainActivity>
    private lateinit var vm: WorkspaceViewModel
    private lateinit var ui: UiDriver
    private lateinit var model: ChatModelServer

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        activity = launchLocalWorkspace()
        vm = activity.vm
        model = ChatModelServer()
        vm.aiConfigStore.saveConfig(model.baseUrl, "deepseek-chat", "sk-test".toCharArray())
        // Until the app shell opens routes: the screen on its own view in MainActivity.
        activity.get().setContentView(ComposeView(activity.get()).apply {
            setContent {
                val state by vm.state.collectAsState()
                MaterialTheme { ExpenseChatScreen(state, vm, {}, {}) }
            }
        })
        ui = UiDriver(activity.get())
        ui.settle()
    }

    @After
    fun tearDown() {
        model.close()
        vm.aiConfigStore.clearStoredKey()
        activity.destroy()
        // Runs Compose's pending dispatch while this test's looper lives (else the next test's screens never recompose).
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun send(text: String) {
        ui.nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        ui.settle()
        ui.click("发送")
        vm.settle()
        ui.settle()
    }

    @Test
    fun typedRequestShowsTheReply() {
        send("""报销怎么走 {"kind":"REPLY","title":"","payload":{},"explanation":"先记费用，再建报销单"}""")
        assertTrue(ui.texts().any { "先记费用，再建报销单" in it })
    }

    @Test
    fun confirmedProposalWritesItsRecordAndShowsDone() {
        val payload = """{"category":"办公采购","merchant":"文具店","note":"打印纸","amountCents":1200,"occurredAt":${System.currentTimeMillis()}}"""
        send("""记一笔 {"kind":"CREATE_EXPENSE","title":"记一笔","payload":$payload,"explanation":""}""")
        assertTrue(ui.texts().contains("待确认 · 创建费用"))
        ui.click("确认执行")
        vm.settle()
        ui.settle()
        assertEquals("文具店", vm.state.value.expenses.single().merchant)
        assertTrue(ui.texts().none { it.startsWith("待确认 · ") })
        assertTrue(ui.texts().contains("已确认执行"))
    }
}
