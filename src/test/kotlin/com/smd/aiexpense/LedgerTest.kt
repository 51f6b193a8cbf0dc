/*
 * Drives local-ledger writes through the WorkspaceViewModel of a launched MainActivity. Each test
 * gets a fresh activity in setUp, and tearDown destroys it. submittedClaim chains three confirm
 * calls: create an expense, build a claim from that expense's id, then submit the claim with its
 * id and version. Each step reads its ids from the state the previous step returned. The last test
 * keeps a draft and checks that it returns to the assistant session.
 */
package com.smd.aiexpense

import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.claim.ClaimEntity
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** The local ledger's writes through the view model as MainActivity creates it, on real Room. */
@RunWith(RobolectricTestRunner::class)
class LedgerTest {
    private lateinit var vm: WorkspaceViewModel
    private lateinit var activity: ActivityController<MainActivity>

    @Before
    fun setUp() {
        activity = launchLocalWorkspace()
        vm = activity.vm
    }

    @After
    fun tearDown() {
        activity.destroy()
    }

    /**
     * amountCents is in cents, so 12_00 is 12.00 and 6_000_00 is 6,000.00; occurredAt is the
     * current time in milliseconds.
     */
    private fun expense(amountCents: Long, note: String = "打印纸") = JSONObject().put("category", "办公采购").put("merchant", "文具店")
        .put("note", note).put("amountCents", amountCents).put("occurredAt", System.currentTimeMillis())

    /** An expense confirmed into the ledger, a claim built from it, and the claim submitted. */
    private fun submittedClaim(amountCents: Long): Pair<ClaimEntity, AppUiState> {
        val note = "打印纸 " + UUID.randomUUID()
        // single throws unless exactly one expense carries this note, and the random UUID suffix
        // keeps the match to this call's expense.
        val expenseId = vm.confirm("CREATE_EXPENSE", expense(amountCents, note)).expenses.single { it.note == note }.id
        val built = vm.confirm("CREATE_CLAIM", JSONObject().put("title", "办公用品").put("payee", "张三").put("purpose", "办公")
            .put("expenseIds", JSONArray().put(expenseId)))
        // The claim is found through the claimItems row linking it to this expense, because every
        // call uses the same title.
        val claim = built.claims.single { c -> built.claimItems.any { it.claimId == c.id && it.expenseId == expenseId } }
        // The version sent is the one read from the state CREATE_CLAIM returned.
        val state = vm.confirm("SUBMIT_CLAIM", JSONObject().put("id", claim.id).put("version", claim.version))
        // Returns the claim as it stands after the submit, together with the whole state, so
        // callers can check both status and issues.
        return state.claims.single { it.id == claim.id } to state
    }

    @Test
    fun expenseBecomesAClaimThatIsSubmitted() {
        assertEquals("SUBMITTED", submittedClaim(12_00).first.status)
    }

    @Test
    fun attachmentRuleRefusesSubmission() {
        // At 5,000.00 yuan the ledger's rules ask for a receipt, and this expense has none.
        val (claim, state) = submittedClaim(6_000_00)
        // 6,000.00 is over the 5,000.00 threshold, so the refused claim stays DRAFT.
        assertEquals("DRAFT", claim.status)
        // single also asserts that exactly one issue is reported.
        assertTrue(state.issues.single().message.endsWith("单笔达到附件阈值时需附票据或附件"))
    }

    @Test
    fun keptDraftComesBackToTheAssistant() {
        vm.saveAndReturnDraft("EXPENSE", null, null, expense(88_00), UUID.randomUUID().toString())
        // settle's returned state is read, so the assertions see the state after the draft is
        // handed back.
        val state = vm.settle()
        val session = state.editSessions.single { it.id == state.assistantSessionId }
        // The last recorded route request must be the assistant page.
        assertEquals("assistant", routeRequests.last())
        assertEquals(88_00L, JSONObject(session.valuesJson).getLong("amountCents"))
        assertEquals("草稿已带回，可以继续补充或修改。", state.conversation.last().content)
    }
}
