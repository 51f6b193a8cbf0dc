/*
 * Tests the Room-backed repository and its DAO directly, with no UI involved. The tests cover
 * upgrading a hand-built version-1 database, saving an expense with its invoice, and writing only
 * once when an operation id repeats. They also cover creating and submitting a claim, and refusing
 * a transition from DRAFT straight to PAID. The migration test writes the old schema with plain
 * SQLiteDatabase first. It then reads the rows back through the DAO and expects the open database
 * to report version 11.
 */
package com.smd.aiexpense

import android.database.sqlite.SQLiteDatabase
import app.claim.ClaimActionHandler
import app.claim.SuccessResult
import app.claim.ValidationErrors
import app.claim.claimCreateCoroutine
import app.claim.createExpenseWithInvoice
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    /**
     * A getter, so each access returns the application of the test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication() as ExpenseApplication

    /**
     * Saves a 3500-cent taxi expense dated one day back with invoice INV-77. Callers choose the
     * operation id, and reusing one is what the idempotency test checks.
     */
    private suspend fun saveExpense(operationId: String) = app.repository.createExpenseWithInvoice(
        operationId, "Taxi to airport", "City Cab", 3500, System.currentTimeMillis() - 86_400_000, "INV-77",
        "市内交通", null, "UNSPECIFIED", """{"consumeLocation":"Beijing"}""",
    )

    @Test
    fun version1DatabaseMigratesTo11AndKeepsItsRows() {
        // The same file name the app's database uses. mkdirs makes sure its directory exists
        // before SQLite creates the file.
        val file = app.getDatabasePath("ai-expense.db").apply { parentFile?.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE expenses (id TEXT NOT NULL PRIMARY KEY, category TEXT NOT NULL, merchant TEXT NOT NULL, amountCents INTEGER NOT NULL, occurredAt INTEGER NOT NULL, invoiceNumber TEXT, note TEXT NOT NULL, attachmentUri TEXT, status TEXT NOT NULL, createdAt INTEGER NOT NULL)")
            db.execSQL("CREATE TABLE claims (id TEXT NOT NULL PRIMARY KEY, number TEXT NOT NULL, title TEXT NOT NULL, totalCents INTEGER NOT NULL, status TEXT NOT NULL, submittedAt INTEGER, version INTEGER NOT NULL, createdAt INTEGER NOT NULL)")
            db.execSQL("CREATE TABLE claim_items (claimId TEXT NOT NULL, expenseId TEXT NOT NULL, PRIMARY KEY(claimId, expenseId))")
            db.execSQL("CREATE TABLE approvals (id TEXT NOT NULL PRIMARY KEY, claimId TEXT NOT NULL, action TEXT NOT NULL, comment TEXT NOT NULL, actorRole TEXT NOT NULL, createdAt INTEGER NOT NULL)")
            db.execSQL("CREATE TABLE audit_logs (id TEXT NOT NULL PRIMARY KEY, operationId TEXT NOT NULL, objectType TEXT NOT NULL, objectId TEXT NOT NULL, action TEXT NOT NULL, summary TEXT NOT NULL, createdAt INTEGER NOT NULL)")
            // One CLAIMED expense of 12500 cents, linked through claim_items to a DRAFT claim
            // totalling the same amount.
            db.execSQL("INSERT INTO expenses VALUES ('e1', 'TRAVEL', 'Rail', 12500, 1700000000000, 'INV-1', '', NULL, 'CLAIMED', 1700000000000)")
            db.execSQL("INSERT INTO claims VALUES ('c1', 'BX-1', 'Trip', 12500, 'DRAFT', NULL, 1, 1700000000000)")
            db.execSQL("INSERT INTO claim_items VALUES ('c1', 'e1')")
            // Marks the file as schema version 1. use closes it before the repository opens it.
            db.version = 1
        }
        val dao = app.repository.dao
        runBlocking {
            assertEquals(12500L, dao.getExpense("e1")!!.amountCents)
            // A claim from the old schema must read back with fieldsJson "{}".
            assertEquals("{}", dao.getClaim("c1")!!.fieldsJson)
            // Each item's requested amount must equal its expense's amount: 12500 here.
            assertEquals(12500L, dao.getClaimItems("c1").single().requestedAmountCents)
            // The old expense's invoice number must now be an invoice row with id "legacy-e1"
            // pointing back at e1.
            assertEquals("e1", dao.getInvoice("legacy-e1")!!.expenseId)
        }
        // Reads the version of the database the application actually opened.
        assertEquals(11, app.database.openHelper.readableDatabase.version)
    }

    @Test
    fun savesAnExpenseWithItsInvoice() = runBlocking {
        val saved = saveExpense("op-1") as SuccessResult
        val expense = app.repository.dao.getExpense(saved.id)!!
        assertEquals(3500L, expense.amountCents)
        // Looked up by expense id, the expense's only invoice carries the number passed in.
        assertEquals("INV-77", app.repository.dao.findInvoices(saved.id).single().number)
    }

    @Test
    fun anOperationIdAppliedTwiceWritesOnce() = runBlocking {
        val first = saveExpense("op-1") as SuccessResult
        // The second call with op-1 returns the first call's id rather than creating a new
        // expense.
        val second = saveExpense("op-1") as SuccessResult
        assertEquals(first.id, second.id)
        // The first emission of the expense flow holds exactly one row.
        assertEquals(1, (app.repository.expensesFlow.first() as List<*>).size)
    }

    @Test
    fun createsAndSubmitsAClaim() = runBlocking {
        val repository = app.repository
        val expenseId = (saveExpense("op-1") as SuccessResult).id
        val claimId = (repository.claimCreateCoroutine("op-2", listOf(expenseId), "Airport trip", "Li Lei", null, "Client visit") as SuccessResult).id
        // Creating the claim already marks its expense CLAIMED while the claim is still a draft.
        assertEquals("CLAIMED", repository.dao.getExpense(expenseId)!!.status)
        // The handler is invoked at once. Its first argument is the target status and its third is
        // the operation id.
        val submitted = ClaimActionHandler("SUBMITTED", repository, "op-3", claimId, 1L, "", "")()
        assertTrue(submitted.toString(), submitted is SuccessResult)
        val claim = repository.dao.getClaim(claimId)!!
        assertEquals("SUBMITTED", claim.status)
        // The total is the sum of the claim's items, which here is the single 3500-cent expense.
        assertEquals(3500L, claim.totalCents)
    }

    @Test
    fun refusesAClaimTransitionTheRulesForbid() = runBlocking {
        val repository = app.repository
        val expenseId = (saveExpense("op-1") as SuccessResult).id
        val claimId = (repository.claimCreateCoroutine("op-2", listOf(expenseId), "Airport trip", "Li Lei", null, "Client visit") as SuccessResult).id
        // A DRAFT claim cannot go straight to PAID, even with a payment reference.
        val result = ClaimActionHandler("PAID", repository, "op-3", claimId, 1L, "", "REF-1")() as ValidationErrors
        assertEquals("state.invalid", result.issues.single().code)
        // The refusal leaves the stored status unchanged.
        assertEquals("DRAFT", repository.dao.getClaim(claimId)!!.status)
    }
}
