/*
 * Runs a Room query and turns its cursor into entity objects, with kind choosing both the row type
 * and the result's shape. call passes each row to read, which builds one entity from named columns
 * with the helpers s, ns, l and nl. call then returns either the whole list or its first element.
 * The finally block always closes the cursor, and it also releases the query unless the kind is
 * one whose query is kept.
 */
package app.claim;

import android.database.Cursor;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * One Room query callable for every read of WorkflowDao; the kind picks the row type and whether one row
 * (or null) or a list comes back. Kinds 0, 5-9, 21-23, 25-27 back Flows and keep their query for re-runs.
 */
public final class DaoQueryCallable implements Callable<Object> {
    public final WorkflowDao dao;
    public final RoomSQLiteQuery query;
    public final int kind;

    public DaoQueryCallable(WorkflowDao workflowDao, RoomSQLiteQuery roomSQLiteQuery, int i) {
        this.dao = workflowDao;
        this.query = roomSQLiteQuery;
        this.kind = i;
    }

    @Override
    public Object call() {
        Cursor c = DBUtil.query(dao.database, query, false, null);
        try {
            // Kind 10 reads only the first column of the first row as a string, giving null for no
            // rows or for SQL NULL. The finally block still closes the cursor and releases the
            // query.
            if (kind == 10) return c.moveToFirst() && !c.isNull(0) ? c.getString(0) : null;
            // Every other kind reads all rows into a list sized to the cursor's count before the
            // return shape is chosen.
            List<Object> rows = new ArrayList<>(c.getCount());
            while (c.moveToNext()) rows.add(read(c));
            switch (kind) {
                case 1: case 2: case 3: case 4: case 11: case 12: case 17: case 24: case 27:
                    // Single-row kinds return the first row read, or null when nothing matched;
                    // any further rows are read and then dropped.
                    return rows.isEmpty() ? null : rows.get(0);
                default:
                    return rows;
            }
        } finally {
            c.close();
            switch (kind) {
                // These kinds leave their query unreleased so it can run again; every other kind,
                // including 10, releases it after one use. Kind 27 is both kept here and returned
                // as a single row.
                case 0: case 5: case 6: case 7: case 8: case 9: case 21: case 22: case 23: case 25: case 26: case 27:
                    break;
                default:
                    query.release();
            }
        }
    }

