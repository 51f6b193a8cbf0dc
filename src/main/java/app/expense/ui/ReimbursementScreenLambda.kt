/*
 * Draws one of several expense, claim, application and policy screen bodies, chosen by caseIndex
 * when the object is called with three arguments. Four constructors fill caseIndex and three
 * untyped capture fields, and each branch of invoke casts those captures to the types it needs, so
 * a caller must pair each index with captures of matching types. Each branch ignores p1, casts p2
 * and p3, and may return early after calling M(). Otherwise it passes labels, values and callbacks
 * to helpers such as MoneyFormat, FormSectionsKt and SelectionFieldsKt. Callbacks are read back
 * through H() and rebuilt only on a change or on the s0.l_2.a sentinel.
 */
package app.expense.ui

import app.assistant.AppUiState
import app.assistant.StateAction
import app.assistant.WorkspaceViewModel
import app.claim.ApplicationEntity
import app.claim.ClaimEntity
import app.claim.ExpenseEntity
import app.claim.ValidationRulesEntity
import app.claim2.ConfigField
import app.claim2.ConfigForm
import app.claim2.ExpenseSupport
import app.expense.FormSectionsKt
import app.expense.SelectionFieldsKt
import app.web.WebBridge
import app.icons.AlertIcon
import app.icons.ReceiptIcon
import app.picker.PickerController
import app.picker.PickerState
import app.theme.NoticeTone
import org.json.JSONObject

/**
 * Composable content bodies for the expense screens. [caseIndex] selects the body that [invoke] runs;
 * the three captures hold the state that body works on.
 */
@Suppress("UNCHECKED_CAST")
class ReimbursementScreenLambda : (Any?, Any?, Any?) -> Unit {

    /**
     * Picks the branch in invoke: 0 to 14 each have their own body, and any other value, including
     * negative ones, runs the final else branch (single-choice list).
     */
    @JvmField
    val caseIndex: Int

    /**
     * The captures are declared in a different order from the constructor parameters, so match
     * them by field name, not by position, when adding a case.
     */
    @JvmField
    val secondCapture: Any?

    @JvmField
    val firstCapture: Any?

    @JvmField
    val thirdCapture: Any?

    constructor(state: AppUiState, selection: s0.U_2, expenses: ArrayList<*>) {
        // Fixed to case 4, which reads state as an AppUiState, selection as the s0.U_2 passed to
        // ExpenseDetailLambda, and expenses as an ArrayList.
        caseIndex = 4
        secondCapture = state
        firstCapture = selection
        thirdCapture = expenses
    }

    /**
     * General form: captures are stored in the order given, and caseIndex must name a branch whose
     * casts fit these three values.
     */
    constructor(first: Any?, second: Any?, third: Any?, caseIndex: Int) {
        this.caseIndex = caseIndex
        firstCapture = first
        secondCapture = second
        thirdCapture = third
    }

    /**
     * Same as the general constructor, but the s0.U_2 comes last and lands in firstCapture;
     * callers must not swap second and third.
     */
    constructor(second: Any?, third: Any?, first: s0.U_2, caseIndex: Int) {
        this.caseIndex = caseIndex
        secondCapture = second
        thirdCapture = third
        firstCapture = first
    }

    /**
     * Fixed to case 11: first holds the s0.U_2 whose String value titles the section, form goes to
     * thirdCapture and second to secondCapture.
     */
    constructor(first: s0.U_2, form: ConfigForm, second: s0.U_2) {
        caseIndex = 11
        firstCapture = first
        thirdCapture = form
        secondCapture = second
    }

