/*
 * Collects six text states and a base JSON object, turns them into a payload and submits it
 * through the WorkspaceViewModel, with the integer kind choosing among application, claim,
 * expense-draft and full expense saves. The constructors map differently ordered argument lists
 * onto one private layout, so the same fields hold different things per kind: extra is a Long id
 * for kinds 0 to 2 but a list of ids otherwise, and json is a JSONObject for kinds 0 to 2 but a
 * String otherwise. Nothing is read from the states until invoke runs, so the callback submits
 * whatever the user has typed by then.
 */
package app.expense.ui

import androidx.compose.runtime.MutableState
import app.assistant.SaveExpenseJob
import app.assistant.WorkspaceViewModel
import app.claim.ApplicationEntity
import app.claim.ClaimEntity
import app.claim.EditSessionEntity
import app.claim.Expense
import app.claim.InvoiceEntity
import app.expense.buildApplicationJson
import app.expense.buildClaimJson
import app.expense.buildExpenseJson
import org.json.JSONObject

/**
 * Fields keep the constructor arguments unconverted and invoke casts them per kind, so a caller
 * that pairs a kind with the wrong argument types fails only when the save runs.
 */
@Suppress("UNCHECKED_CAST")
internal class SaveTask private constructor(
    private val kind: Int,
    private val viewModel: WorkspaceViewModel,
    private val source: Any?,
    private val extra: Any?,
    private val label: String?,
    private val remark: String?,
    private val json: Any?,
    private val valueOne: MutableState<*>,
    private val valueTwo: MutableState<*>,
    private val valueThree: MutableState<*>,
    private val valueFour: MutableState<*>,
    private val valueFive: MutableState<*>,
    private val valueSix: MutableState<*>
) : Function0<Unit> {

    // The edit session is accepted from the caller but not kept.
    constructor(
        viewModel: WorkspaceViewModel,
        source: Expense?,
        extra: List<*>?,
        session: EditSessionEntity?,
        label: String?,
        remark: String?,
        json: String?,
        valueOne: MutableState<*>,
        valueTwo: MutableState<*>,
        valueThree: MutableState<*>,
        valueFour: MutableState<*>,
        valueFive: MutableState<*>,
        valueSix: MutableState<*>
    ) : this(
        3,
        viewModel,
        source,
        extra,
        label,
        remark,
        json,
        valueOne,
        valueTwo,
        valueThree,
        valueFour,
        valueFive,
        valueSix
    )

    /**
     * Expense-draft constructor, fixed to kind 2: source is the list of invoices the expense is
     * built from, and extra is the optional Long id passed on to the draft save.
     */
    constructor(
        viewModel: WorkspaceViewModel,
        label: String?,
        extra: Long?,
        remark: String?,
        source: List<*>?,
        valueOne: MutableState<*>,
        valueTwo: MutableState<*>,
        valueThree: MutableState<*>,
        valueFour: MutableState<*>,
        valueFive: MutableState<*>,
        valueSix: MutableState<*>,
        json: JSONObject?
    ) : this(
        2,
        viewModel,
        source,
        extra,
        label,
        remark,
        json,
        valueOne,
        valueTwo,
        valueThree,
        valueFour,
        valueFive,
        valueSix
    )

    /**
     * Callers set kind directly. Kind 0 needs an ApplicationEntity source and kind 1 a
     * ClaimEntity.
     */
    constructor(
        viewModel: WorkspaceViewModel,
        label: String?,
        source: Any?,
        extra: Long?,
        remark: String?,
        valueOne: MutableState<*>,
        valueTwo: MutableState<*>,
        valueThree: MutableState<*>,
        valueFour: MutableState<*>,
        valueFive: MutableState<*>,
        valueSix: MutableState<*>,
        json: JSONObject?,
        kind: Int
    ) : this(
        kind,
        viewModel,
        source,
        extra,
        label,
        remark,
        json,
        valueOne,
        valueTwo,
        valueThree,
        valueFour,
        valueFive,
        valueSix
    )

    override fun invoke() {
        when (kind) {
            0 -> {
                val applicationJson = buildApplicationJson(
                    valueOne as MutableState<String>,
                    valueTwo as MutableState<String>,
                    valueThree as MutableState<String>,
                    valueFour as MutableState<String>,
                    valueFive as MutableState<String>,
                    valueSix as MutableState<String>,
                    json as JSONObject
                )
                // Verification is keyed by the application's id; a null remark becomes an empty
                // string, and extra may be null.
                viewModel.verifyLatest("APPLICATION", label, (source as ApplicationEntity).id, extra as Long?, applicationJson, remark.orEmpty())
            }

            1 -> {
                val claimJson = buildClaimJson(
                    valueOne as MutableState<String>,
                    valueTwo as MutableState<String>,
                    valueThree as MutableState<String>,
                    valueFour as MutableState<String>,
                    valueFive as MutableState<String>,
                    valueSix as MutableState<String>,
                    json as JSONObject
                )
                viewModel.verifyLatest("CLAIM", label, (source as ClaimEntity).id, extra as Long?, claimJson, remark.orEmpty())
            }

            2 -> {
                val expenseJson = buildExpenseJson(
                    source as List<InvoiceEntity>,
                    valueOne as MutableState<String>,
                    valueTwo as MutableState<String>,
                    valueThree as MutableState<String>,
                    valueFour as MutableState<String>,
                    valueFive as MutableState<String>,
                    valueSix as MutableState<String>,
                    json as JSONObject
                )
                // Unlike kinds 0 and 1, no entity id is passed here; the invoice list only feeds
                // the JSON builder.
                viewModel.saveAndReturnDraft("EXPENSE", label, extra as Long?, expenseJson, remark.orEmpty())
            }

            else -> {
                // Each state must hold a non-null String here, or the cast throws before any job
                // is launched.
                val merchant = valueOne.value as String
                val category = valueTwo.value as String
                val currency = valueThree.value as String
                val documentNo = valueFour.value as String
                val status = valueFive.value as String
                val startDate = valueSix.value as String
                // An engine is created only when a JSON string was supplied; the raw remark,
                // possibly null, goes to createEngine, whereas the other kinds substitute an empty
                // string.
                val engine = if (json == null) {
                    null
                } else {
                    viewModel.createEngine("EXPENSE", remark, json as String)
                }
                val expense = source as Expense?
                val date = label
                viewModel.launchJob(
                    "正在保存费用",
                    engine = engine,
                    jobName = "expense",
                    targetId = date,
                    job = SaveExpenseJob(
                        viewModel,
                        engine,
                        expense,
                        currency,
                        startDate,
                        merchant,
                        category,
                        documentNo,
                        status,
                        extra as List<Long>,
                        date,
                        null,
                        "UNSPECIFIED",
                        null
                    )
                )
            }
        }
    }
}
