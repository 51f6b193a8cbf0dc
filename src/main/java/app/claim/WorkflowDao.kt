/*
 * Reads and writes the claim workflow tables (expenses, claims, claim items, invoices, rules,
 * attachments, edit sessions and others) over one RoomDatabase. Every read goes through query,
 * which binds the arguments into a pooled RoomSQLiteQuery and hands it to a DaoQueryCallable built
 * with a kind number. Most writes go through write, which runs a block inside a Room transaction
 * on the write path. The adapters are built once per DAO and share its database. Many public
 * methods are aliases that delegate to a single query or write.
 */
package app.claim

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import java.util.concurrent.Callable

/** The one DAO, written by hand on the Room adapters and kind-numbered callables (DaoQueryCallable kinds). */
class WorkflowDao(@JvmField val database: RoomDatabase) {
    /**
     * __db is a getter over database, so both names always reach the same instance.
     */
    val __db: RoomDatabase get() = database
    /**
     * Insertion adapters are numbered 0 to 11 and update adapters 0 to 6, in separate sequences.
     * The same number therefore means different adapters on the two kinds, as
     * approvalInsertAdapter (0) and editSessionUpdateAdapter (0) show.
     */
    @JvmField val approvalInsertAdapter = EntityInsertionAdapter2(database, 0)
    @JvmField val auditInsertAdapter = EntityInsertionAdapter2(database, 1)
    @JvmField val rulesUpsertAdapter = EntityInsertionAdapter2(database, 2)
    @JvmField val editSessionInsertAdapter = EntityInsertionAdapter2(database, 3)
    @JvmField val editSessionUpdateAdapter = EntityUpdateAdapter(database, 0)
    @JvmField val applicationInsertAdapter = EntityInsertionAdapter2(database, 4)
    @JvmField val applicationUpdateAdapter = EntityUpdateAdapter(database, 1)
    @JvmField val invoiceInsertAdapter = EntityInsertionAdapter2(database, 5)
    @JvmField val invoiceUpdateAdapter = EntityUpdateAdapter(database, 2)
    @JvmField val attachmentInsertAdapter = EntityInsertionAdapter2(database, 6)
    @JvmField val businessRuleInsertAdapter = EntityInsertionAdapter2(database, 7)
    @JvmField val businessRuleUpdateAdapter = EntityUpdateAdapter(database, 3)
    @JvmField val chatInsertAdapter = EntityInsertionAdapter2(database, 8)
    @JvmField val expenseInsertAdapter = EntityInsertionAdapter2(database, 9)
    @JvmField val expenseUpdateAdapter = EntityUpdateAdapter(database, 4)
    @JvmField val claimInsertAdapter = EntityInsertionAdapter2(database, 10)
    @JvmField val claimUpdateAdapter = EntityUpdateAdapter(database, 5)
    @JvmField val claimItemInsertAdapter = EntityInsertionAdapter2(database, 11)
    @JvmField val claimItemUpdateAdapter = EntityUpdateAdapter(database, 6)

    /**
     * T comes from the caller's declared return type and the cast is unchecked. Each caller must
     * pair a kind with the type that kind yields; here kind 13 always backs List<InvoiceEntity>
     * and kind 12 always backs InvoiceEntity?.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> query(kind: Int, sql: String, vararg args: Any?): T {
        // acquire takes the placeholder count, so args.size must equal the number of ? marks in
        // sql.
        val query = RoomSQLiteQuery.acquire(sql, args.size)
        // Bind positions are 1-based, hence i + 1. A Long binds as an integer and anything else
        // binds as its toString text. For example, findInvoiceByNumberAndAmount binds the number
        // as text and amountCents as an integer.
        args.forEachIndexed { i, arg ->
            when (arg) {
                // Binding null lets findRecord's "targetId IS ?" match rows with a NULL targetId;
                // with "= ?" a null would match nothing.
                null -> query.bindNull(i + 1)
                is Long -> query.bindLong(i + 1, arg)
                else -> query.bindString(i + 1, arg.toString())
            }
        }
        // false marks the call as a read. The cancellation signal lets a cancelled coroutine abort
        // the running query.
        return CoroutinesRoom.execute(database, false, createCancellationSignal(), DaoQueryCallable(this, query, kind)) as T
    }

    /**
     * true puts the call on Room's write path. runInTransaction commits when block returns and
     * rolls back if it throws, so a check-then-insert save is all-or-nothing.
     */
    private suspend fun write(block: () -> Unit) {
        CoroutinesRoom.execute(database, true, Callable { database.runInTransaction(block) })
    }