    /**
     * Every branch casts p2 to s0.o_2 and p3 to Int; p1 is never read. A capture of the wrong
     * class fails with ClassCastException at its cast. Generic casts such as Set<String> are
     * unchecked, so a wrong element type only fails later when an element is used.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (caseIndex) {
            0 -> {
                val composer = p2 as s0.o_2
                val ly = p3 as Int
                // Early exit check: p3 masked with 17 equals 16 only when bit 4 is set and bit 0
                // is clear, e.g. 16 or 18 pass the check and 17 does not; then M() runs and
                // nothing else is drawn.
                if ((ly and 17) == 16 && composer.y()) {
                    composer.M()
                    return
                }
                // Each Pair is a stored code and its displayed Chinese label; showSelectionField
                // works with the codes, so the code "ALLOW_FOR_ROLES" must match the check below.
                val options = listOf(
                    Pair("DENY", "禁止"),
                    Pair("ALLOW_FOR_ROLES", "允许指定角色"),
                )
                // Case 0 edits an access policy: firstCapture holds the policy code, secondCapture
                // the chosen role codes, thirdCapture the chosen document scopes.
                val policy = firstCapture as s0.U_2
                val policyValue = policy.value as String
                composer.R(-1058352438)
                val policyChanged = composer.f(policy)
                // The value from H() is reused unless f(policy) reports true or it is the s0.l_2.a
                // sentinel; only then is a fresh StateSetter(policy, 8) built and passed to b0.
                var onPolicyChange: Any? = composer.H()
                val empty = s0.l_2.a
                if (policyChanged || onPolicyChange === empty) {
                    onPolicyChange = StateSetter(policy, 8)
                    composer.b0(onPolicyChange)
                }
                composer.p(false)
                SelectionFieldsKt.showSelectionField(
                    54,
                    onPolicyChange as (String) -> Unit,
                    "策略",
                    policyValue,
                    options,
                    composer,
                )
                // This R call is closed by the p(false) after the role block whether or not the
                // block runs, so the calls stay paired on both paths.
                composer.R(-1058351039)
                // Roles are offered only for the "ALLOW_FOR_ROLES" code; with "DENY" this block is
                // skipped and the role set is neither shown nor checked.
                if (policy.value as String == "ALLOW_FOR_ROLES") {
                    val roles = listOf(
                        Pair("SUPER_ADMIN", "超级管理员"),
                        Pair("ADMIN", "管理员"),
                        Pair("APPROVER", "审批人"),
                    )
                    val selectedRoles = secondCapture as s0.U_2
                    val rolesValue = selectedRoles.value as Set<String>
                    composer.R(-1058346056)
                    // Unlike the policy callback, this one is rebuilt only when H() returns the
                    // sentinel; no f(selectedRoles) check is made.
                    var onRolesChange: Any? = composer.H()
                    if (onRolesChange === empty) {
                        onRolesChange = StateSetter(selectedRoles, 9)
                        composer.b0(onRolesChange)
                    }
                    composer.p(false)
                    SelectionFieldsKt.showMultiSelect(
                        "允许角色",
                        roles,
                        rolesValue,
                        onRolesChange as (Set<String>) -> Unit,
                        composer,
                        3126,
                    )
                    // Reads the value again after the multi-select call, and shows a danger notice
                    // (at least one role must be chosen) whenever the set is empty.
                    if ((selectedRoles.value as Set<*>).isEmpty()) {
                        DialogComponentsKt.typedText(
                            "允许时至少要选择一个角色。",
                            NoticeTone.DANGER,
                            AlertIcon.get(),
                            null,
                            null,
                            null,
                            composer,
                            54,
                            56,
                        )
                    }
                }
                composer.p(false)
                val scopes = listOf(
                    Pair("CLAIM", "报销"),
                    Pair("APPLICATION", "申请"),
                )
                // Scopes are shown in every pass regardless of policy; the codes are "CLAIM" and
                // "APPLICATION".
                val selectedScopes = thirdCapture as s0.U_2
                val scopesValue = selectedScopes.value as Set<String>
                composer.R(-1058335416)
                var onScopesChange: Any? = composer.H()
                if (onScopesChange === empty) {
                    onScopesChange = StateSetter(selectedScopes, 10)
                    composer.b0(onScopesChange)
                }
                composer.p(false)
                SelectionFieldsKt.showMultiSelect(
                    "单据范围",
                    scopes,
                    scopesValue,
                    onScopesChange as (Set<String>) -> Unit,
                    composer,
                    3126,
                )
            }

            // Case 1 lists the validation rules read from secondCapture and offers an edit action
            // that needs firstCapture and the AppUiState in thirdCapture.
            1 -> {
                val composer = p2 as s0.o_2
                val ly = p3 as Int
                if ((ly and 17) == 16 && composer.y()) {
                    composer.M()
                    return
                }
                // The two limits are passed to formatMoney unchanged; each boolean flag shows as
                // "必填" (required) when true and "选填" (optional) when false.
                val rules = secondCapture as ValidationRulesEntity
                MoneyFormat.row(
                    "单笔费用上限",
                    MoneyFormat.formatMoney(rules.singleExpenseLimitCents),
                    composer,
                    6,
                )
                MoneyFormat.row(
                    "达到金额需票据或附件",
                    MoneyFormat.formatMoney(rules.attachmentThresholdCents),
                    composer,
                    6,
                )
                MoneyFormat.row(
                    "商户或收款方",
                    if (rules.merchantRequired) "必填" else "选填",
                    composer,
                    6,
                )
                MoneyFormat.row("备注", if (rules.noteRequired) "必填" else "选填", composer, 6)
                // StateAction(5, rules, ...) is rebuilt when f(rules) reports a change or H()
                // holds the sentinel, so a new rules object gets a callback bound to it.
                composer.R(-1971608245)
                val rulesChanged = composer.f(rules)
                var onEdit: Any? = composer.H()
                if (rulesChanged || onEdit === s0.l_2.a) {
                    onEdit = StateAction(5, rules, firstCapture as s0.U_2)
                    composer.b0(onEdit)
                }
                composer.p(false)
                // The third argument is the negation of busy, so while the AppUiState is busy it
                // is false.
                p0.x0_2.h(
                    onEdit as () -> Unit,
                    null,
                    !(thirdCapture as AppUiState).busy,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    TextStyleTokens.linkLarge,
                    composer,
                    805306368,
                    506,
                )
                // These two rows are fixed text that does not depend on the rules object:
                // duplicate invoice numbers are forbidden, and the policy is read at save, submit
                // and approve time.
                MoneyFormat.row(
                    "重复发票",
                    "禁止重复票号",
                    composer,
                    54,
                )
                MoneyFormat.row(
                    "校验时机",
                    "保存费用、提交报销与同意审批时读取最新政策",
                    composer,
                    54,
                )
            }

            // Case 2: approval progress for the String in secondCapture, then the "APPLICATION"
            // section keyed by the application's status.
            2 -> {
                val composer = p2 as s0.o_2
                val ly = p3 as Int
                if ((ly and 17) == 16 && composer.y()) {
                    composer.M()
                    return
                }
                // The same AppUiState instance goes to both helpers.
                val state = firstCapture as AppUiState
                FormSectionsKt.showApprovalProgress(state, secondCapture as String, composer, 0)
                FormSectionsKt.renderSection(
                    state,
                    "APPLICATION",
                    (thirdCapture as ApplicationEntity).status,
                    composer,
                    48,
                )
            }

            // Case 3 mirrors case 2 for claims, but passes the claim's paymentReference instead of
            // a status.
            3 -> {
                val composer = p2 as s0.o_2
                val ly = p3 as Int
                if ((ly and 17) == 16 && composer.y()) {
                    composer.M()
                    return
                }
                val state = firstCapture as AppUiState
                FormSectionsKt.showApprovalProgress(state, secondCapture as String, composer, 0)
                FormSectionsKt.renderSection(
                    state,
                    "CLAIM",
                    (thirdCapture as ClaimEntity).paymentReference,
                    composer,
                    48,
                )
            }

            // Case 4 builds a section whose title comes from getFieldLabel for the CLAIM field
            // "applicationId", with "关联事前申请" passed as the fallback label.
            4 -> {
                val composer = p2 as s0.o_2
                val ly = p3 as Int
                if ((ly and 17) == 16 && composer.y()) {
                    composer.M()
                    return
                }
                MoneyFormat.section(
                    ExpenseSupport.getFieldLabel(
                        secondCapture as AppUiState,
                        "CLAIM",
                        "applicationId",
                        "关联事前申请",
                        "",
                    ),
                    A0.i_2.b(
                        -2102126488,
                        ExpenseDetailLambda(firstCapture as s0.U_2, thirdCapture as ArrayList<*>),
                        composer,
                    ),
                    composer,
                    48,
                    0,
                )
            }

            // Case 5 draws a header row with the selected count and, only when thirdCapture is
            // non-null, a button.
            5 -> {
                val composer = p2 as s0.o_2
                val ly = p3 as Int
                if ((ly and 17) == 16 && composer.y()) {
                    composer.M()
                    return
                }
                // Row layout: the text takes the remaining width, the optional button sits at the end.
                val alignment = E0.b_2.T
                val modifier = E0.l_2.a
                val measurePolicy = Z.g0_2.b(Z.j_2.a, alignment, composer, 48)
                // The node setup below runs in a fixed order: the l/e0 branch first, then the
                // measure policy, then the local map. A.f_2.s runs only when O is true or H()
                // differs from keyHash, and the materialized value comes last.
                val keyHash = composer.P
                val localMap = composer.m()
                val materialized = E0.a_2.d(modifier, composer)
                val nodeFactory = d1.j_2.b
                composer.V()
                if (composer.O) {
                    composer.l(nodeFactory)
                } else {
                    composer.e0()
                }
                s0.d_2.R(d1.j_2.f, measurePolicy, composer)
                s0.d_2.R(d1.j_2.e, localMap, composer)
                val setKeyHash = d1.j_2.g
                if (composer.O || composer.H() != keyHash) {
                    A.f_2.s(keyHash, composer, keyHash, setKeyHash)
                }
                s0.d_2.R(d1.j_2.d, materialized, composer)
                val rowScope = Z.j0_2.a
                // Counts whatever Set is in secondCapture; with 3 entries the text reads "选择费用 ·
                // 已选 3 笔".
                val count = (secondCapture as Set<*>).size
                p0.y2_2.b(
                    "选择费用 · 已选 $count 笔",
                    rowScope.a(1.0f, true),
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    (composer.k(p0.B2_2.a) as p0.A2_2).g,
                    composer,
                    0,
                    0,
                    65532,
                )
                // This R is closed by the p(false) below on both paths, and the nested R inside
                // the null check has its own p(false).
                composer.R(-1557669101)
                if (thirdCapture != null) {
                    composer.R(-1557668279)
                    // StateResetAction(firstCapture, 5) is built only when H() returns the
                    // sentinel, so it stays tied to the first s0.U_2 it saw.
                    var onConfirm: Any? = composer.H()
                    if (onConfirm === s0.l_2.a) {
                        onConfirm = StateResetAction(firstCapture as s0.U_2, 5)
                        composer.b0(onConfirm)
                    }
                    composer.p(false)
                    p0.x0_2.b(
                        onConfirm as () -> Unit,
                        null,
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        DetailRows.confirm,
                        composer,
                        805306374,
                        510,
                    )
                }
                composer.p(false)
                // p(true) is the final call of this branch and follows the whole header row, text
                // and optional button included.
                composer.p(true)
            }

            // Case 6: a section titled by the String in firstCapture whose body is
            // ReviewDialogLambda with the AppUiState, the String in thirdCapture and 2.
            6 -> {
                val composer = p2 as s0.o_2
                val ly = p3 as Int
                if ((ly and 17) == 16 && composer.y()) {
                    composer.M()
                    return
                }
                val content = A0.i_2.b(
                    889568110,
                    ReviewDialogLambda(secondCapture as AppUiState, thirdCapture as String, 2),
                    composer,
                )
                MoneyFormat.section(
                    firstCapture as String,
                    content,
                    composer,
                    48,
                    0,
                )
            }

            // Case 7 prints one row per key of a JSONObject, using a configured field label when
            // one matches; an empty object prints nothing.
            7 -> {
                val composer = p2 as s0.o_2
                val ly = p3 as Int
                if ((ly and 17) == 16 && composer.y()) {
                    composer.M()
                    return
                }
                val values = firstCapture as JSONObject
                val entries = values.keys()
                while (entries.hasNext()) {
                    val key = entries.next()
                    // The option list is fetched again for every key; the lookup passes the String
                    // in thirdCapture with an empty third argument.
                    val matching = ExpenseSupport.getOptionsFor(secondCapture as AppUiState, thirdCapture as String, "")
                    var field: ConfigField? = null
                    val fieldIterator = matching.iterator()
                    // A linear search that stops at the first field whose key equals the JSON key,
                    // so with duplicate keys the earliest field wins.
                    while (fieldIterator.hasNext()) {
                        val candidate = fieldIterator.next()
                        if (candidate.key == key) {
                            field = candidate
                            break
                        }
                    }
                    // Falls back to the raw JSON key when no field matches, e.g. an unknown key
                    // "x" is shown with label "x".
                    val label = field?.label ?: key
                    // optString renders non-string values as text, so numbers and booleans still
                    // appear in the row.
                    MoneyFormat.row(label, values.optString(key), composer, 0)
                }
            }

            // Case 8: one tappable expense row whose click passes the expense to the callback held
            // in thirdCapture.
            8 -> {
                val composer = p2 as s0.o_2
                val ly = p3 as Int
                if ((ly and 17) == 16 && composer.y()) {
                    composer.M()
                    return
                }
                val icon = ReceiptIcon.get()
                val expense = secondCapture as ExpenseEntity
                val expenseType = expense.typeCode
                // Title is the type label plus the expense title, e.g. label "Taxi" and title
                // "Airport" give "Taxi · Airport".
                val title = ExpenseSupport.getLabel(firstCapture as AppUiState, expenseType) + " · " + expense.title
                // Subtitle joins formatted date, status and amount with " · " in that order.
                val subtitle = MoneyFormat.formatDate(expense.date) + " · " +
                    MoneyFormat.formatStatus(expense.status) + " · " +
                    MoneyFormat.formatMoney(expense.amount)
                composer.R(-68515451)
                val onSelect = thirdCapture as (ExpenseEntity) -> Unit
                // Uses `or` rather than `||` so both f calls run every pass, even when the first
                // already reports a change.
                val changed = composer.f(onSelect) or composer.f(expense)
                var onClick: Any? = composer.H()
                if (changed || onClick === s0.l_2.a) {
                    onClick = ExpenseAction(onSelect, expense, 1)
                    composer.b0(onClick)
                }
                composer.p(false)
                MoneyFormat.expenseRow(
                    icon,
                    title,
                    subtitle,
                    null,
                    onClick as () -> Unit,
                    composer,
                    0,
                    8,
                )
            }

            // Case 9: three buttons calling the three () -> Unit captures in order. The first two
            // go through h and the last through b, each with its own label from
            // EmptySectionLambdas.
            9 -> {
                val composer = p2 as s0.o_2
                val ly = p3 as Int
                if ((ly and 17) == 16 && composer.y()) {
                    composer.M()
                    return
                }
                p0.x0_2.h(
                    firstCapture as () -> Unit,
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    EmptySectionLambdas.firstTextButtonLabel,
                    composer,
                    805306368,
                    510,
                )
                p0.x0_2.h(
                    secondCapture as () -> Unit,
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    EmptySectionLambdas.secondTextButtonLabel,
                    composer,
                    805306368,
                    510,
                )
                p0.x0_2.b(
                    thirdCapture as () -> Unit,
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    EmptySectionLambdas.buttonLabel,
                    composer,
                    805306368,
                    510,
                )
            }

            // Case 10 shows an expense card, adding a linked-claims field only when the list in
            // thirdCapture is non-empty.
            10 -> {
                val composer = p2 as s0.o_2
                val ly = p3 as Int
                if ((ly and 17) == 16 && composer.y()) {
                    composer.M()
                    return
                }
                val expense = firstCapture as ExpenseEntity
                val state = secondCapture as AppUiState
                val definition = MoneyFormat.expenseIcon(expense.typeCode)
                // A title that is blank or only whitespace is replaced by the type label.
                val title = if (expense.title.isNotBlank()) {
                    expense.title
                } else {
                    ExpenseSupport.getLabel(state, expense.typeCode)
                }
                // The value named icon is the same type label string, passed to card as its fifth
                // argument.
                val icon = ExpenseSupport.getLabel(state, expense.typeCode)
                val baseFields = listOf(
                    Pair("发生日期", MoneyFormat.formatDate(expense.date)),
                    Pair("业务用途", expense.purpose),
                )
                composer.R(-627663496)
                val effectiveLabel = thirdCapture as ArrayList<*>
                // Empty list gives no extra field; otherwise one pair whose value joins the
                // entries with "、", e.g. two entries give "a、b". Each entry is turned into text by
                // JoinTransform(18).
                val info: List<Pair<String, String>> = if (effectiveLabel.isEmpty()) {
                    emptyList()
                } else {
                    composer.R(-627661436)
                    var transform: Any? = composer.H()
                    if (transform === s0.l_2.a) {
                        transform = JoinTransform(18)
                        composer.b0(transform)
                    }
                    composer.p(false)
                    val prettyLabel = effectiveLabel.joinToString(
                        "、",
                        transform = transform as (Any?) -> CharSequence,
                    )
                    listOf(Pair("关联报销单", prettyLabel))
                }
                // Closes the R(-627663496) for both outcomes; the inner R/p pair only runs in the
                // non-empty branch.
                composer.p(false)
                // The fields list holds the two base pairs plus zero or one linked-claim pair, so
                // the card gets either 2 or 3 pairs.
                val fields = baseFields + info
                MoneyFormat.card(
                    definition,
                    title,
                    expense.amount,
                    expense.status,
                    icon,
                    null,
                    null,
                    null,
                    fields,
                    composer,
                    0,
                    224,
                )
            }

            // Case 11: the section title is the String value of firstCapture followed by "信息",
            // e.g. "Travel" becomes "Travel信息".
            11 -> {
                val composer = p2 as s0.o_2
                val ly = p3 as Int
                if ((ly and 17) == 16 && composer.y()) {
                    composer.M()
                    return
                }
                // The body is ExpenseDetailLambda case 7 built from the ConfigForm and the s0.U_2
                // in secondCapture.
                val sectionName = (firstCapture as s0.U_2).value as String
                MoneyFormat.section(
                    "${sectionName}信息",
                    A0.i_2.b(
                        1963209365,
                        ExpenseDetailLambda(
                            7,
                            thirdCapture as ConfigForm,
                            secondCapture as s0.U_2,
                        ),
                        composer,
                    ),
                    composer,
                    48,
                    0,
                )
            }

            // Case 12 hands the AppUiState, the WorkspaceViewModel and the String callback
            // straight to WebBridge.render.
            12 -> {
                val composer = p2 as s0.o_2
                val ly = p3 as Int
                if ((ly and 17) == 16 && composer.y()) {
                    composer.M()
                    return
                }
                WebBridge.render(
                    firstCapture as AppUiState,
                    secondCapture as WorkspaceViewModel,
                    thirdCapture as (String) -> Unit,
                    null,
                    composer,
                    0,
                    8,
                )
            }

            // Case 13: one full-width item per PickerState option; an empty options list draws
            // nothing.
            13 -> {
                val scope = p2 as s0.o_2
                val viewModel = p3 as Int
                if ((viewModel and 17) == 16 && scope.y()) {
                    scope.M()
                    return
                }
                ((firstCapture as s0.U_2).value as PickerState).options.forEachIndexed { index, item ->
                    scope.R(1310006636)
                    val selection = secondCapture as s0.U_2
                    val selectionChanged = scope.f(selection)
                    val controller = thirdCapture as PickerController
                    // The callback is rebuilt if the selection, the controller (checked with h,
                    // not f) or the option changed; `or` keeps all three checks running.
                    val changed = selectionChanged or scope.h(controller) or scope.f(item)
                    var onClick: Any? = scope.H()
                    if (changed || onClick === s0.l_2.a) {
                        onClick = SelectOptionAction(controller, item, selection, 12)
                        scope.b0(onClick)
                    }
                    scope.p(false)
                    // Each item's content is ExpenseDetailSlotContent with the option's index and
                    // the option itself, so the index follows the option's position in the list.
                    p0.x0_2.g(
                        onClick as () -> Unit,
                        androidx.compose.foundation.layout.c_2.b(E0.l_2.a, 1.0f),
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        A0.i_2.b(
                            -177849232,
                            ExpenseDetailSlotContent(index, item, 1),
                            scope,
                        ),
                        scope,
                        805306416,
                        508,
                    )
                }
            }

            // Case 14 is a multi-select list: each pair is a key and its display text, and an item
            // is marked when the Set in secondCapture contains the key.
            14 -> {
                val composer = p2 as s0.o_2
                val viewModel = p3 as Int
                if ((viewModel and 17) == 16 && composer.y()) {
                    composer.M()
                    return
                }
                // An empty list draws no items.
                for (item in firstCapture as List<Pair<*, *>>) {
                    val invoice = item.first as String
                    val property = item.second as String
                    val contains = (secondCapture as Set<*>).contains(invoice)
                    composer.R(-1825563469)
                    val onToggle = thirdCapture as (String) -> Unit
                    // Rebuilds Callback(10, key, onToggle) when the toggle callback or key
                    // changes; both f calls always run.
                    val changed = composer.f(onToggle) or composer.f(invoice)
                    var onClick: Any? = composer.H()
                    if (changed || onClick === s0.l_2.a) {
                        onClick = Callback(10, invoice, onToggle)
                        composer.b0(onClick)
                    }
                    composer.p(false)
                    p0.J_2.a(
                        contains,
                        onClick as () -> Unit,
                        A0.i_2.b(
                            -211367884,
                            DetailTextContent(property, 22),
                            composer,
                        ),
                        androidx.compose.foundation.layout.c_2.e(E0.l_2.a, 44f, 0.0f, 2),
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        composer,
                        3456,
                        0,
                        4080,
                    )
                }
            }

            else -> {
                // Default branch, reached by any caseIndex outside 0 to 14: a single-choice list
                // that marks the item whose key equals secondCapture.
                val composer = p2 as s0.o_2
                val viewModel = p3 as Int
                if ((viewModel and 17) == 16 && composer.y()) {
                    composer.M()
                    return
                }
                for (item in firstCapture as List<Pair<*, *>>) {
                    val invoice = item.first as String
                    val property = item.second as String
                    // Uses equals, so at most keys equal to that one value are marked; a null
                    // secondCapture marks none, since every key is a non-null String.
                    val selected = secondCapture == invoice
                    composer.R(1954087448)
                    val onSelect = thirdCapture as (String) -> Unit
                    // Callback(11, key, onSelect) replaces the callback when either input changes;
                    // both checks run because of `or`.
                    val changed = composer.f(onSelect) or composer.f(invoice)
                    var onClick: Any? = composer.H()
                    if (changed || onClick === s0.l_2.a) {
                        onClick = Callback(11, invoice, onSelect)
                        composer.b0(onClick)
                    }
                    composer.p(false)
                    p0.J_2.a(
                        selected,
                        onClick as () -> Unit,
                        A0.i_2.b(
                            1476289422,
                            DetailTextContent(property, 23),
                            composer,
                        ),
                        androidx.compose.foundation.layout.c_2.e(E0.l_2.a, 44f, 0.0f, 2),
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        composer,
                        3456,
                        0,
                        4080,
                    )
                }
            }
        }
    }
}
