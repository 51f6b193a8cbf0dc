/*
 * Runs a single edit-session write inside a Room transaction, choosing by kind between the DAO's
 * edit-session insert adapter and its edit-session update adapter. Each call begins the DAO
 * database's transaction, executes the one statement, marks the transaction successful and ends it
 * in a finally block, then returns Unit so a Kotlin caller gets a value.
 */
package app.claim;

import androidx.room.RoomDatabase;
import kotlin.Unit;

import java.util.concurrent.Callable;

public final class EntityInsertCallable implements Callable {
    public final WorkflowDao dao;
    public final EditSessionEntity entity;
    public final int kind;

    public EntityInsertCallable(WorkflowDao workflowDao, EditSessionEntity editSessionEntity, int i) {
        this.kind = i;
        this.dao = workflowDao;
        this.entity = editSessionEntity;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Kind 0 inserts; every other value, negative ones included, takes the update branch.
        switch (this.kind) {
            case 0: {
                WorkflowDao workflowDao = this.dao;
                RoomDatabase roomDatabase = workflowDao.database;
                roomDatabase.beginTransaction();
                try {
                    workflowDao.editSessionInsertAdapter.insert(this.entity);
                    roomDatabase.setTransactionSuccessful();
                } finally {
                    // Ending in finally means a write that throws before setTransactionSuccessful
                    // is rolled back and its exception still propagates to the caller.
                    roomDatabase.endTransaction();
                }
                return Unit.INSTANCE;
            }
            default: {
                WorkflowDao workflowDao = this.dao;
                RoomDatabase roomDatabase = workflowDao.database;
                roomDatabase.beginTransaction();
                try {
                    workflowDao.editSessionUpdateAdapter.handle(this.entity);
                    roomDatabase.setTransactionSuccessful();
                } finally {
                    roomDatabase.endTransaction();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
