/*
 * Supplies Room insert statements for twelve tables from one class, where the kind fixed at
 * construction picks both the SQL text and how an entity's fields are bound to it. Room prepares
 * the statement from createQuery and then calls bind for each entity before executing it, so for
 * any kind the bind branch must cast to the matching entity class and fill placeholders in exactly
 * the column order listed in that kind's SQL. Most tables use INSERT OR ABORT, so a constraint
 * conflict such as a duplicate key fails the statement; validation rules and edit sessions use
 * INSERT OR REPLACE, so an existing row with the same key is replaced.
 */
package app.claim;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class EntityInsertionAdapter2 extends EntityInsertionAdapter<Object> {
    /**
     * Kinds 0 through 10 each select one table, and any other value falls to the claim_items
     * branch in both methods, so an out-of-range kind does not fail here but writes claim items.
     */
    public final int kind;

    /**
     * The database goes to Room's base class, which compiles the statement from createQuery; kind
     * is final, so the cached SQL and the bind branch always agree for this adapter.
     */
    public EntityInsertionAdapter2(RoomDatabase roomDatabase, int i) {
        super(roomDatabase);
        this.kind = i;
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // The string returned here fixes how many placeholders bind must fill for the same kind,
        // for example 6 for approvals and 23 for invoices.
        switch (this.kind) {
            case 0:
                // Six columns and six placeholders; bind case 0 fills 1 to 6 in this order with
                // createdAt last as an integer.
                return "INSERT OR ABORT INTO `approvals` (`id`,`claimId`,`action`,`comment`,`actorRole`,`createdAt`) VALUES (?,?,?,?,?,?)";
            case 1:
                // Audit rows use OR ABORT as well, so writing an audit log with an existing id
                // throws instead of overwriting the entry.
                return "INSERT OR ABORT INTO `audit_logs` (`id`,`operationId`,`objectType`,`objectId`,`action`,`summary`,`createdAt`) VALUES (?,?,?,?,?,?,?)";
            case 2:
                // With OR REPLACE, saving rules under an id that is already stored overwrites that
                // row rather than throwing, so repeated saves of the same rules id leave one row.
                return "INSERT OR REPLACE INTO `validation_rules` (`id`,`attachmentThresholdCents`,`singleExpenseLimitCents`,`duplicateInvoiceEnabled`,`merchantRequired`,`noteRequired`,`minimumClaimItems`,`digitalInvoiceOnly`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?)";
            case 3:
                // Edit sessions also replace on conflict, so writing a session with an existing id
                // replaces its stored values, revision, writer token and state in one statement.
                return "INSERT OR REPLACE INTO `edit_sessions` (`id`,`spaceId`,`actorId`,`objectType`,`targetId`,`baseVersion`,`formSchemaVersion`,`valuesJson`,`parentSessionId`,`localRevision`,`writerToken`,`state`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 4:
                // Thirteen placeholders; applications have no nullable columns in the bind branch,
                // so every field is bound directly.
                return "INSERT OR ABORT INTO `applications` (`id`,`number`,`title`,`reason`,`department`,`applicant`,`detailsJson`,`tripsJson`,`totalCents`,`status`,`version`,`createdAt`,`fieldsJson`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 5:
                // Twenty-three columns; expenseId at position 2 is the only one the bind branch
                // may set to NULL.
                return "INSERT OR ABORT INTO `invoices` (`id`,`expenseId`,`number`,`invoiceCode`,`type`,`typeCode`,`amountCents`,`date`,`seller`,`buyer`,`buyerTaxNo`,`taxCents`,`checkCode`,`sourceUri`,`fileHash`,`verificationCode`,`verificationMessage`,`requestCode`,`source`,`detailsJson`,`version`,`createdAt`,`fieldsJson`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 6:
                return "INSERT OR ABORT INTO `attachments` (`id`,`expenseId`,`name`,`uri`,`mimeType`,`sizeBytes`,`sha256`,`createdAt`) VALUES (?,?,?,?,?,?,?,?)";
            case 7:
                // The enabled flag at position 9 is stored as an integer, since SQLite has no
                // boolean type.
                return "INSERT OR ABORT INTO `business_rules` (`id`,`name`,`scope`,`field`,`operator`,`value`,`category`,`severity`,`enabled`,`sourceText`,`source`,`version`,`createdAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 8:
                return "INSERT OR ABORT INTO `chat_messages` (`id`,`scope`,`author`,`content`,`source`,`actionJson`,`createdAt`) VALUES (?,?,?,?,?,?,?)";
            case 9:
                // Fourteen columns; invoiceNumber at 6 and attachmentUri at 8 are the ones bind
                // may leave NULL.
                return "INSERT OR ABORT INTO `expenses` (`id`,`category`,`merchant`,`amountCents`,`occurredAt`,`invoiceNumber`,`note`,`attachmentUri`,`status`,`createdAt`,`invoiceType`,`fieldsJson`,`currency`,`version`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 10:
                // Fourteen columns; submittedAt at 6, applicationId at 9 and paidAt at 13 may be
                // NULL.
                return "INSERT OR ABORT INTO `claims` (`id`,`number`,`title`,`totalCents`,`status`,`submittedAt`,`version`,`createdAt`,`applicationId`,`purpose`,`payee`,`paymentReference`,`paidAt`,`fieldsJson`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            default:
                // claim_items has no id column; its first two placeholders, claimId and expenseId,
                // are the pair the update adapter uses as the row key.
                return "INSERT OR ABORT INTO `claim_items` (`claimId`,`expenseId`,`requestedAmountCents`,`differenceReason`,`version`) VALUES (?,?,?,?,?)";
        }
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Placeholder indices are 1-based and follow the column list of the same kind in
        // createQuery; the cast throws ClassCastException if this adapter is given an entity of
        // another class.
        switch (this.kind) {
            case 0:
                ApprovalEntity approvalEntity = (ApprovalEntity) obj;
                supportSQLiteStatement.bindString(1, approvalEntity.id);
                supportSQLiteStatement.bindString(2, approvalEntity.claimId);
                supportSQLiteStatement.bindString(3, approvalEntity.action);
                supportSQLiteStatement.bindString(4, approvalEntity.comment);
                supportSQLiteStatement.bindString(5, approvalEntity.actorRole);
                // Timestamps and cent amounts are bound as 64-bit integers throughout.
                supportSQLiteStatement.bindLong(6, approvalEntity.createdAt);
                return;
            case 1:
                AuditLogEntity auditLogEntity = (AuditLogEntity) obj;
                supportSQLiteStatement.bindString(1, auditLogEntity.id);
                supportSQLiteStatement.bindString(2, auditLogEntity.operationId);
                supportSQLiteStatement.bindString(3, auditLogEntity.objectType);
                supportSQLiteStatement.bindString(4, auditLogEntity.objectId);
                supportSQLiteStatement.bindString(5, auditLogEntity.action);
                supportSQLiteStatement.bindString(6, auditLogEntity.summary);
                supportSQLiteStatement.bindLong(7, auditLogEntity.createdAt);
                return;
            case 2:
                ValidationRulesEntity validationRulesEntity = (ValidationRulesEntity) obj;
                supportSQLiteStatement.bindString(1, validationRulesEntity.id);
                supportSQLiteStatement.bindLong(2, validationRulesEntity.attachmentThresholdCents);
                supportSQLiteStatement.bindLong(3, validationRulesEntity.singleExpenseLimitCents);
                // Booleans are stored as 1 or 0, so a rules row with duplicateInvoiceEnabled true
                // and noteRequired false stores 1 at placeholder 4 and 0 at placeholder 6.
                supportSQLiteStatement.bindLong(4, validationRulesEntity.duplicateInvoiceEnabled ? 1L : 0L);
                supportSQLiteStatement.bindLong(5, validationRulesEntity.merchantRequired ? 1L : 0L);
                supportSQLiteStatement.bindLong(6, validationRulesEntity.noteRequired ? 1L : 0L);
                supportSQLiteStatement.bindLong(7, validationRulesEntity.minimumClaimItems);
                supportSQLiteStatement.bindLong(8, validationRulesEntity.digitalInvoiceOnly ? 1L : 0L);
                supportSQLiteStatement.bindLong(9, validationRulesEntity.updatedAt);
                return;
            case 3:
                EditSessionEntity editSessionEntity = (EditSessionEntity) obj;
                supportSQLiteStatement.bindString(1, editSessionEntity.id);
                supportSQLiteStatement.bindString(2, editSessionEntity.spaceId);
                supportSQLiteStatement.bindString(3, editSessionEntity.actorId);
                supportSQLiteStatement.bindString(4, editSessionEntity.objectType);
                // Nullable columns are checked first: a null targetId binds SQL NULL at
                // placeholder 5, otherwise its text is bound.
                String str = editSessionEntity.targetId;
                if (str == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, str);
                }
                // baseVersion is a boxed Long, so it is unboxed only after the null check, which
                // avoids a NullPointerException for a session without a base version.
                Long l = editSessionEntity.baseVersion;
                if (l == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindLong(6, l.longValue());
                }
                // formSchemaVersion, localRevision and updatedAt are bound as integers at 7, 10
                // and 13, matching their positions in the edit_sessions column list.
                supportSQLiteStatement.bindLong(7, editSessionEntity.formSchemaVersion);
                supportSQLiteStatement.bindString(8, editSessionEntity.valuesJson);
                // A null parentSessionId is stored as NULL at placeholder 9.
                String str2 = editSessionEntity.parentSessionId;
                if (str2 == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, str2);
                }
                supportSQLiteStatement.bindLong(10, editSessionEntity.localRevision);
                supportSQLiteStatement.bindString(11, editSessionEntity.writerToken);
                supportSQLiteStatement.bindString(12, editSessionEntity.state);
                supportSQLiteStatement.bindLong(13, editSessionEntity.updatedAt);
                return;
            case 4:
                ApplicationEntity applicationEntity = (ApplicationEntity) obj;
                supportSQLiteStatement.bindString(1, applicationEntity.id);
                supportSQLiteStatement.bindString(2, applicationEntity.number);
                supportSQLiteStatement.bindString(3, applicationEntity.title);
                supportSQLiteStatement.bindString(4, applicationEntity.reason);
                supportSQLiteStatement.bindString(5, applicationEntity.department);
                supportSQLiteStatement.bindString(6, applicationEntity.applicant);
                supportSQLiteStatement.bindString(7, applicationEntity.detailsJson);
                supportSQLiteStatement.bindString(8, applicationEntity.tripsJson);
                // totalCents goes to placeholder 9, between tripsJson and status, as in the
                // applications column list.
                supportSQLiteStatement.bindLong(9, applicationEntity.totalCents);
                supportSQLiteStatement.bindString(10, applicationEntity.status);
                supportSQLiteStatement.bindLong(11, applicationEntity.version);
                supportSQLiteStatement.bindLong(12, applicationEntity.createdAt);
                supportSQLiteStatement.bindString(13, applicationEntity.fieldsJson);
                return;
            case 5:
                InvoiceEntity invoiceEntity = (InvoiceEntity) obj;
                supportSQLiteStatement.bindString(1, invoiceEntity.id);
                // An invoice may carry no expenseId, in which case placeholder 2 becomes NULL.
                String str3 = invoiceEntity.expenseId;
                if (str3 == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, str3);
                }
                supportSQLiteStatement.bindString(3, invoiceEntity.number);
                supportSQLiteStatement.bindString(4, invoiceEntity.invoiceCode);
                supportSQLiteStatement.bindString(5, invoiceEntity.type);
                supportSQLiteStatement.bindString(6, invoiceEntity.typeCode);
                // amountCents at 7 and taxCents at 12 are bound as integers; all other invoice
                // fields except the version and createdAt are bound as text.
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
                return;
            case 6:
                AttachmentEntity attachmentEntity = (AttachmentEntity) obj;
                supportSQLiteStatement.bindString(1, attachmentEntity.id);
                supportSQLiteStatement.bindString(2, attachmentEntity.expenseId);
                supportSQLiteStatement.bindString(3, attachmentEntity.name);
                supportSQLiteStatement.bindString(4, attachmentEntity.uri);
                supportSQLiteStatement.bindString(5, attachmentEntity.mimeType);
                // sizeBytes is bound as an integer at 6, just before the sha256 text at 7.
                supportSQLiteStatement.bindLong(6, attachmentEntity.sizeBytes);
                supportSQLiteStatement.bindString(7, attachmentEntity.sha256);
                supportSQLiteStatement.bindLong(8, attachmentEntity.createdAt);
                return;
            case 7:
                BusinessRuleEntity businessRuleEntity = (BusinessRuleEntity) obj;
                supportSQLiteStatement.bindString(1, businessRuleEntity.id);
                supportSQLiteStatement.bindString(2, businessRuleEntity.name);
                supportSQLiteStatement.bindString(3, businessRuleEntity.scope);
                supportSQLiteStatement.bindString(4, businessRuleEntity.field);
                supportSQLiteStatement.bindString(5, businessRuleEntity.operator);
                supportSQLiteStatement.bindString(6, businessRuleEntity.value);
                supportSQLiteStatement.bindString(7, businessRuleEntity.category);
                supportSQLiteStatement.bindString(8, businessRuleEntity.severity);
                // true binds 1 and false binds 0 at placeholder 9.
                supportSQLiteStatement.bindLong(9, businessRuleEntity.enabled ? 1L : 0L);
                supportSQLiteStatement.bindString(10, businessRuleEntity.sourceText);
                supportSQLiteStatement.bindString(11, businessRuleEntity.source);
                supportSQLiteStatement.bindLong(12, businessRuleEntity.version);
                supportSQLiteStatement.bindLong(13, businessRuleEntity.createdAt);
                return;
            case 8:
                ChatEntity chatEntity = (ChatEntity) obj;
                supportSQLiteStatement.bindString(1, chatEntity.id);
                supportSQLiteStatement.bindString(2, chatEntity.scope);
                supportSQLiteStatement.bindString(3, chatEntity.author);
                supportSQLiteStatement.bindString(4, chatEntity.content);
                supportSQLiteStatement.bindString(5, chatEntity.source);
                supportSQLiteStatement.bindString(6, chatEntity.actionJson);
                // createdAt is the only integer column of a chat message, at position 7.
                supportSQLiteStatement.bindLong(7, chatEntity.createdAt);
                return;
            case 9:
                ExpenseEntity expense = (ExpenseEntity) obj;
                supportSQLiteStatement.bindString(1, expense.id);
                supportSQLiteStatement.bindString(2, expense.category);
                supportSQLiteStatement.bindString(3, expense.merchant);
                supportSQLiteStatement.bindLong(4, expense.amountCents);
                supportSQLiteStatement.bindLong(5, expense.occurredAt);
                // A null invoiceNumber binds NULL at placeholder 6.
                String str4 = expense.invoiceNumber;
                if (str4 == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, str4);
                }
                supportSQLiteStatement.bindString(7, expense.note);
                // A null attachmentUri binds NULL at placeholder 8; the remaining expense text
                // fields are bound directly.
                String str5 = expense.attachmentUri;
                if (str5 == null) {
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
                return;
            case 10:
                ClaimEntity claimEntity = (ClaimEntity) obj;
                supportSQLiteStatement.bindString(1, claimEntity.id);
                supportSQLiteStatement.bindString(2, claimEntity.number);
                supportSQLiteStatement.bindString(3, claimEntity.title);
                supportSQLiteStatement.bindLong(4, claimEntity.totalCents);
                supportSQLiteStatement.bindString(5, claimEntity.status);
                // submittedAt is a boxed Long; a null value binds NULL at placeholder 6 and only a
                // present value is unboxed.
                Long l2 = claimEntity.submittedAt;
                if (l2 == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindLong(6, l2.longValue());
                }
                supportSQLiteStatement.bindLong(7, claimEntity.version);
                supportSQLiteStatement.bindLong(8, claimEntity.createdAt);
                // A null applicationId binds NULL at placeholder 9.
                String str6 = claimEntity.applicationId;
                if (str6 == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, str6);
                }
                supportSQLiteStatement.bindString(10, claimEntity.purpose);
                supportSQLiteStatement.bindString(11, claimEntity.payee);
                supportSQLiteStatement.bindString(12, claimEntity.paymentReference);
                // paidAt follows the same rule as submittedAt, binding NULL at placeholder 13 when
                // absent.
                Long l3 = claimEntity.paidAt;
                if (l3 == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindLong(13, l3.longValue());
                }
                supportSQLiteStatement.bindString(14, claimEntity.fieldsJson);
                return;
            default:
                // Every kind outside 0 to 10 arrives here, so the object must then be a
                // ClaimItemEntity.
                ClaimItemEntity claimItem = (ClaimItemEntity) obj;
                supportSQLiteStatement.bindString(1, claimItem.claimId);
                supportSQLiteStatement.bindString(2, claimItem.expenseId);
                // requestedAmountCents is bound as an integer at position 3, between the key pair
                // and differenceReason.
                supportSQLiteStatement.bindLong(3, claimItem.requestedAmountCents);
                supportSQLiteStatement.bindString(4, claimItem.differenceReason);
                supportSQLiteStatement.bindLong(5, claimItem.version);
                return;
        }
    }
}
