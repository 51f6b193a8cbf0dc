/*
 * Runs a single application write inside a Room transaction, choosing by kind between the DAO's
 * application insert adapter and its application update adapter. Each call begins the DAO
 * database's transaction, executes the one statement, marks the transaction successful and ends it
 * in a finally block, then returns Unit so a Kotlin caller gets a value.
 */
package app.claim;

import androidx.room.RoomDatabase;
import kotlin.Unit;

import java.util.concurrent.Callable;

public final class EntityWriteCallable implements Callable {
    public final WorkflowDao dao;
    public final ApplicationEntity entity;
    public final int kind;

    public EntityWriteCallable(WorkflowDao workflowDao, ApplicationEntity applicationEntity, int i) {
        this.kind = i;
        this.dao = workflowDao;
        this.entity = applicationEntity;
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
                    workflowDao.applicationInsertAdapter.insert(this.entity);
                    roomDatabase.setTransactionSuccessful();
                } finally {
                    // Ending in finally means a write that throws before setTransactionSuccessful
                    // is rolled back and its exception still reaches the caller.
                    roomDatabase.endTransaction();
                }
                return Unit.INSTANCE;
            }
            default: {
                WorkflowDao workflowDao = this.dao;
                RoomDatabase roomDatabase = workflowDao.database;
                roomDatabase.beginTransaction();
                try {
                    workflowDao.applicationUpdateAdapter.handle(this.entity);
                    roomDatabase.setTransactionSuccessful();
                } finally {
                    roomDatabase.endTransaction();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
