/*
 * Wraps a Room database DAO in one repository that both observes and changes the expense, claim,
 * invoice, application, chat and edit-session tables. Read access comes as Flows that re-run their
 * SQL whenever the named table changes; the validation rules flow falls back to built-in defaults.
 * The validators collect every problem into a list of issues rather than stopping at the first
 * one, and validateClaim pulls claim items, expenses, invoices, attachments and business rules
 * from the DAO to feed them. Most write entry points create a fresh random operation id and then
 * run a handler object, usually inside db.withTransaction, so its writes commit or roll back
 * together. checkDuplicateOperation and a process-wide counter let repeated operation ids and
 * revision ordering be detected.
 */
package app.claim

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import androidx.room.withTransaction
import com.smd.aiexpense.data.ExpenseDatabase
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import org.json.JSONArray
import org.json.JSONObject
import app.claim2.ClaimRules
import app.claim2.CloudExecution
import app.expense.ActionRowParser
import app.claim2.ClaimValidator
import app.claim2.ExpenseTypes
import app.claim2.ValidationIssue
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.UUID

/**
 * Both aliases name this same class, so code written against either name gets exactly this
 * behavior.
 */
typealias ExpenseRepository = WorkflowRepository
typealias ClaimRepository = WorkflowRepository

class WorkflowRepository(val db: ExpenseDatabase) {
    /**
     * The getters below (database, workflowDao, claimDao, invoices) all hand back db or this one
     * dao instance; none of them is a separate object.
     */
    val dao = db.dao()
    val database get() = db
    val workflowDao get() = dao
    val claimDao get() = dao
    val invoices get() = dao
    /**
     * Seeded with the current epoch millis times 1000, for example 1,700,000,000,000 becomes
     * 1.7e15, far below Long.MAX_VALUE; incrementAndGet then yields strictly increasing values
     * within this process, which processChatMessage uses as a revision.
     */
    private val counter = java.util.concurrent.atomic.AtomicLong(System.currentTimeMillis() * 1000)

    /**
     * createFlow re-queries whenever the listed table is invalidated; false means the query is not
     * wrapped in a transaction, and rows come newest first.
     */
    val expensesFlow = CoroutinesRoom.createFlow(
        dao.database, false, arrayOf("expenses"),
        DaoQueryCallable(dao, RoomSQLiteQuery.acquire("SELECT * FROM expenses ORDER BY createdAt DESC", 0), 21)
    )
    val claimsFlow = CoroutinesRoom.createFlow(
        dao.database, false, arrayOf("claims"),
        DaoQueryCallable(dao, RoomSQLiteQuery.acquire("SELECT * FROM claims ORDER BY createdAt DESC", 0), 22)
    )
    val approvalsFlow = CoroutinesRoom.createFlow(
        dao.database, false, arrayOf("approvals"),
        DaoQueryCallable(dao, RoomSQLiteQuery.acquire("SELECT * FROM approvals ORDER BY createdAt DESC", 0), 23)
    )
    /**
     * Only the 100 newest audit entries are emitted, so older ones are never visible through this
     * flow.
     */
    val auditLogsFlow = CoroutinesRoom.createFlow(
        dao.database, false, arrayOf("audit_logs"),
        DaoQueryCallable(
            dao,
            RoomSQLiteQuery.acquire("SELECT * FROM audit_logs ORDER BY createdAt DESC LIMIT 100", 0),
            25
        )
    )
    /**
     * No ORDER BY, so claim items arrive in whatever order SQLite returns them.
     */
    val claimItemsFlow = CoroutinesRoom.createFlow(
        dao.database, false, arrayOf("claim_items"),
        DaoQueryCallable(dao, RoomSQLiteQuery.acquire("SELECT * FROM claim_items", 0), 26)
    )
    /**
     * Holds only sessions in state ACTIVE, with the most recently updated first.
     */
    val activeEditSessionsFlow = CoroutinesRoom.createFlow(
        dao.database, false, arrayOf("edit_sessions"),
        DaoQueryCallable(
            dao,
            RoomSQLiteQuery.acquire(
                "SELECT * FROM edit_sessions WHERE state = 'ACTIVE' ORDER BY updatedAt DESC",
                0
            ),
            0
        )
    )

