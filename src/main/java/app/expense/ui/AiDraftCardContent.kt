/*
 * Shows a pending assistant action for the user to confirm, and picks one of two layouts by
 * `mode`. Mode 1 builds the card title, subtitle and badge from the action kind and `readOnly`. It
 * then hands a mode-0 instance, with the same action, state and controller, to
 * `AiDraftCardLayout.draftCard` as the card content. Mode 0 reads ids and fields from
 * `action.payload` and resolves each id against the lists in `AppUiState`; an id that matches
 * nothing shows a "no longer visible" text. Mode 0 then adds edit, confirm and dismiss buttons
 * that call into the controller.
 */
package app.expense.ui

import androidx.compose.foundation.lazy.LazyItemScope
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.assistant.card.AiDraftCardLayout
import app.assistant2.AssistantAction
import app.expense.validateAction
import app.expense.DraftActionConverter
import app.expense.renderExpense
import app.claim2.resolveTypeName
import s0.compose
import java.util.Locale

/**
 * Compiled content lambdas for `AiDraftCard`: mode 0 renders the card body (payload summary and
 * the edit, confirm and dismiss buttons), mode 1 renders the card as a lazy list item.
 */
class AiDraftCardContent private constructor(
    val mode: Int,
    val action: AssistantAction,
    val state: AppUiState,
    val controller: WorkspaceViewModel,
    val readOnly: Boolean,
) : Function3<Any?, Any?, Any?, Any?> {

    /** Card body: summary rows of the pending action and its buttons. */
    constructor(
        action: AssistantAction,
        state: AppUiState,
        controller: WorkspaceViewModel,
        readOnly: Boolean,
    ) : this(0, action, state, controller, readOnly)

    /** Lazy list item that shows the pending action as an AI draft card. */
    constructor(
        action: AssistantAction,
        readOnly: Boolean,
        state: AppUiState,
        controller: WorkspaceViewModel,
    ) : this(1, action, state, controller, readOnly)

    /**
     * Both modes cast `changedArg` to `Number`, and `composerArg` to `s0.o_2`. Mode 0 casts the
     * receiver to `Z.w_2` and mode 1 to `LazyItemScope`, so an argument of another type throws
     * `ClassCastException`.
     */
    override fun invoke(
        receiver: Any?,
        composerArg: Any?,
        changedArg: Any?,
    ): Any? {
        if (mode == 0) {
            val cardScope = receiver as Z.w_2
            val composer = composerArg as s0.o_2
            // The body runs when `changedArg and 0x11` differs from `0x10`, or when `composer.y()`
            // is false. For example, a `changedArg` of `0x10` with `y()` true skips to
            // `composer.M()`.
            if (((changedArg as Number).toInt() and 0x11) != 0x10 || !composer.y()) {
                val details = action.payload
                // `optJSONArray` gives null when the key is absent or isn't an array, and then the
                // whole row group is skipped. These are top-level payload ids; ids inside a
                // `changes` object are handled further down.
                val expenseIds = details.optJSONArray("expenseIds")
                composer.R(-2147326184)
                if (expenseIds != null) {
                    composer.R(-2147325906)
                    val indices = 0 until expenseIds.length()
                    for (index in indices) {
                        // Each index builds a fresh `ExpenseLabelFormatter` over the state and the
                        // whole array. Its `invoke(index)` result is cast to `String`, so any
                        // other result type throws.
                        composer.R(-2147323458)
                        // An expense id that matches nothing shows "费用已不可见" (ExpenseLabelFormatter kind 0).
                        DetailRows.row(ExpenseLabelFormatter(state, expenseIds).invoke(index) as String, "", composer, 0)
                        composer.p(false)
                    }
                    composer.p(false)
                }
                composer.p(false)
                val invoiceIds = details.optJSONArray("invoices")
                composer.R(-2147319570)
                if (invoiceIds != null) {
                    composer.R(-2147319292)
                    val indices2 = 0 until invoiceIds.length()
                    for (index2 in indices2) {
                        // `optJSONObject` gives null for an entry that isn't an object, so
                        // `invoiceId` is then null.
                        val invoiceId: String? = invoiceIds.optJSONObject(index2)?.optString("id")
                        val invoice = state.invoices.firstOrNull { item -> item.id == invoiceId }
                        if (invoice != null) {
                            composer.R(1961440647)
                            // A blank invoice number is shown as "未填票号". The amount is passed in
                            // cents to `DetailRows.money`.
                            DetailRows.row("发票 ${invoice.number.ifBlank { "未填票号" }} · ${invoice.seller}", DetailRows.money(invoice.amountCents), composer, 0)
                            composer.p(false)
                        } else {
                            composer.R(1961443312)
                            // When a listed invoice is missing from `state.invoices`, a text
                            // replaces its row and asks the user to regenerate the proposal.
                            p0.y2_2.b("所选发票已不可见，请重新生成提案", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                            composer.p(false)
                        }
                    }
                    composer.p(false)
                }
                composer.p(false)
                composer.R(-2147311270)
                if (details.has("expenseId")) {
                    val expense = state.expenses.firstOrNull { item -> item.id == details.optString("expenseId") }
                    DetailRows.row("目标费用", if (expense != null) expense.category + " · " + expense.merchant + " · " + DetailRows.money(expense.amountCents) else "费用已不可见", composer, 6)
                }
                composer.p(false)
                // Without a `changes` object, `changeMap` is the payload itself, so the later
                // change lookups read top-level keys.
                val changeMap = details.optJSONObject("changes") ?: details
                composer.R(-2147303492)
                // This runs only for the two claim kinds. For example, three ids give the row "3
                // 笔". When `changeMap` is the payload, these are the same top-level ids listed
                // above.
                if (action.kind in setOf("CREATE_CLAIM", "UPDATE_CLAIM")) {
                    val changeExpenseIds = changeMap.optJSONArray("expenseIds")
                    if (changeExpenseIds != null) {
                        DetailRows.row("所选费用", "${changeExpenseIds.length()} 笔", composer, 6)
                    }
                }
                composer.p(false)
                composer.R(-2147298663)
                if (changeMap.has("applicationId")) {
                    val application = state.applications.firstOrNull { item -> item.id == changeMap.optString("applicationId") }
                    // A found application shows its number and title. An `applicationId` that is
                    // explicitly JSON null shows "解除关联" (unlink). Any other id with no match shows
                    // "申请已不可见".
                    DetailRows.row("关联申请", if (application != null) application.number + " · " + application.title else if (changeMap.isNull("applicationId")) "解除关联" else "申请已不可见", composer, 6)
                }
                composer.p(false)

                // Only a separate "changes" object lists the adjusted expenses
                val changeExpenseIds = changeMap.optJSONArray("expenseIds").takeIf { changeMap !== details }
                composer.R(-2147288667)
                if (changeExpenseIds != null) {
                    composer.R(-2147288389)

                    val indices3 = 0 until changeExpenseIds.length()
                    for (index3 in indices3) {
                        val expense = state.expenses.firstOrNull { item -> item.id == changeExpenseIds.optString(index3) }
                        // Rows are numbered from 1, so index 0 gives "调整后费用 1".
                        DetailRows.row("调整后费用 ${index3 + 1}", if (expense != null) expense.merchant + " · " + DetailRows.money(expense.amountCents) else "费用已不可见", composer, 0)
                    }
                    composer.p(false)
                }
                composer.p(false)
                composer.R(-2147281728)
                // The lookup list is chosen by the suffix of `action.kind`, tested in order.
                // `REVERSE_PAYMENT` is looked up among claims. A kind with no listed suffix falls
                // through to expenses; for example, `LINK_INVOICES` doesn't end with `_INVOICE`,
                // so its id is searched in `state.expenses`.
                if (details.has("id")) {
                    val targetId = details.optString("id")
                    val targetLabel = when {
                        action.kind.endsWith("_CLAIM") || action.kind == "REVERSE_PAYMENT" -> {
                            state.claims.firstOrNull { item -> item.id == targetId }?.let { item -> "${item.number} · ${item.title} · ${DetailRows.money(item.totalCents)}" }
                        }
                        action.kind.endsWith("_APPLICATION") -> {
                            state.applications.firstOrNull { item -> item.id == targetId }?.let { item -> "${item.number} · ${item.title} · ${DetailRows.money(item.totalCents)}" }
                        }
                        action.kind.endsWith("_RULE") -> {
                            state.rules.firstOrNull { item -> item.id == targetId }?.sourceText
                        }
                        action.kind.endsWith("_INVOICE") -> {
                            state.invoices.firstOrNull { item -> item.id == targetId }?.let { item -> "发票 ${item.number} · ${DetailRows.money(item.amountCents)}" }
                        }
                        else -> {
                            // An expense with a blank merchant is labelled by
                            // `resolveTypeName(state, item.category)` instead.
                            state.expenses.firstOrNull { item -> item.id == targetId }?.let { item -> "${item.merchant.ifBlank { resolveTypeName(state, item.category) }} · ${DetailRows.money(item.amountCents)}" }
                        }
                    }
                    // Any null label, whether from a missing object or a null rule `sourceText`,
                    // becomes "对象已不可见".
                    DetailRows.row("作用对象", targetLabel ?: "对象已不可见", composer, 6)
                    if (action.kind == "TOGGLE_RULE") {
                        // This row shows the opposite of the rule's current state: an enabled rule
                        // shows "停用规则" (disable), and a disabled one shows "启用规则" (enable).
                        state.rules.firstOrNull { item -> item.id == targetId }?.let { rule -> DetailRows.row("确认后", if (rule.enabled) "停用规则" else "启用规则", composer, 6) }
                    }
                }
                composer.p(false)
                // `mapOf` keeps insertion order, so the rows appear in this order. These keys are
                // read only from the top-level payload, never from `changeMap`.
                val businessFields = mapOf<String, String>(
                    "category" to "费用类型",
                    "merchant" to "商户",
                    "title" to "标题",
                    "purpose" to "事由",
                    "payee" to "收款人",
                    "comment" to "处理原因",
                    "paymentReference" to "付款凭证",
                    "text" to "规则要求",
                    "reason" to "冲正原因",
                    "reversalReference" to "补充冲正凭证",
                )
                composer.R(-2147240244)
                if (action.kind == "EXPORT_EXPENSES") {
                    // A known period code maps to a label. Any other code is shown raw (for
                    // example "week" stays "week"), and a missing period shows an empty string.
                    val exportPeriod = mapOf<String, String>("month" to "本月", "quarter" to "近三个月", "year" to "本年", "all" to "全部")[details.optString("period")] ?: details.optString("period")
                    DetailRows.row("导出期间", exportPeriod, composer, 6)
                    // A missing `count` shows 0. The format is uppercased with `Locale.ROOT`, so
                    // "csv" becomes "CSV" whatever the device locale is.
                    DetailRows.row("导出范围", "${details.optInt("count")} 笔费用 · ${details.optString("format").uppercase(Locale.ROOT)}", composer, 6)
                }
                composer.p(false)
                composer.R(-2147231893)
                for ((businessFieldKey, businessFieldLabel) in businessFields) {
                    composer.R(-2147231429)
                    // Only keys present in the payload get a row. A non-string value is shown as
                    // its string form.
                    if (details.has(businessFieldKey)) {
                        DetailRows.row(businessFieldLabel, details.optString(businessFieldKey), composer, 0)
                    }
                    composer.p(false)
                }
                composer.p(false)
                composer.R(-2147230245)
                if (details.has("amountCents")) {
                    // `optLong` gives 0 when `amountCents` isn't a number.
                    DetailRows.row("金额", DetailRows.money(details.optLong("amountCents")), composer, 6)
                }
                composer.p(false)
                composer.compose { renderExpense(details) }
                // A non-blank message here blocks the confirm button
                val preview = state.issues.firstOrNull()?.message ?: DraftActionConverter.validateDraft(action, state) ?: action.validateAction(state)
                composer.R(-2147223112)
                val sharedPreview = state.issues.firstOrNull()?.message
                // Text is drawn only for a non-blank message that came from a validator. An issue
                // message from `state.issues` is never drawn here.
                if ((sharedPreview == null || sharedPreview.isBlank()) && preview != null && !preview.isBlank()) {
                    val textStyle = (composer.k(p0.B2_2.a) as p0.A2_2).k
                    p0.y2_2.b(preview, null, (composer.k(p0.N_2.a) as p0.L_2).w, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composer, 0, 0, 65530)
                }
                composer.p(false)
                composer.R(-2147217508)
                val emptySlot = s0.l_2.a
                val editableDraft = state.editableDraft
                val modifier = E0.l_2.a
                val isAiBusy = state.aiBusy
                // The edit button exists only while `state.editableDraft` is non-null, and it is
                // disabled while `aiBusy` is true.
                if (editableDraft != null) {
                    composer.R(-2147215891)
                    val controllerChanged = composer.h(controller)
                    var editClick = composer.H()
                    // A new `controller::editPendingDraft` reference is built when
                    // `composer.h(controller)` is true, or when `composer.H()` returned
                    // `emptySlot`. Otherwise the value from `composer.H()` is cast and used as the
                    // handler.
                    if (controllerChanged || editClick === emptySlot) {
                        editClick = controller::editPendingDraft
                        composer.b0(editClick)
                    }
                    composer.p(false)
                    p0.x0_2.g(
                        editClick as () -> Unit,
                        androidx.compose.foundation.layout.c_2.b(modifier, 1.0f),
                        !isAiBusy,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        AiDraftCardSingletons.editButtonContent,
                        composer,
                        805306416,
                        504,
                    )
                }
                composer.p(false)
                composer.R(-2147212401)
                // `or` is used rather than `||`, so `composer.h(state)` is called even when
                // `composer.h(controller)` already returned true.
                val confirmInputsChanged = composer.h(controller) or composer.h(state)
                var confirmClick = composer.H()
                if (confirmInputsChanged || confirmClick === emptySlot) {
                    // The `ConfirmActionCallback` is rebuilt when either the controller or the
                    // state check reports true.
                    confirmClick = ConfirmActionCallback(state, controller)
                    composer.b0(confirmClick)
                }
                val onConfirm = confirmClick as () -> Unit
                composer.p(false)
                // Confirm is enabled only when neither `aiBusy` nor `busy` is set and `preview` is
                // null or blank. For example, a validator message like "请..." disables it.
                p0.x0_2.b(
                    onConfirm,
                    androidx.compose.foundation.layout.c_2.b(modifier, 1.0f),
                    !isAiBusy && !state.busy && (preview == null || preview.isBlank()),
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    A0.i_2.b(1182984854, ConfirmButtonContent(state, readOnly, 0), composer),
                    composer,
                    805306416,
                    504,
                )
                composer.R(-2147205558)
                val controllerChanged = composer.h(controller)
                var dismissClick = composer.H()
                if (controllerChanged || dismissClick === emptySlot) {
                    // Dismiss calls `controller::resumeDraft`, and its handler is chosen with the
                    // same rule as the edit handler.
                    dismissClick = controller::resumeDraft
                    composer.b0(dismissClick)
                }
                composer.p(false)
                p0.x0_2.h(dismissClick as () -> Unit, null, false, null, null, null, null, null, null, AiDraftCardSingletons.dismissButtonContent, composer, 805306368, 510)
            } else {
                composer.M()
            }
        } else {
            val itemScope = receiver as LazyItemScope
            val composer2 = composerArg as s0.o_2
            if (((changedArg as Number).toInt() and 0x11) != 0x10 || !composer2.y()) {
                val actionType = action.kind
                // A kind not listed falls back to `action.title`, or to "业务操作" when that title is
                // blank.
                val actionLabel = when (actionType) {
                    "CREATE_EXPENSE" -> "创建费用"
                    "UPDATE_EXPENSE" -> "修改费用"
                    "CREATE_EXPENSE_FROM_INVOICES" -> "使用所选发票创建费用"
                    "REMOVE_INVOICE" -> "删除发票"
                    "UPDATE_CLAIM" -> "修改报销草稿"
                    "CREATE_CLAIM" -> "创建报销草稿"
                    "LINK_INVOICES" -> "将所选发票关联至费用"
                    "SUBMIT_CLAIM" -> "提交报销单"
                    "APPROVE_CLAIM" -> "批准报销单"
                    "REJECT_CLAIM" -> "驳回报销单"
                    "RETURN_CLAIM" -> "退回报销单修改"
                    "PAY_CLAIM" -> "登记实际付款"
                    "UNLINK_INVOICE" -> "解除发票关联"
                    "REVERSE_PAYMENT" -> "冲正付款登记"
                    "WITHDRAW_CLAIM" -> "撤回报销单"
                    "CREATE_APPLICATION" -> "创建申请草稿"
                    "UPDATE_APPLICATION" -> "修改申请草稿"
                    "SUBMIT_APPLICATION" -> "提交申请单"
                    "APPROVE_APPLICATION" -> "批准申请单"
                    "REJECT_APPLICATION" -> "驳回申请单"
                    "RETURN_APPLICATION" -> "退回申请单修改"
                    "PROPOSE_RULE" -> "生成规则提案"
                    "TOGGLE_RULE" -> "切换规则启停状态"
                    "DELETE_RULE" -> "删除规则"
                    "EXPORT_EXPENSES" -> "导出费用"
                    else -> action.title.ifBlank { "业务操作" }
                }
                val cardTitle = "待确认 · " + actionLabel
                // `EXPORT_EXPENSES` takes precedence, so an export shows its own subtitle even
                // when `readOnly` is true.
                val cardSubtitle = if (actionType.equals("EXPORT_EXPENSES")) {
                    "确认后生成所选期间的导出文件，再选择保存或分享目标"
                } else if (readOnly) {
                    "确认后打开对应页面，由你核对和填写；不会直接写入数据"
                } else {
                    "确认后才写入当前空间；未确认前只是提案"
                }
                // The badge depends only on `readOnly`, not on the action kind.
                val badge = if (readOnly) {
                    "只打开页面"
                } else {
                    "AI 草稿"
                }
                // The argument order `(action, state, controller, readOnly)` selects the mode-0
                // constructor. The other constructor takes `readOnly` second and would produce
                // mode 1 again.
                val cardContent = A0.i_2.b(1355508870, AiDraftCardContent(action, state, controller, readOnly), composer2)
                AiDraftCardLayout.draftCard(cardTitle, cardSubtitle, badge, null, cardContent, composer2, 24576)
            } else {
                composer2.M()
            }
        }
        // Every path, including the skipped ones, returns `Unit`.
        return Unit
    }

}
