package com.smd.aiexpense

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import com.smd.aiexpense.data.ExpenseDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    private val app get() = RuntimeEnvironment.getApplication() as ExpenseApplication

    @Test
    fun version1DatabaseMigratesTo11AndKeepsItsRows() {
        val file = app.getDatabasePath("ai-expense.db").apply { parentFile?.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE expenses (id TEXT NOT NULL PRIMARY KEY, category TEXT NOT NULL, merchant TEXT NOT NULL, amountCents INTEGER NOT NULL, occurredAt INTEGER NOT NULL, invoiceNumber TEXT, note TEXT NOT NULL, attachmentUri TEXT, status TEXT NOT NULL, createdAt INTEGER NOT NULL)")
            db.execSQL("CREATE TABLE claims (id TEXT NOT NULL PRIMARY KEY, number TEXT NOT NULL, title TEXT NOT NULL, totalCents INTEGER NOT NULL, status TEXT NOT NULL, submittedAt INTEGER, version INTEGER NOT NULL, createdAt INTEGER NOT NULL)")
            db.execSQL("CREATE TABLE claim_items (claimId TEXT NOT NULL, expenseId TEXT NOT NULL, PRIMARY KEY(claimId, expenseId))")
            db.execSQL("CREATE TABLE approvals (id TEXT NOT NULL PRIMARY KEY, claimId TEXT NOT NULL, action TEXT NOT NULL, comment TEXT NOT NULL, actorRole TEXT NOT NULL, createdAt INTEGER NOT NULL)")
            db.execSQL("CREATE TABLE audit_logs (id TEXT NOT NULL PRIMARY KEY, operationId TEXT NOT NULL, objectType TEXT NOT NULL, objectId TEXT NOT NULL, action TEXT NOT NULL, summary TEXT NOT NULL, createdAt INTEGER NOT NULL)")
            db.execSQL("INSERT INTO expenses VALUES ('e1', 'TRAVEL', 'Rail', 12500, 1700000000000, 'INV-1', '', NULL, 'CLAIMED', 1700000000000)")
            db.execSQL("INSERT INTO claims VALUES ('c1', 'BX-1', 'Trip', 12500, 'DRAFT', NULL, 1, 1700000000000)")
            db.execSQL("INSERT INTO claim_items VALUES ('c1', 'e1')")
            db.version = 1
        }
        val db = Room.databaseBuilder(app, ExpenseDatabase::class.java, "ai-expense.db").addMigrations(
            ExpenseDatabase.MIGRATION_1_2, ExpenseDatabase.MIGRATION_2_3, ExpenseDatabase.MIGRATION_3_4, ExpenseDatabase.MIGRATION_4_5,
            ExpenseDatabase.MIGRATION_5_6, ExpenseDatabase.MIGRATION_6_7, ExpenseDatabase.MIGRATION_7_8, ExpenseDatabase.MIGRATION_8_9,
            ExpenseDatabase.MIGRATION_9_10, ExpenseDatabase.MIGRATION_10_11,
        ).build()
        val dao = db.dao()
        runBlocking {
            assertEquals(12500L, dao.getExpense("e1")!!.amountCents)
            assertEquals("{}", dao.getClaim("c1")!!.fieldsJson)
            assertEquals(12500L, dao.getClaimItems("c1").single().requestedAmountCents)
            assertEquals("e1", dao.getInvoice("legacy-e1")!!.expenseId)
        }
        assertEquals(11, db.openHelper.readableDatabase.version)
    }
}