    // Falls back to the default rules while no row has been stored yet.
    val validationRules = CoroutinesRoom.createFlow(
        dao.database, false, arrayOf("validation_rules"),
        DaoQueryCallable(
            dao,
            RoomSQLiteQuery.acquire("SELECT * FROM validation_rules WHERE id = 'active' LIMIT 1", 0),
            27
        )
    ).map {
        // A missing row is replaced by the same defaults validateClaim uses; distinctUntilChanged
        // drops an emission equal to the previous one, so an unchanged stored row is not
        // re-emitted on unrelated writes.
        it ?: ValidationRules("active", 500000L, 5000000L, true, true, false, 1, false, System.currentTimeMillis())
    }.distinctUntilChanged()

    /**
     * combine waits until all five flows have emitted once, then emits a fresh five-element list
     * whenever any of them changes; indexes are fixed as applications, invoices, attachments,
     * business rules, chat messages, and chat messages alone are oldest first.
     */
    val combinedFlow = combine(
        CoroutinesRoom.createFlow(
            dao.database, false, arrayOf("applications"),
            DaoQueryCallable(dao, RoomSQLiteQuery.acquire("SELECT * FROM applications ORDER BY createdAt DESC", 0), 5)
        ),
        CoroutinesRoom.createFlow(
            dao.database, false, arrayOf("invoices"),
            DaoQueryCallable(dao, RoomSQLiteQuery.acquire("SELECT * FROM invoices ORDER BY createdAt DESC", 0), 6)
        ),
        CoroutinesRoom.createFlow(
            dao.database, false, arrayOf("attachments"),
            DaoQueryCallable(dao, RoomSQLiteQuery.acquire("SELECT * FROM attachments ORDER BY createdAt DESC", 0), 7)
        ),
        CoroutinesRoom.createFlow(
            dao.database, false, arrayOf("business_rules"),
            DaoQueryCallable(
                dao,
                RoomSQLiteQuery.acquire("SELECT * FROM business_rules ORDER BY createdAt DESC", 0),
                8
            )
        ),
        CoroutinesRoom.createFlow(
            dao.database, false, arrayOf("chat_messages"),
            DaoQueryCallable(dao, RoomSQLiteQuery.acquire("SELECT * FROM chat_messages ORDER BY createdAt ASC", 0), 9)
        )
    ) { applications, invoices, attachments, businessRules, chatMessages ->
        listOf(applications, invoices, attachments, businessRules, chatMessages)
    }

    suspend fun appendAuditLog(
        actorId: String,
        targetType: String,
        targetId: String,
        action: String,
        message: String
    ) {
        // Each entry gets a new random id and the current time, and is inserted through a write
        // transaction (the true flag).
        val log = AuditLog(newId(), actorId, targetType, targetId, action, message, System.currentTimeMillis())
        CoroutinesRoom.execute(dao.database, true, DaoInsertCallable(dao, log, 4))
    }

    /**
     * Every returned claim row must be DRAFT or RETURNED; when findClaims returns nothing, all()
     * holds vacuously and the result is true.
     */
    suspend fun isEditable(claimId: String): Boolean =
        dao.findClaims(claimId).all { it.status in listOf("DRAFT", "RETURNED") }

    /**
     * JvmName is required because both overloads take a List and would erase to the same JVM
     * signature; a single unknown id makes the non-local return end the whole call with null
     * before delegating to the entity overload.
     */
    @JvmName("fetchInvoicesByIds")
    suspend fun fetchExpensesByIds(ids: List<String>): List<InvoiceEntity>? = fetchExpensesByIds(ids.map { dao.getInvoice(it) ?: return null })

    // Reloads the given invoices; null when any of them changed or is already linked to an expense.
    suspend fun fetchExpensesByIds(ids: List<InvoiceEntity>): List<InvoiceEntity>? {
        // Accepts batches of 1 to 50 invoices; empty or larger batches give null.
        if (ids.isEmpty() || ids.size > 50) return null

        val expenseIds = ids.map { it.id }
        // Repeated ids are refused: [a, b, a] gives a set of size 2 against 3 entries, so null.
        if (expenseIds.toSet().size != ids.size) return null

        return ids.map { ref ->
            val expense = dao.getInvoice(ref.id)
            when {
                expense == null -> return null
                expense.expenseId != null -> return null
                // A stored version differing from the caller's copy means the row changed since it
                // was read, and the whole batch is refused rather than returning a partial list.
                expense.version != ref.version -> return null
                else -> expense
            }
        }
    }

