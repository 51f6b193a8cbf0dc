/*
 * Gives the entity, result and callable types second names, so code written against those names
 * compiles against the same classes.
 */
package app.claim

// Other names the callers use for the entities, the repository, the result type and the callables.
typealias Expense = ExpenseEntity
typealias ClaimItem = ClaimItemEntity
typealias ClaimExpense = ClaimItemEntity
typealias ValidationRules = ValidationRulesEntity
/**
 * ValidationRules, LedgerSettings and SettingsEntity all denote ValidationRulesEntity.
 */
typealias LedgerSettings = ValidationRulesEntity
typealias SettingsEntity = ValidationRulesEntity
typealias AuditLog = AuditLogEntity
typealias ChatMessageEntity = ChatEntity
typealias RuleEntry = ApprovalEntity
typealias ExecutionRecord = EditSessionEntity
/**
 * ExpenseInvoiceLink is InvoiceEntity itself: a link is an invoice row, whose expenseId ties it to
 * an expense.
 */
typealias ExpenseInvoiceLink = InvoiceEntity
typealias BusinessRule = BusinessRuleEntity

typealias ActionSuccess = SuccessResult
typealias CommandSuccess = SuccessResult
typealias ActionFailure = ValidationErrors
typealias ActionResult = SaveResult
typealias CommandResult = SaveResult
/**
 * The type parameter is ignored, so R<Int> and R<String> are the same SaveResult type;
 * OperationResult and WriteResult work the same way.
 */
typealias R<T> = SaveResult
typealias OperationResult<T> = SaveResult
typealias WriteResult<T> = SaveResult

typealias DaoRowQueryCallable = DaoQueryCallable
typealias InvoiceQueryCallable = DaoQueryCallable
typealias RuleQueryTask = DaoQueryCallable
typealias ClaimExpenseLinkQuery = DaoInsertCallable
typealias ApplicationUpdateTask = EntityWriteCallable