    /**
     * Maps kind to a row type. Kind 27 and any unlisted kind fall to the default, so kind 27
     * builds a ValidationRulesEntity.
     */
    private Object read(Cursor c) {
        switch (kind) {
            case 0: case 1: case 18:
                // Nullable columns go through ns and nl; formSchemaVersion is read as a long and
                // narrowed to int.
                return new EditSessionEntity(s(c, "id"), s(c, "spaceId"), s(c, "actorId"), s(c, "objectType"), ns(c, "targetId"), nl(c, "baseVersion"),
                        (int) l(c, "formSchemaVersion"), s(c, "valuesJson"), ns(c, "parentSessionId"), l(c, "localRevision"), s(c, "writerToken"), s(c, "state"), l(c, "updatedAt"));
            case 2: case 20: case 21:
                return new ExpenseEntity(s(c, "id"), s(c, "category"), s(c, "merchant"), l(c, "amountCents"), l(c, "occurredAt"), ns(c, "invoiceNumber"), s(c, "note"),
                        ns(c, "attachmentUri"), s(c, "status"), l(c, "createdAt"), s(c, "invoiceType"), s(c, "fieldsJson"), s(c, "currency"), l(c, "version"));
            case 3: case 25:
                return new AuditLogEntity(s(c, "id"), s(c, "operationId"), s(c, "objectType"), s(c, "objectId"), s(c, "action"), s(c, "summary"), l(c, "createdAt"));
            case 4: case 19: case 22:
                return new ClaimEntity(s(c, "id"), s(c, "number"), s(c, "title"), l(c, "totalCents"), s(c, "status"), nl(c, "submittedAt"), l(c, "version"), l(c, "createdAt"),
                        ns(c, "applicationId"), s(c, "purpose"), s(c, "payee"), s(c, "paymentReference"), nl(c, "paidAt"), s(c, "fieldsJson"));
            case 5: case 11:
                return new ApplicationEntity(s(c, "id"), s(c, "number"), s(c, "title"), s(c, "reason"), s(c, "department"), s(c, "applicant"), s(c, "detailsJson"),
                        s(c, "tripsJson"), l(c, "totalCents"), s(c, "status"), l(c, "version"), l(c, "createdAt"), s(c, "fieldsJson"));
            case 6: case 12: case 13:
                return new InvoiceEntity(s(c, "id"), ns(c, "expenseId"), s(c, "number"), s(c, "invoiceCode"), s(c, "type"), s(c, "typeCode"), l(c, "amountCents"), s(c, "date"),
                        s(c, "seller"), s(c, "buyer"), s(c, "buyerTaxNo"), l(c, "taxCents"), s(c, "checkCode"), s(c, "sourceUri"), s(c, "fileHash"), s(c, "verificationCode"),
                        s(c, "verificationMessage"), s(c, "requestCode"), s(c, "source"), s(c, "detailsJson"), l(c, "version"), l(c, "createdAt"), s(c, "fieldsJson"));
            case 7: case 15:
                return new AttachmentEntity(s(c, "id"), s(c, "expenseId"), s(c, "name"), s(c, "uri"), s(c, "mimeType"), l(c, "sizeBytes"), s(c, "sha256"), l(c, "createdAt"));
            case 8: case 16: case 17:
                // enabled is stored as an integer, and any non-zero value reads as true.
                return new BusinessRuleEntity(s(c, "id"), s(c, "name"), s(c, "scope"), s(c, "field"), s(c, "operator"), s(c, "value"), s(c, "category"), s(c, "severity"),
                        l(c, "enabled") != 0, s(c, "sourceText"), s(c, "source"), l(c, "version"), l(c, "createdAt"));
            case 9:
                return new ChatEntity(s(c, "id"), s(c, "scope"), s(c, "author"), s(c, "content"), s(c, "source"), s(c, "actionJson"), l(c, "createdAt"));
            case 14: case 26:
                return new ClaimItemEntity(s(c, "claimId"), s(c, "expenseId"), l(c, "requestedAmountCents"), s(c, "differenceReason"), l(c, "version"));
            case 23: case 24:
                return new ApprovalEntity(s(c, "id"), s(c, "claimId"), s(c, "action"), s(c, "comment"), s(c, "actorRole"), l(c, "createdAt"));
            default:
                // Integer flags become booleans through != 0: merchantRequired 1 gives true and 0
                // gives false. minimumClaimItems is narrowed to int.
                return new ValidationRulesEntity(s(c, "id"), l(c, "attachmentThresholdCents"), l(c, "singleExpenseLimitCents"), l(c, "duplicateInvoiceEnabled") != 0,
                        l(c, "merchantRequired") != 0, l(c, "noteRequired") != 0, (int) l(c, "minimumClaimItems"), l(c, "digitalInvoiceOnly") != 0, l(c, "updatedAt"));
        }
    }

    private static String s(Cursor c, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the result has no such
        // column, so each query must select every column its row type reads.
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    private static String ns(Cursor c, String column) {
        int i = c.getColumnIndexOrThrow(column);
        // Returns null for SQL NULL instead of reading the value.
        return c.isNull(i) ? null : c.getString(i);
    }

    private static long l(Cursor c, String column) {
        return c.getLong(c.getColumnIndexOrThrow(column));
    }

    private static Long nl(Cursor c, String column) {
        int i = c.getColumnIndexOrThrow(column);
        // Boxes the value so that SQL NULL becomes a null Long rather than 0.
        return c.isNull(i) ? null : c.getLong(i);
    }
}