    /**
     * Only a missing claim short-circuits with a single issue; every other check appends to the
     * same list, so one call reports all problems at once.
     */
    suspend fun validateClaim(claimId: String): List<ValidationIssue> {
        val claim = dao.getClaim(claimId)
            ?: return listOf(
                ValidationIssue(
                    "claim.missing",
                    "报销单不存在",
                    true
                )
            )

        // Items whose expense row is gone are dropped here, but the item loop below still flags
        // them, because firstOrNull finds no expense for them.
        val expenses = dao.getClaimItems(claimId).mapNotNull { dao.getExpense(it.expenseId) }

        val rules = dao.getValidationRules()
            ?: ValidationRules("active", 500000L, 5000000L, true, true, false, 1, false, System.currentTimeMillis())

        val businessRules = dao.getBusinessRules()

        val issues = mutableListOf<ValidationIssue>()
        // The validator receives copies whose status is forced to AVAILABLE, so the stored status
        // of expenses already on this claim does not itself raise an issue; the rows in the
        // database are not changed.
        val validationIssues = ClaimValidator.validateClaim(expenses.map { it.copy(status = "AVAILABLE") }, rules)
        issues.addAll(validationIssues)

        val items = dao.getClaimItems(claimId)
        // The header total must equal the sum of requested amounts: items of 3000 and 2000 require
        // totalCents of exactly 5000.
        if (claim.totalCents != items.sumOf { it.requestedAmountCents }) {
            issues.add(
                ValidationIssue(
                    "claim.total",
                    "单据总额与本次报销金额不一致，请重新编辑保存",
                    true
                )
            )
        }
        for (item in items) {
            val expense = expenses.firstOrNull { it.id == item.expenseId }
            // Each requested amount must lie in 1..expense amount: for an 8000 expense, both 0 and
            // 9000 are flagged.
            if (expense == null || item.requestedAmountCents !in 1L..expense.amountCents) {
                issues.add(ValidationIssue("claim.item.amount", "本次报销金额无效", true))
            }
            // Claiming part of an expense, for example 5000 of 8000, needs a non-blank difference
            // reason.
            if (expense != null && item.requestedAmountCents < expense.amountCents && item.differenceReason.isBlank()) {
                issues.add(ValidationIssue("claim.item.reason", "部分报销需填写差异原因", true))
            }
        }
        if (claim.payee.isBlank() || claim.title.isBlank()) {
            issues.add(ValidationIssue("claim.required", "请填写标题和收款人", true))
        }

        val applicationId = claim.applicationId
        if (applicationId != null) {
            val application = dao.getApplication(applicationId)
            if (application == null || application.status != "APPROVED") {
                issues.add(ValidationIssue("application.status", "关联申请尚未批准", true))
            } else {
                // Loads every claim on the same application so that budget already used by the
                // others can be subtracted.
                val query = RoomSQLiteQuery.acquire("SELECT * FROM claims WHERE applicationId = ?", 1)
                query.bindString(1, applicationId)
                val signal = createCancellationSignal()
                val applicationClaims =
                    CoroutinesRoom.execute(dao.database, false, signal, DaoQueryCallable(dao, query, 19)) as List<ClaimEntity>
                // Amount already used by the application's other active claims
                val usedCents = applicationClaims
                    .filter { it.id != claimId && it.status in listOf("SUBMITTED", "APPROVED", "PAID") }
                    .sumOf { it.totalCents }
                // With an application total of 100000 and 60000 used, a claim of 50000 exceeds the
                // remaining 40000 and is flagged; exactly 40000 passes.
                if (claim.totalCents > application.totalCents - usedCents) {
                    issues.add(
                        ValidationIssue(
                            "application.budget",
                            "累计报销超过申请剩余额度，请调整费用或重新申请",
                            true
                        )
                    )
                }
            }
        }

        // Claim-scope business rules see these string fields; a claim without an application
        // passes an empty applicationId.
        issues.addAll(
            ClaimRules.evaluateRules(
                businessRules,
                "CLAIM",
                mapOf(
                    "totalCents" to claim.totalCents.toString(),
                    "expenseCount" to expenses.size.toString(),
                    "applicationId" to (claim.applicationId ?: ""),
                    "purpose" to claim.purpose,
                    "payee" to claim.payee
                ),
                claim.title,
                ""
            )
        )

        for (expense in expenses) {
            // Invoices are looked up by their link to this expense, not through claim items.
            val query = RoomSQLiteQuery.acquire("SELECT * FROM invoices WHERE expenseId = ?", 1)
            query.bindString(1, expense.id)
            val signal = createCancellationSignal()
            val invoices =
                CoroutinesRoom.execute(dao.database, false, signal, DaoQueryCallable(dao, query, 13)) as List<InvoiceEntity>
            val attachments = dao.getAttachments(expense.id)

            // Receipt source precedence: the expense's own attachmentUri, then its first
            // attachment, then the first invoice with a non-blank sourceUri.
            val sourceUri = expense.attachmentUri
                ?: attachments.firstOrNull()?.uri
                ?: invoices.firstOrNull { !it.sourceUri.isBlank() }?.sourceUri

            // The digital invoice requirement is checked separately below.
            issues.addAll(
                ClaimValidator.validateExpense(
                    expense.copy(attachmentUri = sourceUri),
                    rules.copy(digitalInvoiceOnly = false)
                ).map { it.copy(message = "${expense.category} · ${expense.merchant}：${it.message}") }
            )
            issues.addAll(ExpenseTypes.validateExpenseFields(expense))

            // With digitalInvoiceOnly on, an expense with no invoices fails too, as does one where
            // any invoice type is not DIGITAL.
            if (rules.digitalInvoiceOnly && (invoices.isEmpty() || !invoices.all { it.type == "DIGITAL" })) {
                issues.add(
                    ValidationIssue(
                        "invoice.type.digital_required",
                        "${expense.merchant}：所有发票必须是数电发票",
                        true
                    )
                )
            }

            // Malformed fieldsJson yields an empty object instead of failing validation; in the
            // merged map the fixed keys on the right of + override extra fields with the same
            // name.
            val extra = runCatching { JSONObject(expense.fieldsJson) }.getOrDefault(JSONObject())
            val extraFields = extra.keys().asSequence().associateWith { extra.optString(it) }
            issues.addAll(
                ClaimRules.evaluateRules(
                    businessRules,
                    "EXPENSE",
                    extraFields + mapOf(
                        "amountCents" to expense.amountCents.toString(),
                        "merchant" to expense.merchant,
                        "note" to expense.note,
                        "invoiceCount" to invoices.size.toString(),
                        "attachmentCount" to attachments.size.toString()
                    ),
                    "${expense.category} · ${expense.merchant}",
                    expense.category
                )
            )

            for (invoice in invoices) {
                issues.addAll(validateInvoice(invoice))
                if (!invoice.number.isBlank()) {
                    // findDuplicateInvoices gets this invoice's id along with the number, so that
                    // a match on a different id counts as a duplicate; blank numbers are never
                    // checked.
                    if (dao.findDuplicateInvoices(invoice.number, invoice.id).isNotEmpty()) {
                        issues.add(
                            ValidationIssue(
                                "invoice.duplicate",
                                "发票存在重复记录，请核实后提交",
                                true
                            )
                        )
                    }
                }
                if (invoice.verificationCode == "VER01001") {
                    issues.add(ValidationIssue("invoice.not_found", "发票不存在，请核实真实性", true))
                }
                // Invoice-scope rules are keyed by the owning expense's category, and an invoice
                // with a blank number is labelled with a placeholder text.
                issues.addAll(
                    ClaimRules.evaluateRules(
                        businessRules,
                        "INVOICE",
                        mapOf(
                            "amountCents" to invoice.amountCents.toString(),
                            "number" to invoice.number,
                            "type" to invoice.type,
                            "buyer" to invoice.buyer,
                            "buyerTaxNo" to invoice.buyerTaxNo,
                            "seller" to invoice.seller,
                            "verificationCode" to invoice.verificationCode,
                            "sourceUri" to invoice.sourceUri
                        ),
                        "发票 ${invoice.number.ifBlank { "未填票号" }}",
                        expense.category
                    )
                )
            }
        }

        // The list may be empty, and every issue built directly in this method passes true as its
        // third argument.
        return issues
    }

