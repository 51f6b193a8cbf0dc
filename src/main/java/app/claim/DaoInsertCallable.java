/*
 * Writes one entity through the DAO insert adapter chosen by kind, inside a Room transaction, and
 * returns Unit.
 */
package app.claim;

import androidx.room.RoomDatabase;
import kotlin.Unit;
import java.util.concurrent.Callable;

/** Inserts one row in its own transaction: kind 1 a chat message, 3 an approval, 4 an audit log. */
public final class DaoInsertCallable implements Callable<Object> {
    public final WorkflowDao dao;
    public final Object entity;
    public final int kind;

    public DaoInsertCallable(WorkflowDao workflowDao, Object obj, int i) {
        this.dao = workflowDao;
        this.entity = obj;
        this.kind = i;
    }

    @Override
    public Object call() {
        RoomDatabase roomDatabase = dao.database;
        roomDatabase.beginTransaction();
        try {
            switch (kind) {
                case 1: dao.chatInsertAdapter.insert(entity); break;
                case 3: dao.approvalInsertAdapter.insert(entity); break;
                // Any kind other than 1 or 3, for example 4 or 0, goes to the audit adapter.
                default: dao.auditInsertAdapter.insert(entity);
            }
            // The transaction is marked successful only after insert returns; if insert throws,
            // endTransaction in the finally block rolls it back.
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
        return Unit.INSTANCE;
    }
}