    /**
     * Binds every argument as text in order and closes the statement through use, even on failure.
     * The row count is discarded, so deleting an absent id does nothing.
     */
    private suspend fun execute(sql: String, vararg args: String) = write { database.compileStatement(sql).use { s -> args.forEachIndexed { i, a -> s.bindString(i + 1, a) }; s.executeUpdateDelete() } }

    // expenses
    suspend fun getExpense(id: String): ExpenseEntity? = query(2, "SELECT * FROM expenses WHERE id = ?", id)
    /**
     * Aliases of getExpense; they return null when no expense has the id.
     */
    suspend fun findExpense(id: String) = getExpense(id)
    suspend fun findExpenseById(id: String) = getExpense(id)
    /**
     * An upsert: when handle returns 0 the entity is inserted instead. Both steps share one
     * transaction.
     */
    suspend fun saveExpense(expense: ExpenseEntity) = write { if (expenseUpdateAdapter.handle(expense) == 0) expenseInsertAdapter.insert(expense) }
    /**
     * Update only; an expense that was never stored stays absent.
     */
    suspend fun updateExpense(expense: ExpenseEntity) = write { expenseUpdateAdapter.handle(expense) }
    /**
     * An alias of updateExpense, not of the upsert saveExpense.
     */
    suspend fun replaceExpense(expense: ExpenseEntity) = updateExpense(expense)

    // claims; a REJECTED or CANCELLED claim has released its expenses
    suspend fun getClaim(id: String): ClaimEntity? = query(4, "SELECT * FROM claims WHERE id = ?", id)
    suspend fun findClaimById(id: String) = getClaim(id)
    suspend fun findClaim(id: String) = getClaim(id)
    suspend fun insertClaim(claim: ClaimEntity) = write { claimInsertAdapter.insert(claim) }
    suspend fun updateClaim(claim: ClaimEntity) = write { claimUpdateAdapter.handle(claim) }
    /**
     * Unlike saveExpense, this only updates, so a new claim must first go through insertClaim.
     */
    suspend fun saveClaim(claim: ClaimEntity) = updateClaim(claim)
    /**
     * Claims holding the expense through claim_items, excluding REJECTED and CANCELLED ones, so an
     * expense on a rejected claim reads as free. There is no DISTINCT, so a claim listing the
     * expense twice comes back twice.
     */
    suspend fun findClaims(expenseId: String): List<ClaimEntity> =
        query(19, "SELECT c.* FROM claims c JOIN claim_items i ON i.claimId = c.id WHERE i.expenseId = ? AND c.status NOT IN ('REJECTED', 'CANCELLED')", expenseId)
    suspend fun findClaimsByExpenseId(expenseId: String) = findClaims(expenseId)
    suspend fun findClaimsByExpense(expenseId: String) = findClaims(expenseId)
    /**
     * Returns the matching claim_items rows under the same status filter. It shares kind 14 with
     * getClaimItems because both yield lists of ClaimItemEntity.
     */
    suspend fun findClaimExpenses(expenseId: String): List<ClaimItemEntity> =
        query(14, "SELECT i.* FROM claim_items i JOIN claims c ON c.id = i.claimId WHERE i.expenseId = ? AND c.status NOT IN ('REJECTED', 'CANCELLED')", expenseId)

    // claim items
    suspend fun getClaimItems(claimId: String): List<ClaimItemEntity> = query(14, "SELECT * FROM claim_items WHERE claimId = ?", claimId)
    suspend fun findItemsByClaimId(claimId: String) = getClaimItems(claimId)
    suspend fun findClaimItemsByClaim(claimId: String) = getClaimItems(claimId)
    suspend fun findClaimItems(claimId: String) = getClaimItems(claimId)
    /**
     * The whole list is inserted in one transaction; a failing row rolls back the others.
     */
    suspend fun insertClaimExpenses(items: List<ClaimItemEntity>) = write { claimItemInsertAdapter.insert(items) }
    suspend fun saveClaimItems(items: List<ClaimItemEntity>) = insertClaimExpenses(items)
    /**
     * Removes every item of the claim; a claim with no items is not an error.
     */
    suspend fun deleteClaimItems(claimId: String) = execute("DELETE FROM claim_items WHERE claimId = ?", claimId)
    suspend fun updateClaimItem(item: ClaimItemEntity) = write { claimItemUpdateAdapter.handle(item) }