    /**
     * Pure computation over the lists passed in; nothing is read from the database here.
     */
    fun summarizeExpenses(
        expenses: List<ExpenseEntity>,
        claims: List<ClaimEntity>
    ): LocalAnalysis {
        // Month bounds are local midnights in the system zone and form a half-open range: an
        // expense at exactly nextMonthStart counts toward next month.
        val currentMonthStart = LocalDate.now().withDayOfMonth(1)
            .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val nextMonthStart = LocalDate.now().withDayOfMonth(1).plusMonths(1)
            .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()

        val monthExpenses = expenses.filter { it.occurredAt >= currentMonthStart && it.occurredAt < nextMonthStart }
        val monthExpense = monthExpenses.sumOf { it.amountCents }

        // Unlike the month total, the available sum covers AVAILABLE expenses of every date.
        val availableExpenseCents = expenses.filter { it.status == "AVAILABLE" }
            .sumOf { it.amountCents }

        val submittedClaims = claims.count { it.status == "SUBMITTED" }

        // null when no expense falls in this month; on a tie maxByOrNull keeps the category that
        // groupBy met first.
        val topCategory = monthExpenses.groupBy { it.category }
            .maxByOrNull { entry -> entry.value.sumOf { it.amountCents } }
            ?.key

        return LocalAnalysis(
            monthTotalCents = monthExpense,
            availableCents = availableExpenseCents,
            claimCount = claims.size,
            pendingApprovalCount = submittedClaims,
            topCategory = topCategory
        )
    }

