/*
 * Drives the documents page, composed directly into MainActivity's content over the live workspace
 * view model. Records are created with vm.confirm, then the page is laid out and clicked through
 * UiDriver, and the assertions read its visible texts. The page receives the current state, a tab
 * key held in remembered Compose state that its tab callback replaces, an importer over the same
 * view model, and a callback that appends each route it asks to open. Navigation is therefore
 * checked as a list of route strings, not as screen changes.
 */
package com.smd.aiexpense

import android.os.Looper
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import app.assistant.WorkspaceViewModel
import app.expense.ui.DocumentImporter
import app.expense.ui.DocumentScreen
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.AndroidKeyStoreStandIn

/** The documents page on the view model MainActivity creates, with records written through it on real Room. */
// A phone's height: the documents page's tabs, search, chips and export panel leave the default 470dp screen's list a row's height.
@Config(qualifiers = "h800dp")
@RunWith(RobolectricTestRunner::class)
class DocumentScreenTest {
    private lateinit var activity: ActivityController<MainActivity>
    private lateinit var vm: WorkspaceViewModel

    /**
     * Each test gets a fresh activity and the view model that activity created. The key store is
     * installed before the workspace is launched, so it is in place when the activity starts.
     */
    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        activity = launchLocalWorkspace()
        vm = activity.vm
    }

    @After
    fun tearDown() {
        // Destroying the activity can post work to the main looper. Idling the looper afterwards
        // runs that work before the next test starts.
        activity.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun listsShowTheRecordsOfTheChosenTab() {
        val expense = JSONObject().put("category", "办公采购").put("merchant", "文具店").put("note", "打印纸")
            .put("amountCents", 12_00).put("occurredAt", System.currentTimeMillis())
        // The id is read from the state that confirm returns. Only this expense is linked to the
        // claim below, which is why it alone appears under the claimed-status chip.
        val expenseId = vm.confirm("CREATE_EXPENSE", expense).expenses.single().id
        // The payload is copied from the first one with a different category, merchant and amount,
        // so each chip separates the two rows.
        vm.confirm("CREATE_EXPENSE", JSONObject(expense.toString()).put("category", "通讯网络").put("merchant", "出租车").put("amountCents", 30_00))
        vm.confirm("CREATE_CLAIM", JSONObject().put("title", "办公用品").put("payee", "张三").put("purpose", "办公")
            .put("expenseIds", JSONArray().put(expenseId)))
        // Collects, in order, every route the page asks to open. The final assertion compares all
        // entries after the first one.
        val opened = mutableListOf<String>()
        activity.get().setContentView(ComposeView(activity.get()).apply {
            setContent {
                val state by vm.state.collectAsState()
                // The tab starts at the expenses key and is replaced by whatever key the page
                // passes to its tab callback.
                var list by remember { mutableStateOf("expenses") }
                MaterialTheme { DocumentScreen(state, list, { list = it }, DocumentImporter(vm), {}, { opened += it }) }
            }
        })
        val ui = UiDriver(activity.get())
        ui.layout()
        assertTrue(ui.texts().toString(), ui.texts().containsAll(listOf("文具店", "出租车")))
        // A category chip, then a status chip (the claimed expense), picks its expenses.
        ui.click("通讯网络")
        // The communication category keeps only the taxi-merchant row.
        assertTrue(ui.layout().let { "出租车" in it && "文具店" !in it })
        ui.click("已关联报销")
        assertTrue(ui.layout().let { "文具店" in it && "出租车" !in it })
        ui.click("报销单")
        ui.layout()
        assertTrue(ui.texts().none { it == "文具店" })
        val claim = vm.state.value.claims.single()
        // A claim row shows its number but not its raw status value.
        assertTrue(ui.texts().toString(), claim.number in ui.texts() && claim.status !in ui.texts())
        ui.click(claim.number)
        // Clicking a claim row asks for claim/ followed by the claim's id.
        assertEquals("claim/" + claim.id, opened.single())
        ui.click("申请单")
        assertTrue(ui.layout().contains("还没有事前申请"))
        // The empty list's own action, then each tab's create button, opens the form of the tab's kind.
        ui.click("新建申请")
        listOf("费用", "报销单", "申请单").forEach { ui.click(it); ui.layout(); ui.click("新建") }
        // The expected order is the application tab's empty-list action, then the create button on
        // the expenses, claims and applications tabs. drop(1) skips the claim route opened
        // earlier.
        assertEquals(listOf("new_application", "new_expense", "new_claim", "new_application"), opened.drop(1))
    }
}
