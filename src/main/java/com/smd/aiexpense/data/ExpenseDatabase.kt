/*
 * Declares the Room database over twelve entity tables at schema version 11, without schema
 * export; ExpenseDatabase_Impl implements it. The companion holds one ExpenseDatabaseMigration per
 * upgrade from version 1 to 11. Each is built from a source version, a target version and a step
 * number.
 */
package com.smd.aiexpense.data

import androidx.room.Database
import androidx.room.RoomDatabase
import app.claim.*

@Database(
    entities = [ExpenseEntity::class, ClaimEntity::class, ClaimItemEntity::class, ApprovalEntity::class, AuditLogEntity::class,
        ValidationRulesEntity::class, ApplicationEntity::class, InvoiceEntity::class, AttachmentEntity::class,
        BusinessRuleEntity::class, ChatEntity::class, EditSessionEntity::class],
    version = 11,
    exportSchema = false,
)
abstract class ExpenseDatabase : RoomDatabase() {
    abstract fun dao(): WorkflowDao
    // Both extra accessors return the very object dao() returns, so rule and change code share the
    // one WorkflowDao.
    fun ruleDao(): WorkflowDao = dao()
    fun changeDao(): WorkflowDao = dao()

    companion object {
        // Step n of ExpenseDatabaseMigration upgrades version n; step 0 (fieldsJson) must follow step 5, so it is last.
        @JvmField val MIGRATION_1_2 = ExpenseDatabaseMigration(1, 2, 1)
        @JvmField val MIGRATION_2_3 = ExpenseDatabaseMigration(2, 3, 2)
        @JvmField val MIGRATION_3_4 = ExpenseDatabaseMigration(3, 4, 3)
        @JvmField val MIGRATION_4_5 = ExpenseDatabaseMigration(4, 5, 4)
        @JvmField val MIGRATION_5_6 = ExpenseDatabaseMigration(5, 6, 5)
        @JvmField val MIGRATION_6_7 = ExpenseDatabaseMigration(6, 7, 6)
        @JvmField val MIGRATION_7_8 = ExpenseDatabaseMigration(7, 8, 7)
        @JvmField val MIGRATION_8_9 = ExpenseDatabaseMigration(8, 9, 8)
        @JvmField val MIGRATION_9_10 = ExpenseDatabaseMigration(9, 10, 9)
        @JvmField val MIGRATION_10_11 = ExpenseDatabaseMigration(10, 11, 0)
    }
}