    suspend fun insertApprovalInTransaction(approval: ApprovalEntity) = write { approvalInsertAdapter.insert(approval) }

    // validation rules
    suspend fun getValidationRules(): ValidationRulesEntity? = query(27, "SELECT * FROM validation_rules WHERE id = 'active' LIMIT 1")
    /**
     * Both read the single row with id 'active' and return null until one is saved.
     */
    suspend fun findValidationRules() = getValidationRules()
    suspend fun loadLedgerSettings() = getValidationRules()
    suspend fun saveValidationRules(rules: ValidationRulesEntity) = write { rulesUpsertAdapter.insert(rules) }

    // business rules
    suspend fun getBusinessRules(): List<BusinessRuleEntity> = query(16, "SELECT * FROM business_rules ORDER BY createdAt DESC")
    /**
     * Aliases of getBusinessRules, with the newest createdAt first.
     */
    suspend fun findRules() = getBusinessRules()
    suspend fun findAllBusinessRules() = getBusinessRules()
    suspend fun findBusinessRule(id: String): BusinessRuleEntity? = query(17, "SELECT * FROM business_rules WHERE id = ?", id)
    suspend fun findRule(id: String) = findBusinessRule(id)
    /**
     * insert is overloaded for BusinessRuleEntity, InvoiceEntity and EditSessionEntity; Kotlin
     * picks the overload by the argument's type.
     */
    suspend fun insert(rule: BusinessRuleEntity) = write { businessRuleInsertAdapter.insert(rule) }
    /**
     * Same update-then-insert pattern as saveExpense, in one transaction.
     */
    suspend fun upsertBusinessRule(rule: BusinessRuleEntity) = write { if (businessRuleUpdateAdapter.handle(rule) == 0) businessRuleInsertAdapter.insert(rule) }
    suspend fun updateRule(rule: BusinessRuleEntity) = write { businessRuleUpdateAdapter.handle(rule) }
    suspend fun deleteBusinessRule(id: String) = execute("DELETE FROM business_rules WHERE id = ?", id)
    /**
     * Deletes by id alone; the rule's other fields are ignored.
     */
    suspend fun delete(rule: BusinessRuleEntity) = deleteBusinessRule(rule.id)

    // applications
    suspend fun getApplication(id: String): ApplicationEntity? = query(11, "SELECT * FROM applications WHERE id = ?", id)
    suspend fun findApplicationById(id: String) = getApplication(id)
    suspend fun findApplication(id: String) = getApplication(id)
    suspend fun findRequest(id: String) = getApplication(id)
    /**
     * Update only; there is no insert fallback for applications.
     */
    suspend fun updateApplication(application: ApplicationEntity) = write { applicationUpdateAdapter.handle(application) }

    // invoices
    suspend fun getInvoice(id: String): InvoiceEntity? = query(12, "SELECT * FROM invoices WHERE id = ?", id)
    suspend fun findInvoice(id: String) = getInvoice(id)
    /**
     * findById looks up an invoice, not any other entity.
     */
    suspend fun findById(id: String) = getInvoice(id)
    suspend fun findInvoices(expenseId: String): List<InvoiceEntity> = query(13, "SELECT * FROM invoices WHERE expenseId = ?", expenseId)
    /**
     * excludeId keeps the invoice being edited out of its own duplicates. For example, invoice A
     * with number N gets back invoice B with number N, but never A itself.
     */
    suspend fun findDuplicateInvoices(number: String, excludeId: String): List<InvoiceEntity> =
        query(13, "SELECT * FROM invoices WHERE number = ? AND id != ?", number, excludeId)
    suspend fun findDuplicates(number: String, excludeId: String) = findDuplicateInvoices(number, excludeId)
    suspend fun invoicesByNumber(number: String, excludeId: String) = findDuplicateInvoices(number, excludeId)
    /**
     * The same exclusion, matched on the stored file hash instead of the number.
     */
    suspend fun findDuplicatesByFileHash(fileHash: String, excludeId: String): List<InvoiceEntity> =
        query(13, "SELECT * FROM invoices WHERE fileHash = ? AND id != ?", fileHash, excludeId)
    /**
     * amountCents binds as an integer. With no ORDER BY, LIMIT 1 returns just one of several rows
     * that share the number and amount.
     */
    suspend fun findInvoiceByNumberAndAmount(number: String, amountCents: Long): InvoiceEntity? =
        query(12, "SELECT * FROM invoices WHERE number = ? AND amountCents = ? LIMIT 1", number, amountCents)
    suspend fun insert(invoice: InvoiceEntity) = write { invoiceInsertAdapter.insert(invoice) }
    suspend fun insertInvoice(invoice: InvoiceEntity) = insert(invoice)
    suspend fun update(invoice: InvoiceEntity) = write { invoiceUpdateAdapter.handle(invoice) }
    suspend fun updateInvoice(invoice: InvoiceEntity) = update(invoice)
    /**
     * Writes the whole invoice entity, exactly as update does.
     */
    suspend fun updateInvoiceLink(invoice: InvoiceEntity) = update(invoice)
    suspend fun deleteInvoice(id: String) = execute("DELETE FROM invoices WHERE id = ?", id)

