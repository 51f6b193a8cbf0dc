/*
 * Supplies Room update statements for seven tables, keyed by a kind fixed at construction, and
 * binds an entity's fields to them. Each statement sets every column, the key included, from the
 * entity and then finds the row by that key in its WHERE clause, so bind fills the SET
 * placeholders in column order and then binds the key again at the trailing placeholders. Room's
 * handle binds the statement and runs it; when no row has the key, nothing changes. UPDATE OR
 * ABORT makes a constraint conflict fail the statement.
 */
package app.claim;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class EntityUpdateAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    /**
     * 0 is edit_sessions, 1 applications, 2 invoices, 3 business_rules, 4 expenses and 5 claims;
     * every other value selects claim_items in both methods. These numbers differ from the insert
     * adapter's (expenses are 9 there and 4 here), so kinds cannot be shared between the two
     * classes.
     */
    public final int kind;

    /**
     * kind is final, so the SQL Room compiles once from createQuery always matches the bind branch
     * used later.
     */
    public EntityUpdateAdapter(RoomDatabase roomDatabase, int i) {
        super(roomDatabase);
        this.kind = i;
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // Each SET list repeats the insert column list, so every query has one placeholder more
        // than its column count, or two more for claim_items.
        switch (this.kind) {
            case 0:
                // Thirteen SET placeholders plus the id at 14; since the id is both set and
                // matched, the row keeps its id while every other column is overwritten.
                return "UPDATE OR ABORT `edit_sessions` SET `id` = ?,`spaceId` = ?,`actorId` = ?,`objectType` = ?,`targetId` = ?,`baseVersion` = ?,`formSchemaVersion` = ?,`valuesJson` = ?,`parentSessionId` = ?,`localRevision` = ?,`writerToken` = ?,`state` = ?,`updatedAt` = ? WHERE `id` = ?";
            case 1:
                return "UPDATE OR ABORT `applications` SET `id` = ?,`number` = ?,`title` = ?,`reason` = ?,`department` = ?,`applicant` = ?,`detailsJson` = ?,`tripsJson` = ?,`totalCents` = ?,`status` = ?,`version` = ?,`createdAt` = ?,`fieldsJson` = ? WHERE `id` = ?";
            case 2:
                // Twenty-three SET placeholders, so the WHERE id is placeholder 24.
                return "UPDATE OR ABORT `invoices` SET `id` = ?,`expenseId` = ?,`number` = ?,`invoiceCode` = ?,`type` = ?,`typeCode` = ?,`amountCents` = ?,`date` = ?,`seller` = ?,`buyer` = ?,`buyerTaxNo` = ?,`taxCents` = ?,`checkCode` = ?,`sourceUri` = ?,`fileHash` = ?,`verificationCode` = ?,`verificationMessage` = ?,`requestCode` = ?,`source` = ?,`detailsJson` = ?,`version` = ?,`createdAt` = ?,`fieldsJson` = ? WHERE `id` = ?";
            case 3:
                return "UPDATE OR ABORT `business_rules` SET `id` = ?,`name` = ?,`scope` = ?,`field` = ?,`operator` = ?,`value` = ?,`category` = ?,`severity` = ?,`enabled` = ?,`sourceText` = ?,`source` = ?,`version` = ?,`createdAt` = ? WHERE `id` = ?";
            case 4:
                // Fourteen SET placeholders, so the WHERE id is placeholder 15.
                return "UPDATE OR ABORT `expenses` SET `id` = ?,`category` = ?,`merchant` = ?,`amountCents` = ?,`occurredAt` = ?,`invoiceNumber` = ?,`note` = ?,`attachmentUri` = ?,`status` = ?,`createdAt` = ?,`invoiceType` = ?,`fieldsJson` = ?,`currency` = ?,`version` = ? WHERE `id` = ?";
            case 5:
                return "UPDATE OR ABORT `claims` SET `id` = ?,`number` = ?,`title` = ?,`totalCents` = ?,`status` = ?,`submittedAt` = ?,`version` = ?,`createdAt` = ?,`applicationId` = ?,`purpose` = ?,`payee` = ?,`paymentReference` = ?,`paidAt` = ?,`fieldsJson` = ? WHERE `id` = ?";
            default:
                // The WHERE values come from the same entity as the SET values, so this statement
                // only finds a claim item whose stored claimId and expenseId already equal the
                // entity's.
                return "UPDATE OR ABORT `claim_items` SET `claimId` = ?,`expenseId` = ?,`requestedAmountCents` = ?,`differenceReason` = ?,`version` = ? WHERE `claimId` = ? AND `expenseId` = ?";
        }
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Indices are 1-based and follow the same kind's SQL; the cast throws ClassCastException
        // when this adapter is given an entity of another class.
        switch (this.kind) {
            case 0:
                EditSessionEntity editSessionEntity = (EditSessionEntity) obj;
                supportSQLiteStatement.bindString(1, editSessionEntity.id);
                supportSQLiteStatement.bindString(2, editSessionEntity.spaceId);
                supportSQLiteStatement.bindString(3, editSessionEntity.actorId);
                supportSQLiteStatement.bindString(4, editSessionEntity.objectType);
                String str = editSessionEntity.targetId;
                // A null targetId binds NULL at placeholder 5.
                if (str == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, str);
                }
                Long l = editSessionEntity.baseVersion;
                // baseVersion is a boxed Long, unboxed only after the null check so a session
                // without a base version binds NULL.
                if (l == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindLong(6, l.longValue());
                }
                supportSQLiteStatement.bindLong(7, editSessionEntity.formSchemaVersion);
                supportSQLiteStatement.bindString(8, editSessionEntity.valuesJson);
                String str2 = editSessionEntity.parentSessionId;
                if (str2 == null) {
                    // A null parentSessionId binds NULL at placeholder 9.
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, str2);
                }
                supportSQLiteStatement.bindLong(10, editSessionEntity.localRevision);
                supportSQLiteStatement.bindString(11, editSessionEntity.writerToken);
                supportSQLiteStatement.bindString(12, editSessionEntity.state);
                supportSQLiteStatement.bindLong(13, editSessionEntity.updatedAt);
                // Placeholder 14 is the WHERE id, bound from the same id as placeholder 1.
                supportSQLiteStatement.bindString(14, editSessionEntity.id);
                return;
            case 1:
                ApplicationEntity applicationEntity = (ApplicationEntity) obj;
                supportSQLiteStatement.bindString(1, applicationEntity.id);
                supportSQLiteStatement.bindString(2, applicationEntity.number);
                supportSQLiteStatement.bindString(3, applicationEntity.title);
                supportSQLiteStatement.bindString(4, applicationEntity.reason);
                supportSQLiteStatement.bindString(5, applicationEntity.department);
                supportSQLiteStatement.bindString(6, applicationEntity.applicant);
                supportSQLiteStatement.bindString(7, applicationEntity.detailsJson);
                supportSQLiteStatement.bindString(8, applicationEntity.tripsJson);
                supportSQLiteStatement.bindLong(9, applicationEntity.totalCents);
                supportSQLiteStatement.bindString(10, applicationEntity.status);
                supportSQLiteStatement.bindLong(11, applicationEntity.version);
                supportSQLiteStatement.bindLong(12, applicationEntity.createdAt);
                supportSQLiteStatement.bindString(13, applicationEntity.fieldsJson);
                // Application updates have no nullable columns here; the key at 14 repeats the id
                // bound at 1.
                supportSQLiteStatement.bindString(14, applicationEntity.id);
                return;
            case 2:
                InvoiceEntity invoiceEntity = (InvoiceEntity) obj;
                supportSQLiteStatement.bindString(1, invoiceEntity.id);
                String str3 = invoiceEntity.expenseId;
                if (str3 == null) {
                    // An invoice without an expenseId binds NULL at placeholder 2.
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, str3);
                }
                supportSQLiteStatement.bindString(3, invoiceEntity.number);
                supportSQLiteStatement.bindString(4, invoiceEntity.invoiceCode);
                supportSQLiteStatement.bindString(5, invoiceEntity.type);
                supportSQLiteStatement.bindString(6, invoiceEntity.typeCode);
                supportSQLiteStatement.bindLong(7, invoiceEntity.amountCents);
                supportSQLiteStatement.bindString(8, invoiceEntity.date);
                supportSQLiteStatement.bindString(9, invoiceEntity.seller);
                supportSQLiteStatement.bindString(10, invoiceEntity.buyer);
                supportSQLiteStatement.bindString(11, invoiceEntity.buyerTaxNo);
                supportSQLiteStatement.bindLong(12, invoiceEntity.taxCents);
                supportSQLiteStatement.bindString(13, invoiceEntity.checkCode);
                supportSQLiteStatement.bindString(14, invoiceEntity.sourceUri);
                supportSQLiteStatement.bindString(15, invoiceEntity.fileHash);
                supportSQLiteStatement.bindString(16, invoiceEntity.verificationCode);
                supportSQLiteStatement.bindString(17, invoiceEntity.verificationMessage);
                supportSQLiteStatement.bindString(18, invoiceEntity.requestCode);
                supportSQLiteStatement.bindString(19, invoiceEntity.source);
                supportSQLiteStatement.bindString(20, invoiceEntity.detailsJson);
                supportSQLiteStatement.bindLong(21, invoiceEntity.version);
                supportSQLiteStatement.bindLong(22, invoiceEntity.createdAt);
                supportSQLiteStatement.bindString(23, invoiceEntity.fieldsJson);
                // With 23 SET columns the key lands at 24; counting from 1 to 23 and then adding
                // one gives its index.
                supportSQLiteStatement.bindString(24, invoiceEntity.id);
                return;
            case 3:
                BusinessRuleEntity businessRuleEntity = (BusinessRuleEntity) obj;
                supportSQLiteStatement.bindString(1, businessRuleEntity.id);
                supportSQLiteStatement.bindString(2, businessRuleEntity.name);
                supportSQLiteStatement.bindString(3, businessRuleEntity.scope);
                supportSQLiteStatement.bindString(4, businessRuleEntity.field);
                supportSQLiteStatement.bindString(5, businessRuleEntity.operator);
                supportSQLiteStatement.bindString(6, businessRuleEntity.value);
                supportSQLiteStatement.bindString(7, businessRuleEntity.category);
                supportSQLiteStatement.bindString(8, businessRuleEntity.severity);
                // Booleans are written as 1 for true and 0 for false.
                supportSQLiteStatement.bindLong(9, businessRuleEntity.enabled ? 1L : 0L);
                supportSQLiteStatement.bindString(10, businessRuleEntity.sourceText);
                supportSQLiteStatement.bindString(11, businessRuleEntity.source);
                supportSQLiteStatement.bindLong(12, businessRuleEntity.version);
                supportSQLiteStatement.bindLong(13, businessRuleEntity.createdAt);
                // Key for the WHERE clause, repeating placeholder 1.
                supportSQLiteStatement.bindString(14, businessRuleEntity.id);
                return;
            case 4:
                ExpenseEntity expense = (ExpenseEntity) obj;
                supportSQLiteStatement.bindString(1, expense.id);
                supportSQLiteStatement.bindString(2, expense.category);
                supportSQLiteStatement.bindString(3, expense.merchant);
                supportSQLiteStatement.bindLong(4, expense.amountCents);
                supportSQLiteStatement.bindLong(5, expense.occurredAt);
                String str4 = expense.invoiceNumber;
                if (str4 == null) {
                    // A null invoiceNumber binds NULL at placeholder 6.
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, str4);
                }
                supportSQLiteStatement.bindString(7, expense.note);
                String str5 = expense.attachmentUri;
                if (str5 == null) {
                    // A null attachmentUri binds NULL at placeholder 8.
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, str5);
                }
                supportSQLiteStatement.bindString(9, expense.status);
                supportSQLiteStatement.bindLong(10, expense.createdAt);
                supportSQLiteStatement.bindString(11, expense.invoiceType);
                supportSQLiteStatement.bindString(12, expense.fieldsJson);
                supportSQLiteStatement.bindString(13, expense.currency);
                supportSQLiteStatement.bindLong(14, expense.version);
                // The WHERE id sits at 15 because expenses have 14 SET columns.
                supportSQLiteStatement.bindString(15, expense.id);
                return;
            case 5:
                ClaimEntity claimEntity = (ClaimEntity) obj;
                supportSQLiteStatement.bindString(1, claimEntity.id);
                supportSQLiteStatement.bindString(2, claimEntity.number);
                supportSQLiteStatement.bindString(3, claimEntity.title);
                supportSQLiteStatement.bindLong(4, claimEntity.totalCents);
                supportSQLiteStatement.bindString(5, claimEntity.status);
                Long l2 = claimEntity.submittedAt;
                // A null submittedAt binds NULL at placeholder 6.
                if (l2 == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindLong(6, l2.longValue());
                }
                supportSQLiteStatement.bindLong(7, claimEntity.version);
                supportSQLiteStatement.bindLong(8, claimEntity.createdAt);
                String str6 = claimEntity.applicationId;
                // A null applicationId binds NULL at placeholder 9.
                if (str6 == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, str6);
                }
                supportSQLiteStatement.bindString(10, claimEntity.purpose);
                supportSQLiteStatement.bindString(11, claimEntity.payee);
                supportSQLiteStatement.bindString(12, claimEntity.paymentReference);
                Long l3 = claimEntity.paidAt;
                // A null paidAt binds NULL at placeholder 13.
                if (l3 == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindLong(13, l3.longValue());
                }
                supportSQLiteStatement.bindString(14, claimEntity.fieldsJson);
                // Claim key for the WHERE clause, at 15 after the 14 SET columns.
                supportSQLiteStatement.bindString(15, claimEntity.id);
                return;
            default:
                // Every kind outside 0 to 5 reaches this branch, so the object must then be a
                // ClaimItemEntity.
                ClaimItemEntity claimItem = (ClaimItemEntity) obj;
                supportSQLiteStatement.bindString(1, claimItem.claimId);
                supportSQLiteStatement.bindString(2, claimItem.expenseId);
                supportSQLiteStatement.bindLong(3, claimItem.requestedAmountCents);
                supportSQLiteStatement.bindString(4, claimItem.differenceReason);
                supportSQLiteStatement.bindLong(5, claimItem.version);
                // The composite key is bound last, claimId at 6 then expenseId at 7, matching the
                // order of the WHERE clause.
                supportSQLiteStatement.bindString(6, claimItem.claimId);
                supportSQLiteStatement.bindString(7, claimItem.expenseId);
                return;
        }
    }
}
