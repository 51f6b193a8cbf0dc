/*
 * Draws two parts of a dialog for one sync record, and kind picks which part. The body (kind 0)
 * parses the record's JSON payload. It finds an id, resolves a display subject through the lists
 * in state, and then lists the subject, amounts and target status as info rows, plus an offline
 * hint. The label variant (kind 1) shows one of three texts, chosen by state.busy and
 * syncRecord.hasReceipt.
 */
package app.expense.ui

import app.assistant.AppUiState
import app.claim2.CloudExecution
import app.expense.statusLabel
import org.json.JSONObject

/**
 * The two public constructors differ only in parameter order. (state, syncRecord) gives kind 1,
 * the label, and (syncRecord, state) gives kind 0, the body, so swapping the arguments at a call
 * site switches the variant.
 */
internal class ExpenseDetailDialog private constructor(
    val syncRecord: CloudExecution,
    val state: AppUiState,
    val kind: Int,
) : (Any?, Any?, Any?) -> Any? {
    // Button label variant
    constructor(state: AppUiState, syncRecord: CloudExecution) : this(syncRecord, state, 1)

    // Dialog body variant
    constructor(syncRecord: CloudExecution, state: AppUiState) : this(syncRecord, state, 0)

    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ): Any? {
        when (kind) {
            0 -> {
                val composer = p2 as s0.o_2
                val changed = (p3 as Number).toInt()
                // This is the same bit test as the label branch, written in negated form: with
                // changed = 16 and composer.y() true the body is skipped, and otherwise it is
                // drawn.
                if ((changed and 0x11) != 16 || !composer.y()) {
                    // The JSONObject constructor throws JSONException on a payload that is not a
                    // JSON object. When there is no nested "expense" object, the root itself is
                    // used.
                    val target = JSONObject(syncRecord.payload)
                    val expense = target.optJSONObject("expense") ?: target
                    // optString returns "" for a missing key, so a blank value falls through to
                    // claimId and then to expenseId.
                    var number = expense.optString("id")
                    if (number.isBlank()) {
                        number = expense.optString("claimId")
                        if (number.isBlank()) {
                            number = expense.optString("expenseId")
                        }
                    }
                    // The first match wins in the order expenses, claims, applications, invoices,
                    // rules. Claims and applications show title and summary joined by " · ".
                    var subject: String? =
                        state.expenses
                            .firstOrNull { it.id == number }
                            ?.title
                            ?: state.claims
                                .firstOrNull { it.id == number }
                                ?.let { "${it.title} · ${it.summary}" }
                            ?: state.applications
                                .firstOrNull { it.id == number }
                                ?.let { "${it.title} · ${it.summary}" }
                            ?: state.invoices
                                .firstOrNull { it.id == number }
                                ?.title
                            ?: state.rules
                                .firstOrNull { it.id == number }
                                ?.name
                    // A descriptive field in the payload takes precedence over the looked-up name
                    val described =
                        listOf("merchant", "title", "number")
                            .firstNotNullOfOrNull { key ->
                                expense
                                    .optString(key)
                                    .takeUnless { it.isBlank() }
                            }
                    // For example, {"expense":{"claimId":"C1","title":"Taxi"}} finds the claim C1,
                    // but "Taxi" replaces that looked-up subject.
                    if (described != null) {
                        subject = described
                    }
                    composer.R(-640202855)
                    if (subject != null) {
                        InfoRow("作用对象", subject, composer, 6)
                    }
                    composer.p(false)
                    composer.R(-640201749)
                    // amountCents and totalCents are checked separately, so a payload with both
                    // shows two rows with the same label. getLong throws JSONException if the
                    // value is not numeric.
                    if (expense.has("amountCents")) {
                        InfoRow("金额", money(expense.getLong("amountCents")), composer, 6)
                    }
                    composer.p(false)
                    composer.R(-640199095)
                    if (expense.has("totalCents")) {
                        InfoRow("金额", money(expense.getLong("totalCents")), composer, 6)
                    }
                    composer.p(false)
                    // The target status is read from the root payload, not from the nested expense
                    // object.
                    val status = target.optString("target").takeUnless { it.isBlank() }
                    composer.R(-640194843)
                    if (status != null) {
                        InfoRow("目标状态", statusLabel(status), composer, 6)
                    }
                    composer.p(false)
                    if (!state.online) {
                        p0.y2_2.b(
                            "联网后可继续核对", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                            false, 0, 0, null, null, composer, 6, 0, 131070,
                        )
                    }
                } else {
                    composer.M()
                }
                return Unit
            }

            else -> {
                val composer = p2 as s0.o_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.y()) {
                    composer.M()
                } else {
                    // The label priority is: busy gives "核对中" even when a receipt exists, then
                    // hasReceipt gives "同步结果", and otherwise "核对并继续".
                    p0.y2_2.b(
                        if (state.busy) "核对中" else if (syncRecord.hasReceipt) "同步结果" else "核对并继续",
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, null, composer, 0, 0, 131070,
                    )
                }
                return Unit
            }
        }
    }
}