    /**
     * Accumulates issues over the header fields, the detailsJson budget lines and the tripsJson
     * itinerary.
     */
    fun validateApplication(application: ApplicationEntity): List<ValidationIssue> = buildList {
        if (application.title.isBlank() || application.reason.isBlank() || application.department.isBlank()) {
            add(
                ValidationIssue(
                    "application.required",
                    "请填写申请标题、事由和部门",
                    true
                )
            )
        }

        // Unparsable detailsJson is treated like an empty array and reported as
        // application.details.
        val details = runCatching { JSONArray(application.detailsJson) }.getOrNull()

        var calculatedCents: Long
        if (details == null || details.length() == 0) {
            add(
                ValidationIssue(
                    "application.details",
                    "至少添加一项申请明细",
                    true
                )
            )
            calculatedCents = 0L
        } else {
            calculatedCents = 0L
            for (index in 0 until details.length()) {
                val item = details.optJSONObject(index)
                // A missing or non-numeric amountCents becomes null, which makes the line invalid.
                val amountCents = item?.let { o ->
                    runCatching { o.getLong("amountCents") }.getOrNull()
                }

                // A line counts only if its category resolves through ExpenseTypes.findType, its
                // amount is positive and its note is not blank.
                val valid = item != null &&
                        ExpenseTypes.findType(item.optString("category")) != null &&
                        amountCents != null &&
                        amountCents > 0L &&
                        !item.optString("note").isBlank()

                if (valid) {
                    // addExact throws on Long overflow; the catch records an issue and keeps the
                    // previous total, which then usually fails the total check below as well.
                    calculatedCents = runCatching { Math.addExact(calculatedCents, amountCents!!) }.getOrElse {
                        add(
                            ValidationIssue(
                                "application.total",
                                "申请总额超出允许范围",
                                true
                            )
                        )
                        calculatedCents
                    }
                } else {
                    add(
                        ValidationIssue(
                            "application.detail",
                            "第 ${index + 1} 项需填写费用类型、有效预算和用途",
                            true
                        )
                    )
                }
            }
        }

        // 9007199254740992 = 2^53
        val totalValid = calculatedCents > 0 &&
                calculatedCents < 9007199254740992L &&
                calculatedCents == application.totalCents

        if (!totalValid) {
            add(
                ValidationIssue(
                    "application.total",
                    "申请总额与明细不一致",
                    true
                )
            )
        }

        // Unparsable tripsJson gives one issue, while an empty array passes, since no trip is
        // required.
        val itineraries = runCatching { JSONArray(application.tripsJson) }.getOrNull()

        if (itineraries == null) {
            add(
                ValidationIssue(
                    "application.trips",
                    "行程信息格式不正确",
                    true
                )
            )
        } else {
            for (index in 0 until itineraries.length()) {
                // A non-object entry is reported and skipped, so the remaining entries are still
                // checked.
                val item = itineraries.optJSONObject(index)
                if (item == null) {
                    add(
                        ValidationIssue(
                            "trip.invalid",
                            "行程格式不正确",
                            true
                        )
                    )
                    continue
                }

                // Replacing a space with T accepts both "date time" and ISO "dateTtime" text;
                // anything LocalDateTime.parse rejects becomes null and invalid.
                val start = runCatching {
                    LocalDateTime.parse(item.getString("startTime").replace(' ', 'T'))
                }.getOrNull()

                val end = runCatching {
                    LocalDateTime.parse(item.getString("endTime").replace(' ', 'T'))
                }.getOrNull()

                // The end must be strictly after the start, so equal times are rejected.
                val valid = !item.optString("departure").isBlank() &&
                        !item.optString("arrival").isBlank() &&
                        start != null &&
                        end != null &&
                        end.isAfter(start)

                if (!valid) {
                    add(
                        ValidationIssue(
                            "trip.required",
                            "第 ${index + 1} 段行程需填写起止城市及正确的起止时间",
                            true
                        )
                    )
                }
            }
        }
    }