    // attachments
    suspend fun getAttachments(expenseId: String): List<AttachmentEntity> = query(15, "SELECT * FROM attachments WHERE expenseId = ?", expenseId)
    suspend fun findAttachments(expenseId: String) = getAttachments(expenseId)
    suspend fun addAttachment(attachment: AttachmentEntity) = write { attachmentInsertAdapter.insert(attachment) }

    // edit sessions
    suspend fun findRecord(spaceId: String, actorId: String, objectType: String, targetId: String?): EditSessionEntity? =
        query(1, "SELECT * FROM edit_sessions WHERE spaceId = ? AND actorId = ? AND objectType = ? AND targetId IS ?", spaceId, actorId, objectType, targetId)
    suspend fun findTicketBookRecord(spaceId: String, actorId: String, objectType: String, targetId: String?) = findRecord(spaceId, actorId, objectType, targetId)
    /**
     * Maps bizId, scope and baseRevision onto spaceId, objectType and targetId. A null
     * baseRevision matches sessions with a NULL targetId.
     */
    suspend fun findExecutionRecord(bizId: String, actorId: String, scope: String, baseRevision: String?) = findRecord(bizId, actorId, scope, baseRevision)
    suspend fun getEditSession(id: String): EditSessionEntity? = query(1, "SELECT * FROM edit_sessions WHERE id = ?", id)
    suspend fun fetchRecordById(id: String) = getEditSession(id)
    /**
     * Looks up by session id exactly as getEditSession does, with no ordering or latest-first
     * choice.
     */
    suspend fun findLatestExecutionByDraft(id: String) = getEditSession(id)
    /**
     * Returns only ACTIVE sessions of objectType EXECUTION, most recently updated first.
     * findRecords and getEditSessions share this filter.
     */
    suspend fun findPendingOperations(spaceId: String, actorId: String): List<EditSessionEntity> =
        query(18, "SELECT * FROM edit_sessions WHERE spaceId = ? AND actorId = ? AND objectType = 'EXECUTION' AND state = 'ACTIVE' ORDER BY updatedAt DESC", spaceId, actorId)
    suspend fun findRecords(spaceId: String, actorId: String) = findPendingOperations(spaceId, actorId)
    suspend fun getEditSessions(spaceId: String, actorId: String) = findPendingOperations(spaceId, actorId)
    /**
     * Edit-session inserts and updates run EntityInsertCallable with kind 0 or 1 on Room's write
     * path, not through write.
     */
    suspend fun insert(session: EditSessionEntity) { CoroutinesRoom.execute(database, true, EntityInsertCallable(this, session, 0)) }
    suspend fun update(session: EditSessionEntity) { CoroutinesRoom.execute(database, true, EntityInsertCallable(this, session, 1)) }
    suspend fun addTicketBookRecord(session: EditSessionEntity) = insert(session)
    suspend fun insertExecutionRecord(session: EditSessionEntity) = insert(session)
    suspend fun updateRecord(session: EditSessionEntity) = update(session)
    suspend fun updateExecutionRecord(session: EditSessionEntity) = update(session)
    suspend fun updateSession(session: EditSessionEntity) = update(session)
}
