/*
 * Which fields matter depends on kind. In kind 0, source is an AppUiState and action is an
 * AiAvailability. In the other branch, available and unavailable switch the two inputs on, and
 * source and action are the s0.U_2 holders that those inputs edit. Kind 0 chooses a status word
 * and a colour, then draws a full-width card with a StatusLabelContent inside. The other branch
 * shows a reason field when available is true and a payment banner plus a reference field when
 * unavailable is true; each field's change handler is a ValueChangeAction cached in the composer.
 */
package app.expense.ui

import app.assistant.AiAvailability
import app.assistant.AppUiState
import app.expense.Notices
import app.expense.TextInputs
import app.icons.NoticeIcon
import app.theme.Tone

/**
 * Composable content shared by two screens: kind 0 renders the status card item,
 * any other kind renders the reason / payment fields of a dialog.
 */
class StatusDialogContent(
    val available: Boolean,
    val source: Any?,
    val unavailable: Boolean,
    val action: Any?,
    val kind: Int,
) : Function3<Any?, s0.o_2, Int, Unit> {
    override fun invoke(scope: Any?, composer: s0.o_2, flags: Int) {
        when (kind) {
            0 -> {
                if ((flags and 0x11) == 16 && composer.y()) {
                    composer.M()
                } else {
                    // The checks run in order: available wins ("可用"); otherwise being offline
                    // gives "离线" even if unavailable is true; otherwise unavailable gives "不可用",
                    // and anything else gives "尚未配置". For example, available false, online false
                    // and unavailable true gives "离线".
                    val status = if (available) "可用" else if (!(source as AppUiState).online) "离线" else if (unavailable) "不可用" else "尚未配置"
                    val shape = e0.e_2.a(18)
                    val color: Long
                    // Each colour branch opens its own R key before reading the colour, and the
                    // single p(false) after the if follows whichever branch ran.
                    if (available) {
                        composer.R(1202551151)
                        color = (composer.k(p0.N_2.a) as p0.L_2).c
                    } else {
                        composer.R(1202552691)
                        color = (composer.k(p0.N_2.a) as p0.L_2).G
                    }
                    composer.p(false)
                    // The card content receives the same status word and unavailable flag that
                    // picked the colour, so the label and colour stay consistent.
                    p0.t2_2.a(
                        androidx.compose.foundation.layout.c_2.b(E0.l_2.a, 1.0f),
                        shape,
                        color,
                        0L,
                        0.0f,
                        0.0f,
                        null,
                        A0.i_2.b(2121041921, StatusLabelContent(0, action as AiAvailability, status, unavailable), composer),
                        composer,
                        12582918,
                        120,
                    )
                }
            }
            else -> {
                if ((flags and 0x11) == 16 && composer.y()) {
                    composer.M()
                } else {
                    composer.R(1693306362)
                    // A cached slot still equal to this value means no handler has been stored
                    // yet.
                    val empty = s0.l_2.a
                    if (available) {
                        val reasonState = source as s0.U_2
                        val reason = reasonState.value as String
                        composer.R(1693307759)
                        val changed = composer.f(reasonState)
                        var onReasonChange: Any? = composer.H()
                        // The handler is rebuilt only when the reason holder changed or nothing is
                        // cached, and the new handler is stored with b0.
                        if (changed || onReasonChange === empty) {
                            onReasonChange = ValueChangeAction(reasonState, 27)
                            composer.b0(onReasonChange)
                        }
                        composer.p(false)
                        TextInputs.field(
                            "处理原因",
                            reason,
                            onReasonChange as (String) -> Unit,
                            "会写入流转记录，提交人可见",
                            false, 2, false, null, null, false, composer, 199686, 976,
                        )
                    }
                    composer.p(false)
                    // The banner says only completed payments are recorded and no bank transfer is
                    // started. It appears only together with the reference field.
                    if (unavailable) {
                        Notices.banner(
                            "仅登记已完成的实际付款，不会发起银行转账。",
                            Tone.BRAND, NoticeIcon.get(), null, null, null, composer, 54, 56,
                        )
                        val referenceState = action as s0.U_2
                        val reference = referenceState.value as String
                        composer.R(1693314769)
                        val changed = composer.f(referenceState)
                        var onReferenceChange: Any? = composer.H()
                        // This uses the same caching rule as the reason field but with
                        // ValueChangeAction kind 28 bound to the reference holder.
                        if (changed || onReferenceChange === empty) {
                            onReferenceChange = ValueChangeAction(referenceState, 28)
                            composer.b0(onReferenceChange)
                        }
                        composer.p(false)
                        // The hint calls the reference required on submit, but this content does
                        // not check it; the field only edits the holder.
                        TextInputs.field(
                            "付款流水或凭证号",
                            reference,
                            onReferenceChange as (String) -> Unit,
                            "便于财务对账，提交时必填",
                            false, 0, false, null, null, false, composer, 3078, 1008,
                        )
                    }
                }
            }
        }
    }
}
