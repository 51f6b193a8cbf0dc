/*
 * Builds a draft conflict on a claim through the view model, then opens the claim editor by route
 * request and settles the conflict with its buttons. A draft built from the current state is saved
 * against the claim's first version. The claim is then updated through confirm, and verifyLatest
 * checks the draft against the newer claim, so the state carries a draft conflict. The editor
 * lists both sides field by field. Choosing the draft must clear the conflict and leave an edit
 * session whose values join the draft's title with the latest purpose.
 */
package com.smd.aiexpense

import android.os.Looper
import app.claim2.DraftHelper
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/** The draft-conflict view of the claim editor that MainActivity's shell opens, on real Room. */
@RunWith(RobolectricTestRunner::class)
class DraftConflictScreenTest {
    /**
     * JUnit makes a new instance for each test, so each test launches its own activity and driver.
     */
    private val activity = launchLocalWorkspace()
    private val vm = activity.vm
    private val ui = UiDriver(activity.get())

    @After
    fun tearDown() {
        activity.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Settles the view model, then the UI, then lays out, so the texts read next reflect the state
     * after all queued work.
     */
    private fun settle() { vm.settle(); ui.settle(); ui.layout() }

    @Test
    fun aConflictShowsBothSidesAndKeepsTheChosenSide() {
        val expenseId = vm.confirm("CREATE_EXPENSE", JSONObject().put("category", "办公采购").put("merchant", "文具店")
            .put("amountCents", 12_00).put("occurredAt", System.currentTimeMillis())).expenses.single().id
        val claim = vm.confirm("CREATE_CLAIM", JSONObject().put("title", "办公用品").put("payee", "张三").put("purpose", "办公")
            .put("expenseIds", JSONArray().put(expenseId))).claims.single()
        // An edit draft of the claim is kept, then the claim changes, then the draft is saved against the latest claim.
        val token = UUID.randomUUID().toString()
        val draft = JSONObject(DraftHelper.buildDraftDocument(vm.state.value, "CLAIM", claim.id).values).put("title", "三月办公用品")
        // The same token is passed to verifyLatest below, which ties that check to this saved
        // draft.
        vm.saveEdit("CLAIM", claim.id, claim.version, draft, token) {}
        vm.settle()
        // The update uses the claim's original version, so the stored claim moves past the version
        // the draft was saved against.
        vm.confirm("UPDATE_CLAIM", JSONObject().put("id", claim.id).put("version", claim.version).put("changes", JSONObject().put("purpose", "团建")))
        vm.verifyLatest("CLAIM", claim.id, claim.id, claim.version, draft, token)
        vm.settle()
        // Setting routeRequest is how the shell is asked to open the claim's edit page.
        vm.uiState.value = vm.uiState.value.copy(routeRequest = "claim_edit/${claim.id}")
        settle()
        val texts = ui.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("标题", "业务事由", "当前内容", "我的草稿", "办公用品", "三月办公用品", "团建", "办公")))
        ui.click("采用我的草稿")
        ui.click("保留核对后的草稿")
        settle()
        assertNull(vm.state.value.draftConflict)
        val kept = JSONObject(vm.state.value.editSessions.single { it.objectType == "CLAIM" && it.targetId == claim.id }.valuesJson)
        // The kept values combine the draft's new title with the purpose from the updated claim,
        // not the draft's older purpose.
        assertEquals("三月办公用品" to "团建", kept.getString("title") to kept.getString("purpose"))
    }
}
