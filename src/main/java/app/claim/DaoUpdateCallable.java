/*
 * Writes a new actionJson into the chat_messages row whose id matches. The work is wrapped in a
 * Callable so that a coroutine or executor can run it against the RoomDatabase of the given
 * WorkflowDao.
 */
package app.claim;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;
import java.util.concurrent.Callable;

/** Sets one chat message's actionJson. */
public final class DaoUpdateCallable implements Callable<Object> {
    public final WorkflowDao dao;
    public final String actionJson;
    public final String id;

    public DaoUpdateCallable(WorkflowDao workflowDao, String actionJson, String id) {
        this.dao = workflowDao;
        this.actionJson = actionJson;
        this.id = id;
    }

    @Override
    public Object call() throws Exception {
        RoomDatabase roomDatabase = dao.database;
        SupportSQLiteStatement statement = roomDatabase.compileStatement("UPDATE chat_messages SET actionJson = ? WHERE id = ?");
        statement.bindString(1, actionJson);
        statement.bindString(2, id);
        // The statement is compiled and bound before the transaction opens. The finally block ends
        // the transaction and closes the statement even when the update throws, so a failure rolls
        // back and propagates.
        roomDatabase.beginTransaction();
        try {
            statement.executeUpdateDelete();
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
            statement.close();
        }
        // Unit is returned whether zero or one row changed; the affected-row count is dropped.
        return Unit.INSTANCE;
    }
}