    /**
     * Checks one invoice on its own fields only; duplicate and rule checks happen in
     * validateClaim.
     */
    fun validateInvoice(invoice: InvoiceEntity): List<ValidationIssue> = buildList {
        if (invoice.amountCents <= 0L) {
            add(
                ValidationIssue(
                    "invoice.amount",
                    "发票金额必须大于 0",
                    true
                )
            )
        }

        // Tax is allowed anywhere from 0 to the gross amount inclusive, for example 0..10000 for a
        // 10000 invoice.
        if (invoice.taxCents < 0L || invoice.taxCents > invoice.amountCents) {
            add(
                ValidationIssue(
                    "invoice.tax",
                    "税额应在 0 与价税合计之间",
                    true
                )
            )
        }

        // Expects ISO yyyy-MM-dd; today is accepted, any later date or unparsable text is flagged.
        val date = runCatching {
            LocalDate.parse(invoice.date)
        }.getOrNull()

        if (date == null || date.isAfter(LocalDate.now())) {
            add(
                ValidationIssue(
                    "invoice.date",
                    "请填写有效的开票日期，不能晚于今天",
                    true
                )
            )
        }

        if (invoice.seller.isBlank()) {
            add(
                ValidationIssue(
                    "invoice.seller",
                    "请填写销售方",
                    true
                )
            )
        }

        // The type must match an InvoiceType constant name exactly, including case.
        if (invoice.type !in InvoiceType.entries.map { it.name }) {
            add(
                ValidationIssue(
                    "invoice.type",
                    "请选择有效发票类型",
                    true
                )
            )
        }
    }

    fun newId(): String = Companion.newId()

    fun failure(code: String, message: String): ActionFailure = Companion.failure(code, message)

    /**
     * Each call gets a new random operation id, and the handler runs inside withTransaction so its
     * writes commit or roll back together.
     */
    suspend fun applyClaimAction(
        claimId: String,
        action: String,
        comment: String,
        amountCents: Long?,
        actorId: String
    ) = run {
        val operationId = newId()
        db.withTransaction { ClaimActionHandler(action, this, operationId, claimId, amountCents, comment, actorId)() }
    }

    suspend fun saveExpenseDraft(draft: Expense, replaceExisting: Boolean = false) = run {
        val operationId = newId()
        updateExpense(operationId, draft)
    }

    /**
     * Only the expense ids of the items are passed on, and creation runs in one transaction.
     */
    suspend fun createClaim(
        items: List<ClaimItem>,
        title: String,
        payee: String,
        purpose: String,
        applicationId: String
    ) = run {
        val operationId = newId()
        db.withTransaction { claimCreateCoroutine(operationId, items.map { it.expenseId }, title, payee, applicationId, purpose) }
    }

    /** Posts the assistant's receipt of a finished business write into the space's chat. */
    suspend fun recordAssistantReceipt(content: String, conversationId: String, id: String?) =
        addChatMessage("ASSISTANT", content, "业务保存回执", conversationId, id ?: UUID.randomUUID().toString(), "")

