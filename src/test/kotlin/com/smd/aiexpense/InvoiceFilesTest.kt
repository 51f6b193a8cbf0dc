package com.smd.aiexpense

import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.FileProvider
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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
        activity = launchWorkspace()
        vm = activity.vm
        // The manifest's FileProvider is attached to this test's application, the view model keeps the first one's:
        // the provider is attached to the view model's application instead, so its paths are those the app writes to.
        val files = RuntimeEnvironment.getApplication().packageManager.resolveContentProvider("${app.packageName}.files", PackageManager.GET_META_DATA)!!
        ShadowContentResolver.registerProviderInternal(files.authority, FileProvider().apply { attachInfo(app, files) })
        vm.enterLocalMode()
        vm.settle()
    }

    @After
    fun tearDown() {
        vm.deleteCurrentFile()
        activity.destroy()
    }

    private fun expense(merchant: String): AppUiState {
        val payload = JSONObject().put("category", "办公采购").put("merchant", merchant).put("note", "打印纸")
            .put("amountCents", 12_00).put("occurredAt", System.currentTimeMillis())
        return vm.confirm("CREATE_EXPENSE", payload)
    }

    private fun exported(): File {
        expense("文具店")
        vm.exportCsv(ArrayList(expense("打印店").expenses), "all", false)
        return vm.settle().pendingExport!!.file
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
