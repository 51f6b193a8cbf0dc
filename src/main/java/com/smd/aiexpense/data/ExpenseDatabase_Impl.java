/*
 * Implements ExpenseDatabase by hand. createOpenHelper wires a RoomOpenHelper whose delegate
 * builds every table and index from SCHEMA on a new file, drops each name in TABLES when Room
 * falls back to destructive migration, and on each open stores the connection, enables foreign
 * keys and starts invalidation tracking. createInvalidationTracker watches the same TABLES list,
 * so Room flows over any of the twelve tables re-query after writes. clearAllTables empties those
 * tables in one transaction, and dao() hands out one shared WorkflowDao. TABLES and SCHEMA must
 * stay in step: a table present only in SCHEMA is never tracked, dropped or cleared.
 */
package com.smd.aiexpense.data;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import app.claim.WorkflowDao;
import java.util.HashMap;

/** Hand-written in the form room-compiler generates; the schema is the one MIGRATION_1_2..MIGRATION_10_11 reach. */
public final class ExpenseDatabase_Impl extends ExpenseDatabase {
    /**
     * Order matters: expenses comes before invoices and attachments, whose rows reference it, so
     * the backward walk in clearAllTables deletes those children first.
     */
    private static final String[] TABLES = {"expenses", "claims", "claim_items", "approvals", "audit_logs", "validation_rules",
            "applications", "invoices", "attachments", "business_rules", "chat_messages", "edit_sessions"};
    /**
     * The statements run in this order, so each table exists before its indexes are created, and
     * IF NOT EXISTS makes a rerun over existing objects do nothing. The unique index allows one
     * edit session per space, actor, object type and target. SQLite treats NULLs as distinct in a
     * unique index, so rows whose targetId is null never collide on it.
     */
    private static final String[] SCHEMA = {
            "CREATE TABLE IF NOT EXISTS `expenses` (`id` TEXT NOT NULL, `category` TEXT NOT NULL, `merchant` TEXT NOT NULL, `amountCents` INTEGER NOT NULL, `occurredAt` INTEGER NOT NULL, `invoiceNumber` TEXT, `note` TEXT NOT NULL, `attachmentUri` TEXT, `status` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `invoiceType` TEXT NOT NULL DEFAULT 'UNSPECIFIED', `fieldsJson` TEXT NOT NULL DEFAULT '{}', `currency` TEXT NOT NULL DEFAULT 'CNY', `version` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `claims` (`id` TEXT NOT NULL, `number` TEXT NOT NULL, `title` TEXT NOT NULL, `totalCents` INTEGER NOT NULL, `status` TEXT NOT NULL, `submittedAt` INTEGER, `version` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `applicationId` TEXT, `purpose` TEXT NOT NULL DEFAULT '', `payee` TEXT NOT NULL DEFAULT '超级体验账号', `paymentReference` TEXT NOT NULL DEFAULT '', `paidAt` INTEGER, `fieldsJson` TEXT NOT NULL DEFAULT '{}', PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `claim_items` (`claimId` TEXT NOT NULL, `expenseId` TEXT NOT NULL, `requestedAmountCents` INTEGER NOT NULL DEFAULT 0, `differenceReason` TEXT NOT NULL DEFAULT '', `version` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`claimId`, `expenseId`))",
            "CREATE TABLE IF NOT EXISTS `approvals` (`id` TEXT NOT NULL, `claimId` TEXT NOT NULL, `action` TEXT NOT NULL, `comment` TEXT NOT NULL, `actorRole` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `audit_logs` (`id` TEXT NOT NULL, `operationId` TEXT NOT NULL, `objectType` TEXT NOT NULL, `objectId` TEXT NOT NULL, `action` TEXT NOT NULL, `summary` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `validation_rules` (`id` TEXT NOT NULL, `attachmentThresholdCents` INTEGER NOT NULL, `singleExpenseLimitCents` INTEGER NOT NULL, `duplicateInvoiceEnabled` INTEGER NOT NULL, `merchantRequired` INTEGER NOT NULL, `noteRequired` INTEGER NOT NULL, `minimumClaimItems` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `digitalInvoiceOnly` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS applications (id TEXT NOT NULL PRIMARY KEY, number TEXT NOT NULL, title TEXT NOT NULL, reason TEXT NOT NULL, department TEXT NOT NULL, applicant TEXT NOT NULL, detailsJson TEXT NOT NULL, tripsJson TEXT NOT NULL, totalCents INTEGER NOT NULL, status TEXT NOT NULL, version INTEGER NOT NULL, createdAt INTEGER NOT NULL, fieldsJson TEXT NOT NULL DEFAULT '{}')",
            "CREATE TABLE IF NOT EXISTS invoices (id TEXT NOT NULL PRIMARY KEY, expenseId TEXT, number TEXT NOT NULL, invoiceCode TEXT NOT NULL, type TEXT NOT NULL, typeCode TEXT NOT NULL, amountCents INTEGER NOT NULL, date TEXT NOT NULL, seller TEXT NOT NULL, buyer TEXT NOT NULL, buyerTaxNo TEXT NOT NULL, taxCents INTEGER NOT NULL, checkCode TEXT NOT NULL, sourceUri TEXT NOT NULL, fileHash TEXT NOT NULL, verificationCode TEXT NOT NULL, verificationMessage TEXT NOT NULL, requestCode TEXT NOT NULL, source TEXT NOT NULL, detailsJson TEXT NOT NULL, version INTEGER NOT NULL, createdAt INTEGER NOT NULL, fieldsJson TEXT NOT NULL DEFAULT '{}', FOREIGN KEY(expenseId) REFERENCES expenses(id) ON UPDATE NO ACTION ON DELETE RESTRICT)",
            "CREATE INDEX IF NOT EXISTS index_invoices_expenseId ON invoices(expenseId)",
            "CREATE INDEX IF NOT EXISTS index_invoices_number ON invoices(number)",
            "CREATE INDEX IF NOT EXISTS index_invoices_fileHash ON invoices(fileHash)",
            "CREATE TABLE IF NOT EXISTS attachments (id TEXT NOT NULL PRIMARY KEY, expenseId TEXT NOT NULL, name TEXT NOT NULL, uri TEXT NOT NULL, mimeType TEXT NOT NULL, sizeBytes INTEGER NOT NULL, sha256 TEXT NOT NULL, createdAt INTEGER NOT NULL, FOREIGN KEY(expenseId) REFERENCES expenses(id) ON UPDATE NO ACTION ON DELETE RESTRICT)",
            "CREATE INDEX IF NOT EXISTS index_attachments_expenseId ON attachments(expenseId)",
            "CREATE TABLE IF NOT EXISTS business_rules (id TEXT NOT NULL PRIMARY KEY, name TEXT NOT NULL, scope TEXT NOT NULL, field TEXT NOT NULL, operator TEXT NOT NULL, value TEXT NOT NULL, category TEXT NOT NULL, severity TEXT NOT NULL, enabled INTEGER NOT NULL, sourceText TEXT NOT NULL, source TEXT NOT NULL, version INTEGER NOT NULL, createdAt INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS chat_messages (id TEXT NOT NULL PRIMARY KEY, author TEXT NOT NULL, content TEXT NOT NULL, source TEXT NOT NULL, createdAt INTEGER NOT NULL, scope TEXT NOT NULL DEFAULT 'local', actionJson TEXT NOT NULL DEFAULT '')",
            "CREATE TABLE IF NOT EXISTS edit_sessions (id TEXT NOT NULL PRIMARY KEY, spaceId TEXT NOT NULL, actorId TEXT NOT NULL, objectType TEXT NOT NULL, targetId TEXT, baseVersion INTEGER, formSchemaVersion INTEGER NOT NULL, valuesJson TEXT NOT NULL, parentSessionId TEXT, localRevision INTEGER NOT NULL, updatedAt INTEGER NOT NULL, writerToken TEXT NOT NULL DEFAULT '', state TEXT NOT NULL DEFAULT 'ACTIVE')",
            "CREATE UNIQUE INDEX IF NOT EXISTS index_edit_sessions_spaceId_actorId_objectType_targetId ON edit_sessions(spaceId, actorId, objectType, targetId)",
            "CREATE INDEX IF NOT EXISTS index_edit_sessions_updatedAt ON edit_sessions(updatedAt)",
    };
    /**
     * Written once under the lock in dao(); volatile makes the finished object visible to threads
     * that read it without locking.
     */
    private volatile WorkflowDao dao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // 11 is the user_version the helper opens the file at, matching @Database version = 11. An
        // older file is upgraded from its stored version to 11 through the registered migrations.
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(11) {
            @Override public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                // Runs only when SQLite creates a new file; an existing file reaches this schema
                // through migrations instead.
                for (String sql : SCHEMA) db.execSQL(sql);
            }
            @Override public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                for (String table : TABLES) db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
            }
            @Override public void onCreate(@NonNull SupportSQLiteDatabase db) {}
            @Override public void onOpen(@NonNull SupportSQLiteDatabase db) {
                mDatabase = db;
                // SQLite leaves foreign-key enforcement off on every new connection, so it is
                // switched on at each open. Without it, the RESTRICT clauses on invoices and
                // attachments would not be checked.
                db.execSQL("PRAGMA foreign_keys = ON");
                // Starts invalidation tracking on this connection; without it, flows over TABLES
                // would not re-emit after writes.
                internalInitInvalidationTracker(db);
            }
            @NonNull @Override public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        };
        // The identity hash is written to Room's master table when the file is created and
        // compared on every open. An existing file with a different hash fails to open.
        RoomOpenHelper callback = new RoomOpenHelper(config, delegate, "ai-expense-v11", "ai-expense-v11");
        return config.sqliteOpenHelperFactory.create(
                SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build());
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The empty maps mean no shadow tables and no views, so every name in TABLES is observed
        // directly.
        return new InvalidationTracker(this, new HashMap<>(), new HashMap<>(), TABLES);
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the builder allowed main-thread queries,
        // because deleting every row blocks.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        // The deferred foreign-key check holds only inside a transaction; Room's own transaction tells the
        // invalidation tracker at its end, so open flows see the emptied tables.
        super.beginTransaction();
        try {
            db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            // Walks TABLES backwards so invoices and attachments go before expenses. SQLite
            // applies ON DELETE RESTRICT at once even under deferred checks, so deleting expenses
            // first would fail while children remain.
            for (int i = TABLES.length - 1; i >= 0; i--) db.execSQL("DELETE FROM `" + TABLES[i] + "`");
            // Without this mark, endTransaction rolls back, so no table stays cleared if any
            // DELETE threw.
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public WorkflowDao dao() {
        // Double-checked locking: the unlocked read skips the lock once the DAO exists. The second
        // check inside the lock stops two threads that both saw null from building two DAOs.
        if (dao == null) {
            synchronized (this) {
                if (dao == null) dao = new WorkflowDao(this);
            }
        }
        return dao;
    }
}