    /**
     * Expense and invoice creation share one transaction under a new operation id; the null
     * argument is passed as is.
     */
    suspend fun createExpense(
        category: String,
        merchant: String,
        amountCents: Long,
        note: String,
        sourceUri: String,
        extraJson: String,
        paymentMethod: String = "UNSPECIFIED",
        actorId: String,
        occurredAt: Long
    ) = run {
        val operationId = newId()
        db.withTransaction {
            createExpenseWithInvoice(
                operationId, note, merchant, amountCents, occurredAt,
                null, category, sourceUri, paymentMethod, extraJson
            )
        }
    }

    suspend fun reversePayment(claimId: String, version: Long, reason: String, reference: String) = run {
        val operationId = newId()
        PaymentReversalCoroutine(true, this, reason, reference, claimId, version, operationId).run()
    }

    suspend fun recordPayment(claimId: String, amountCents: Long, method: String, reference: String) = run {
        val operationId = newId()
        db.withTransaction { PaymentReversalCoroutine(true, this, method, reference, claimId, amountCents, operationId).run() }
    }

    /**
     * The application is saved inside one transaction under a fresh operation id.
     */
    suspend fun saveApplication(application: ApplicationEntity) = run {
        val operationId = newId()
        db.withTransaction { ApplicationSaveCoroutine(this, operationId, application).run() }
    }

    suspend fun saveEditSession(
        spaceId: String,
        actorId: String,
        objectType: String,
        targetId: String,
        baseRevision: Long?,
        stateJson: String,
        clientId: String,
        updatedAt: Long
    ) = db.withTransaction {
        // Session activation runs inside its own transaction.
        ActivateClaimRecord(this, spaceId, actorId, objectType, targetId, clientId, updatedAt, baseRevision, stateJson, 1).activate()
    }

    suspend fun updateActionJson(id: String, actionJson: String) {
        // Writes the new actionJson onto the chat message with this id through a write
        // transaction.
        CoroutinesRoom.execute(dao.database, true, DaoUpdateCallable(dao, actionJson, id))
    }

    suspend fun addChatMessage(
        role: String,
        content: String,
        title: String,
        conversationId: String,
        id: String = UUID.randomUUID().toString(),
        actionJson: String
    ): String {
        // Content is cut to its first 12000 characters before insert; the returned id is the key
        // that updateActionJson and getActionJson use later.
        val message = ChatMessageEntity(
            id, conversationId, role, content.take(12000), title, actionJson, System.currentTimeMillis()
        )
        CoroutinesRoom.execute(dao.database, true, DaoInsertCallable(dao, message, 1))
        return id
    }

    suspend fun insertOperation(operationId: String, domain: String, aggregateId: String,
                                 operationType: String?, payload: String, revision: Long) =
        db.withTransaction { closeInvoice(operationId, domain, aggregateId, operationType, revision, payload) }

    internal suspend fun saveClaimResult(draft: CloudExecution) {
        db.withTransaction { UnlockRecordAction(this, draft).execute() }
    }

    /** Saves a draft into its edit session; an ACTIVE session held by another writer is returned unchanged, a closed one is reopened. */
    suspend fun saveBusinessRule(spaceId: String, accountId: String, draftId: String, confirmId: String?, baseVersion: Long?,
                                 manifestJson: String, identityToken: String, renewBefore: Long): EditSessionEntity = applyChanges {
        // Looks up an existing session by space, account, draft and confirm id, all inside the
        // transaction opened by applyChanges.
        val existing = dao.findRecord(spaceId, accountId, draftId, confirmId)
        when {
            // A new session stores renewBefore as its localRevision and the caller's token as
            // writer.
            existing == null -> EditSessionEntity(newId(), spaceId, accountId, draftId, confirmId, baseVersion, valuesJson = manifestJson,
                localRevision = renewBefore, writerToken = identityToken).also { dao.insert(it) }
            // Nothing is written here; the caller gets back a session whose writerToken differs
            // from identityToken.
            existing.state == "ACTIVE" && existing.writerToken != identityToken -> existing
            else -> existing.copy(baseVersion = if (existing.state == "ACTIVE") existing.baseVersion else baseVersion, valuesJson = manifestJson,
                localRevision = renewBefore, writerToken = identityToken, state = "ACTIVE", updatedAt = System.currentTimeMillis()).also { dao.update(it) }
        }
    }

