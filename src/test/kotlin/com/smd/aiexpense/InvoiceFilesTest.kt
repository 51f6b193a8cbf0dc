package com.smd.aiexpense

import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import androidx.core.content.FileProvider
import androidx.lifecycle.viewModelScope
import app.assistant.AppUiState
import app.assistant.ConfirmDraftAction
import app.assistant.WorkspaceViewModel
import app.assistant2.AssistantAction
import java.io.File
import java.util.UUID
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowContentResolver

/** Expenses exported and shared through the view model as MainActivity creates it. */
@RunWith(RobolectricTestRunner::class)
class InvoiceFilesTest {
    private lateinit var vm: WorkspaceViewModel
    private lateinit var activity: ActivityController<MainActivity>
    private val app get() = vm.getApplication<Application>()

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        vm = activity.get().viewModelLazy.value
        // As in LedgerTest: one database for all tests, emptied here.
        Thread { vm.repository.database.clearAllTables() }.apply { start() }.join()
        vm.viewModelScope.launch { vm.state.collect {} }
        // The manifest's FileProvider is attached to this test's application, the view model keeps the first one's:
        // the provider is attached to the view model's application instead, so its paths are those the app writes to.
        val files = RuntimeEnvironment.getApplication().packageManager.resolveContentProvider("${app.packageName}.files", PackageManager.GET_META_DATA)!!
        ShadowContentResolver.registerProviderInternal(files.authority, FileProvider().apply { attachInfo(app, files) })
        vm.enterLocalMode()
        settle()
    }

    @After
    fun tearDown() {
        vm.deleteCurrentFile()
        activity.destroy()
    }

    private fun settle(): AppUiState {
        var quiet = 0
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            quiet = if (vm.authMode.running.isEmpty()) quiet + 1 else 0
            if (quiet > 20) return vm.state.value
            Thread.sleep(5)
        }
        throw AssertionError("operations did not finish")
    }

    private fun expense(merchant: String): AppUiState {
        val payload = JSONObject().put("category", "办公采购").put("merchant", merchant).put("note", "打印纸")
            .put("amountCents", 12_00).put("occurredAt", System.currentTimeMillis())
        vm.enqueueOperation("stage") { vm.refreshSpace(AssistantAction("CREATE_EXPENSE", "CREATE_EXPENSE", payload, ""), vm.state.value, "确认") }
        val shown = settle()
        val staged = shown.pendingAction!!
        vm.enqueueOperation("confirm", block = ConfirmDraftAction(vm, shown, staged, null, shown, staged.payload, UUID.randomUUID().toString())::invoke)
        return settle()
    }

    private fun exported(): File {
        expense("文具店")
        vm.exportCsv(ArrayList(expense("打印店").expenses), "all", false)
        return settle().pendingExport!!.file
    }

    @Test
    fun exportOfTwoExpensesHoldsBothRows() {
        val rows = exported().readText().trim().lines().drop(1)
        assertEquals(2, rows.size)
        assertTrue(rows.any { "文具店" in it } && rows.any { "打印店" in it })
    }

    @Test
    fun shareIntentPointsAtTheExportedFile() {
        val file = exported()
        val send = vm.createShareIntent(file.name)!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("text/csv", send.type)
        assertEquals("content://${app.packageName}.files/exports/${file.name}", uri.toString())
    }
}
