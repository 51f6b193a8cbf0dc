/*
 * Applies one schema upgrade step through Room's Migration hook. Room matches each instance by its
 * start and end versions, while the separate `version` number chooses which SQL `migrate` runs.
 * Steps add NOT NULL columns with defaults so existing rows stay valid, create tables and indexes,
 * copy expense invoice data into invoices, rebuild invoices, and deduplicate edit sessions.
 * Several steps read or alter tables and columns that other steps create, so each must run against
 * the schema those steps leave.
 */
package app.claim

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

// One class serves every schema step; `version` picks the step this instance applies.
class ExpenseDatabaseMigration(startVersion: Int, endVersion: Int, val version: Int) :
    Migration(startVersion, endVersion) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Only the step number chooses the branch; any value outside 0 through 8 falls to the last
        // branch, which adds actionJson to chat_messages.
        when (version) {
            // Existing rows in all three tables get the empty JSON object '{}' because the column
            // is NOT NULL.
            0 -> listOf("claims", "applications", "invoices").forEach { db.execSQL("ALTER TABLE $it ADD COLUMN fieldsJson TEXT NOT NULL DEFAULT '{}' ") }
            // IF NOT EXISTS makes this step do nothing when the table is already present; flags
            // are stored as INTEGER and limits as whole cents.
            1 -> db.execSQL("CREATE TABLE IF NOT EXISTS `validation_rules` (\n                        `id` TEXT NOT NULL,\n                        `attachmentThresholdCents` INTEGER NOT NULL,\n                        `singleExpenseLimitCents` INTEGER NOT NULL,\n                        `duplicateInvoiceEnabled` INTEGER NOT NULL,\n                        `merchantRequired` INTEGER NOT NULL,\n                        `noteRequired` INTEGER NOT NULL,\n                        `minimumClaimItems` INTEGER NOT NULL,\n                        `updatedAt` INTEGER NOT NULL,\n                        PRIMARY KEY(`id`)\n                    )")
            2 -> {
                // Existing expenses read 'UNSPECIFIED', and existing rule rows get
                // digitalInvoiceOnly off (0).
                db.execSQL("ALTER TABLE `expenses` ADD COLUMN `invoiceType` TEXT NOT NULL DEFAULT 'UNSPECIFIED'")
                db.execSQL("ALTER TABLE `validation_rules` ADD COLUMN `digitalInvoiceOnly` INTEGER NOT NULL DEFAULT 0")
            }
            3 -> {
                // The currency and version defaults match ExpenseEntity's constructor defaults,
                // 'CNY' and 1.
                db.execSQL("ALTER TABLE expenses ADD COLUMN fieldsJson TEXT NOT NULL DEFAULT '{}'")
                db.execSQL("ALTER TABLE expenses ADD COLUMN currency TEXT NOT NULL DEFAULT 'CNY'")
                db.execSQL("ALTER TABLE expenses ADD COLUMN version INTEGER NOT NULL DEFAULT 1")
                // applicationId and paidAt have no default, so they stay NULL on existing claims.
                db.execSQL("ALTER TABLE claims ADD COLUMN applicationId TEXT")
                db.execSQL("ALTER TABLE claims ADD COLUMN purpose TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE claims ADD COLUMN payee TEXT NOT NULL DEFAULT '超级体验账号'")
                db.execSQL("ALTER TABLE claims ADD COLUMN paymentReference TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE claims ADD COLUMN paidAt INTEGER")
                db.execSQL("CREATE TABLE applications (id TEXT NOT NULL PRIMARY KEY, number TEXT NOT NULL, title TEXT NOT NULL, reason TEXT NOT NULL, department TEXT NOT NULL, applicant TEXT NOT NULL, detailsJson TEXT NOT NULL, tripsJson TEXT NOT NULL, totalCents INTEGER NOT NULL, status TEXT NOT NULL, version INTEGER NOT NULL, createdAt INTEGER NOT NULL)")
                // ON DELETE RESTRICT refuses to delete an expense that still has invoices while
                // foreign key enforcement is on. Here expenseId is NOT NULL; step 5 relaxes it.
                db.execSQL("CREATE TABLE invoices (id TEXT NOT NULL PRIMARY KEY, expenseId TEXT NOT NULL, number TEXT NOT NULL, invoiceCode TEXT NOT NULL, type TEXT NOT NULL, typeCode TEXT NOT NULL, amountCents INTEGER NOT NULL, date TEXT NOT NULL, seller TEXT NOT NULL, buyer TEXT NOT NULL, buyerTaxNo TEXT NOT NULL, taxCents INTEGER NOT NULL, checkCode TEXT NOT NULL, sourceUri TEXT NOT NULL, fileHash TEXT NOT NULL, verificationCode TEXT NOT NULL, verificationMessage TEXT NOT NULL, requestCode TEXT NOT NULL, source TEXT NOT NULL, detailsJson TEXT NOT NULL, version INTEGER NOT NULL, createdAt INTEGER NOT NULL, FOREIGN KEY(expenseId) REFERENCES expenses(id) ON UPDATE NO ACTION ON DELETE RESTRICT)")
                db.execSQL("CREATE INDEX index_invoices_expenseId ON invoices(expenseId)")
                db.execSQL("CREATE INDEX index_invoices_number ON invoices(number)")
                db.execSQL("CREATE INDEX index_invoices_fileHash ON invoices(fileHash)")
                db.execSQL("CREATE TABLE attachments (id TEXT NOT NULL PRIMARY KEY, expenseId TEXT NOT NULL, name TEXT NOT NULL, uri TEXT NOT NULL, mimeType TEXT NOT NULL, sizeBytes INTEGER NOT NULL, sha256 TEXT NOT NULL, createdAt INTEGER NOT NULL, FOREIGN KEY(expenseId) REFERENCES expenses(id) ON UPDATE NO ACTION ON DELETE RESTRICT)")
                db.execSQL("CREATE INDEX index_attachments_expenseId ON attachments(expenseId)")
                db.execSQL("CREATE TABLE business_rules (id TEXT NOT NULL PRIMARY KEY, name TEXT NOT NULL, scope TEXT NOT NULL, field TEXT NOT NULL, operator TEXT NOT NULL, value TEXT NOT NULL, category TEXT NOT NULL, severity TEXT NOT NULL, enabled INTEGER NOT NULL, sourceText TEXT NOT NULL, source TEXT NOT NULL, version INTEGER NOT NULL, createdAt INTEGER NOT NULL)")
                db.execSQL("CREATE TABLE chat_messages (id TEXT NOT NULL PRIMARY KEY, author TEXT NOT NULL, content TEXT NOT NULL, source TEXT NOT NULL, createdAt INTEGER NOT NULL)")
                // Copies each expense that has a non-empty invoice number into invoices. The
                // values map by position onto the 22 columns declared above, and the new id is
                // 'legacy-' plus the expense id. occurredAt is in milliseconds, so it is divided
                // by 1000 before strftime formats it as YYYY-MM-DD. This step needs
                // expenses.invoiceType, which step 2 adds.
                db.execSQL("INSERT INTO invoices SELECT 'legacy-' || id, id, COALESCE(invoiceNumber,''), '', invoiceType, '', amountCents, strftime('%Y-%m-%d',occurredAt / 1000,'unixepoch'), merchant, '', '', 0, '', COALESCE(attachmentUri,''), '', 'UNVERIFIED', '历史记录，尚未验真', '', '历史迁移', '{}', 1, createdAt FROM expenses WHERE COALESCE(invoiceNumber,'') != ''")
            }
            // All existing chat messages get scope 'local'.
            4 -> db.execSQL("ALTER TABLE chat_messages ADD COLUMN scope TEXT NOT NULL DEFAULT 'local'")
            5 -> {
                // SQLite cannot drop NOT NULL from an existing column, so invoices is rebuilt with
                // expenseId nullable and every other column unchanged and in the same order.
                db.execSQL("CREATE TABLE invoices_new (id TEXT NOT NULL PRIMARY KEY, expenseId TEXT, number TEXT NOT NULL, invoiceCode TEXT NOT NULL, type TEXT NOT NULL, typeCode TEXT NOT NULL, amountCents INTEGER NOT NULL, date TEXT NOT NULL, seller TEXT NOT NULL, buyer TEXT NOT NULL, buyerTaxNo TEXT NOT NULL, taxCents INTEGER NOT NULL, checkCode TEXT NOT NULL, sourceUri TEXT NOT NULL, fileHash TEXT NOT NULL, verificationCode TEXT NOT NULL, verificationMessage TEXT NOT NULL, requestCode TEXT NOT NULL, source TEXT NOT NULL, detailsJson TEXT NOT NULL, version INTEGER NOT NULL, createdAt INTEGER NOT NULL, FOREIGN KEY(expenseId) REFERENCES expenses(id) ON UPDATE NO ACTION ON DELETE RESTRICT)")
                // SELECT * maps columns by position, so both tables must have the same column
                // count and order.
                db.execSQL("INSERT INTO invoices_new SELECT * FROM invoices")
                db.execSQL("DROP TABLE invoices")
                db.execSQL("ALTER TABLE invoices_new RENAME TO invoices")
                // Dropping the old table also removed its indexes, so they are recreated with the
                // same names.
                db.execSQL("CREATE INDEX index_invoices_expenseId ON invoices(expenseId)")
                db.execSQL("CREATE INDEX index_invoices_number ON invoices(number)")
                db.execSQL("CREATE INDEX index_invoices_fileHash ON invoices(fileHash)")
            }
            6 -> {
                // targetId, baseVersion and parentSessionId are nullable; step 7 makes the
                // composite key below unique.
                db.execSQL("CREATE TABLE edit_sessions (id TEXT NOT NULL PRIMARY KEY, spaceId TEXT NOT NULL, actorId TEXT NOT NULL, objectType TEXT NOT NULL, targetId TEXT, baseVersion INTEGER, formSchemaVersion INTEGER NOT NULL, valuesJson TEXT NOT NULL, parentSessionId TEXT, localRevision INTEGER NOT NULL, updatedAt INTEGER NOT NULL)")
                db.execSQL("CREATE INDEX index_edit_sessions_spaceId_actorId_objectType_targetId ON edit_sessions(spaceId, actorId, objectType, targetId)")
                db.execSQL("CREATE INDEX index_edit_sessions_updatedAt ON edit_sessions(updatedAt)")
            }
            7 -> {
                db.execSQL("ALTER TABLE edit_sessions ADD COLUMN writerToken TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE edit_sessions ADD COLUMN state TEXT NOT NULL DEFAULT 'ACTIVE'")
                // Keeps only the highest rowid for each key. For example, of rowids 4, 7 and 9
                // sharing one key, rows 4 and 7 are deleted. This must run before the unique index
                // is created, because creating it fails while duplicates remain.
                db.execSQL("DELETE FROM edit_sessions WHERE rowid NOT IN (SELECT MAX(rowid) FROM edit_sessions GROUP BY spaceId, actorId, objectType, targetId)")
                // SQLite cannot make an index unique in place, so the index is dropped and
                // recreated under the same name.
                db.execSQL("DROP INDEX index_edit_sessions_spaceId_actorId_objectType_targetId")
                db.execSQL("CREATE UNIQUE INDEX index_edit_sessions_spaceId_actorId_objectType_targetId ON edit_sessions(spaceId, actorId, objectType, targetId)")
            }
            8 -> {
                db.execSQL("ALTER TABLE claim_items ADD COLUMN requestedAmountCents INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE claim_items ADD COLUMN differenceReason TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE claim_items ADD COLUMN version INTEGER NOT NULL DEFAULT 1")
                // Each item takes its expense's amountCents, so 1250 stays 1250; COALESCE leaves 0
                // for items with no matching expense.
                db.execSQL("UPDATE claim_items SET requestedAmountCents = COALESCE((SELECT amountCents FROM expenses WHERE expenses.id = claim_items.expenseId), 0)")
            }
            else -> db.execSQL("ALTER TABLE chat_messages ADD COLUMN actionJson TEXT NOT NULL DEFAULT ''")
        }
    }
}