    /**
     * Runs the block in a Room transaction and returns its result; withTransaction below is the
     * same call under another name.
     */
    suspend fun <T> applyChanges(block: suspend () -> T): T = db.withTransaction { block() }

    suspend fun <T> withTransaction(block: suspend () -> T): T = applyChanges(block)

    /**
     * Removal runs in a transaction with a new operation id; the version is passed through, null
     * included.
     */
    suspend fun deleteInvoice(invoiceId: String, version: Long?): SaveResult =
        db.withTransaction { RemoveInvoiceAction(this, newId(), invoiceId, version).execute() }

    suspend fun findActiveEditSession(spaceId: String, actorId: String, objectId: String?) = run {
        // targetId uses IS, so a null objectId matches rows whose targetId is NULL, which = would
        // never match; objectType is always bound to INVOICE_IMPORT.
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM edit_sessions WHERE spaceId = ? AND actorId = ? AND objectType = ? AND targetId IS ? AND state = 'ACTIVE' ORDER BY updatedAt DESC LIMIT 1",
            4
        )
        query.bindString(1, spaceId)
        query.bindString(2, actorId)
        query.bindString(3, "INVOICE_IMPORT")
        if (objectId == null) {
            query.bindNull(4)
        } else {
            query.bindString(4, objectId)
        }
        val signal = createCancellationSignal()
        // Returns the parsed valuesJson of the newest matching session, or null when none exists;
        // JSONObject throws if the stored text is not a JSON object.
        val session =
            CoroutinesRoom.execute(dao.database, false, signal, DaoQueryCallable(dao, query, 1)) as EditSessionEntity?
        session?.let { JSONObject(it.valuesJson) }
    }

    /**
     * Each pending row for this conversation and session is converted by ActionRowParser.
     */
    internal suspend fun getChatMessages(conversationId: String, sessionId: String) =
        dao.findPendingOperations(conversationId, sessionId).map { ActionRowParser.parseActionRow(it) }

    suspend fun getActionJson(id: String): String? {
        val query = RoomSQLiteQuery.acquire("SELECT actionJson FROM chat_messages WHERE id = ?", 1)
        query.bindString(1, id)
        val signal = createCancellationSignal()
        // null when no chat message has this id.
        return CoroutinesRoom.execute(dao.database, false, signal, DaoQueryCallable(dao, query, 10)) as String?
    }

    suspend fun processChatMessage(sessionId: String) {
        // An unknown session id does nothing, and a blank writerToken is replaced by legacy.
        val session = dao.getEditSession(sessionId) ?: return
        val clientId = if (session.writerToken.isBlank()) "legacy" else session.writerToken
        insertOperation(
            session.spaceId,
            session.actorId,
            session.objectType,
            session.targetId,
            clientId,
            counter.incrementAndGet()
        )
    }

    // Returns null for a new operation id, a success for a repeated identical operation, otherwise a conflict.
    suspend fun checkDuplicateOperation(operationId: String, action: String, targetId: String?): SaveResult? {
        // The audit log is the record of processed operation ids; at most one row is read.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM audit_logs WHERE operationId = ? LIMIT 1", 1)
        query.bindString(1, operationId)
        val signal = createCancellationSignal()
        val log = CoroutinesRoom.execute(dao.database, false, signal, DaoRowQueryCallable(dao, query, 3)) as AuditLog?
        if (log == null) return null
        // The same action matches when no target is given or the targets agree: action A on target
        // T repeated gives success, while the same id with action B gives a conflict.
        if (log.action == action && (targetId == null || log.objectId == targetId)) {
            return ActionSuccess(log.objectId, "该操作已处理，没有重复写入")
        }
        return failure(
            "operation.conflict",
            "该操作标识已用于另一项操作，请刷新后重试"
        )
    }

    companion object {
        /**
         * Ids are random UUID strings and share nothing with the counter.
         */
        fun newId(): String = java.util.UUID.randomUUID().toString()

        /**
         * Wraps a single issue flagged true into an ActionFailure.
         */
        fun failure(code: String, message: String): ActionFailure =
            ActionFailure(listOf(ValidationIssue(code, message, true)))
    }
}
