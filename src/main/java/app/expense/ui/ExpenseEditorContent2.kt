/*
 * Adds the sections of the expense editor to the scope it receives, in a fixed order. A version
 * item comes first when needed, then amount and category, then merchant and note fields if the
 * category defines them. Next comes either an online options section or an offline type section,
 * and the draft attachment section comes last. The mutable states are shared by these items, so a
 * new category value changes which sections appear the next time this runs.
 */
package app.expense.ui

import A0.d_2
import a0.f_2
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.claim.EditSessionEntity
import app.claim.Expense
import app.claim.InvoiceEntity
import app.claim2.ExpenseTypes
import app.claim2.ExpenseSupport
import app.expense.collectCategoryFields
import app.expense.isOnline
import org.json.JSONObject
import s0.U_2

class ExpenseEditorContent2(
    private val expense: Expense?,
    private val baseVersion: Long?,
    private val repository: AppUiState,
    private val user: WorkspaceViewModel,
    private val searchText: String,
    private val categoryState: androidx.compose.runtime.MutableState<String>,
    private val merchantState: androidx.compose.runtime.MutableState<String>,
    private val amountState: androidx.compose.runtime.MutableState<String>,
    private val noteState: androidx.compose.runtime.MutableState<String>,
    private val dateState: androidx.compose.runtime.MutableState<String>,
    private val typeState: androidx.compose.runtime.MutableState<String>,
    private val items: List<InvoiceEntity>,
    private val payload: JSONObject,
    private val source: String?,
    private val amountCents: Long,
    private val draft: EditSessionEntity?
) : Function1<Any?, Any?> {
    override fun invoke(scope: Any?): Any? {
        val scope = scope as f_2
        // The expense was saved again after the version this edit started from
        if (expense != null && baseVersion != null && baseVersion != expense.version) {
            // Unlike the items after it, this one is added with null in place of a string key.
            f_2.a(scope, null, d_2(1688351294, OtherExpenseItem(repository, baseVersion, expense, user, searchText, categoryState, merchantState, amountState, noteState, dateState, typeState, items, payload, source), true), 3)
        }
        f_2.a(scope, "amount", d_2(-730588679, AmountFieldItem(repository, amountState, items, amountCents, dateState, categoryState, 1), true), 2)
        f_2.a(scope, "category", d_2(210343138, CategoryFieldItem(repository, categoryState), true), 2)
        // Fields are looked up for the current category value, so the basic section follows
        // whatever category is selected now.
        val fields = collectCategoryFields(repository, categoryState.value)
        // Only fields keyed merchant or note qualify. With neither present, the basic section is
        // left out.
        val basicFields = fields.filter { it.key == "merchant" || it.key == "note" }
        if (basicFields.isNotEmpty()) f_2.a(scope, "basic", d_2(1234350055, BasicInfoFieldsContent(ArrayList(basicFields), U_2.of(merchantState), U_2.of(noteState), 1), true), 2)
        // findType may return null, and a null result rules out the offline type section.
        val reimbursementType = ExpenseTypes.findType(categoryState.value)
        // Online with options for this category gives the dynamic section, and offline with a
        // known type gives the type section. Online without options, or offline with no type, adds
        // neither.
        if (isOnline(repository) && ExpenseSupport.getOptionsFor(repository, "EXPENSE", categoryState.value).isNotEmpty()) {
            f_2.a(scope, "dynamic", d_2(-1263166778, AmountSection(repository, categoryState, typeState, 3), true), 2)
        } else if (!isOnline(repository) && reimbursementType != null) {
            f_2.a(scope, "type", d_2(-728211139, ExpenseTypeSection(categoryState, reimbursementType, typeState), true), 2)
        }
        // This section is added last and is added even when draft is null.
        f_2.a(scope, "draft", d_2(2007793601, AttachmentSection(draft, 0), true), 2)
        return Unit
    }
}
