/*
 * Builds one top-level dependency per call, chosen by the id given at construction, and returns it
 * as Any, so callers must cast it. Each call builds a new instance.
 */
package app.assistant

import androidx.room.Room
import app.claim.ExpenseRepository
import com.smd.aiexpense.ExpenseApplication
import com.smd.aiexpense.data.ExpenseDatabase

/** 生成顶层依赖：0 为数据库，其余为仓库。 */
class ExpenseComponentFactory(
    private val app: ExpenseApplication,
    private val id: Int,
) : () -> Any {
    override fun invoke(): Any =
        when (id) {
            // Id 0 opens the Room database file with migrations chained from schema 1 to 11, so a
            // device at any of these versions upgrades step by step.
            0 ->
                Room.databaseBuilder(
                    app.applicationContext,
                    ExpenseDatabase::class.java,
                    "ai-expense.db",
                )
                    .addMigrations(
                        ExpenseDatabase.MIGRATION_1_2,
                        ExpenseDatabase.MIGRATION_2_3,
                        ExpenseDatabase.MIGRATION_3_4,
                        ExpenseDatabase.MIGRATION_4_5,
                        ExpenseDatabase.MIGRATION_5_6,
                        ExpenseDatabase.MIGRATION_6_7,
                        ExpenseDatabase.MIGRATION_7_8,
                        ExpenseDatabase.MIGRATION_8_9,
                        ExpenseDatabase.MIGRATION_9_10,
                        ExpenseDatabase.MIGRATION_10_11,
                    )
                    .build()
            else -> ExpenseRepository(app.database)
        }
}
