/*
 * Builds the export-and-share panel for a report's invoices, with kind choosing the part. Any kind
 * other than 0 draws MoneyFormat.Panel, whose content is a new ExportShareContent with the same
 * fields and kind 0. Kind 0 shows a notice when invoices is empty, then draws two full-width
 * buttons. Their actions are SearchSubmitAction instances over viewModel, invoices and busyState,
 * which differ only in their last argument (0 or 1) and their animation spec. Both buttons are
 * enabled only when invoices is non-empty and report.busy is false.
 */
package app.expense.ui

import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import java.util.ArrayList

class ExportShareContent(
        val invoices: ArrayList<Any>,
        val report: AppUiState,
        val viewModel: WorkspaceViewModel,
        val busyState: s0.U_2,
        val kind: Int,
    ) : (Any?, Any?, Any?) -> Unit {
        /**
         * o1 is unused; o2 must be an s0.o_2 and o3 a Number, or the casts throw.
         */
        override fun invoke(o1: Any?, o2: Any?, o3: Any?) {
            val value2 = o2 as s0.o_2
            val changed = (o3 as Number).toInt()

            when (kind) {
                0 -> {
                    // changed and 0x11 equals 0x10 only when bit 16 is set and bit 1 is clear, as
                    // with 16 or 48; only then is y() consulted before taking M().
                    if ((changed and 0x11) == 0x10 && value2.y()) {
                        value2.M()
                    } else {
                        value2.R(-68598811)
                        // The literal notice is shown only when there is nothing to export; the
                        // buttons below are still drawn, but with their enabled flag false.
                        if (invoices.isEmpty()) {
                            p0.y2_2.b(
                                "当前期间没有可导出的费用",
                                null,
                                0L, 0L, null,
                                null, null, 0L, null,
                                null, 0L, 0, false, 0, 0,
                                null,
                                (value2.k(p0.B2_2.a) as p0.A2_2).k,
                                value2,
                                6, 0, 65534,
                            )
                        }

                        value2.p(false)

                        // Example: three invoices with report.busy false give true, while an empty
                        // list or a busy report gives false.
                        val flag = !invoices.isEmpty() && !report.busy
                        val modifier = androidx.compose.foundation.layout.c_2.b(E0.l_2.a, 1.0f)
                        value2.R(-68594768)

                        // All three checks run because or does not short-circuit. Any true result,
                        // or a stored value equal to s0.l_2.a, replaces the stored action with a
                        // fresh SearchSubmitAction of variant 0.
                        var dirty = value2.h(viewModel)
                        dirty = dirty or value2.h(invoices)
                        dirty = dirty or value2.f(busyState)
                        var rememberedValue = value2.H()
                        if (dirty || rememberedValue == s0.l_2.a) {
                            rememberedValue = SearchSubmitAction(viewModel, invoices, busyState, 0)
                            value2.b0(rememberedValue)
                        }
                        val action = rememberedValue as () -> Unit

                        value2.p(false)

                        p0.x0_2.g(
                            action,
                            modifier,
                            flag,
                            null, null,
                            null, null, null, null,
                            AnimationSpecs.animSpec31,
                            value2,
                            805306416, 504,
                        )

                        // The second button repeats the first button's steps with its own group
                        // key, action variant 1 and animSpec32.
                        val flag2 = !invoices.isEmpty() && !report.busy
                        val modifier2 = androidx.compose.foundation.layout.c_2.b(E0.l_2.a, 1.0f)
                        value2.R(-68588401)

                        val value6 = value2.h(viewModel) or value2.h(invoices) or value2.f(busyState)
                        var rememberedValue2 = value2.H()
                        if (value6 || rememberedValue2 == s0.l_2.a) {
                            rememberedValue2 = SearchSubmitAction(viewModel, invoices, busyState, 1)
                            value2.b0(rememberedValue2)
                        }
                        val action2 = rememberedValue2 as () -> Unit

                        value2.p(false)
                        p0.x0_2.g(
                            action2,
                            modifier2,
                            flag2,
                            null, null,
                            null, null, null, null,
                            AnimationSpecs.animSpec32,
                            value2,
                            805306416, 504,
                        )
                    }
                }

                else -> {
                    if ((changed and 0x11) == 0x10 && value2.y()) {
                        value2.M()
                    } else {
                        // Wraps a kind 0 copy of this object, so the inner content sees the same
                        // invoices, report, viewModel and busyState.
                        MoneyFormat.Panel(
                            "导出与分享",
                            A0.i_2.b(
                                1548633006,
                                ExportShareContent(invoices, report, viewModel, busyState, 0),
                                value2,
                            ),
                            value2,
                            54, 0,
                        )
                    }
                }
            }
        }
    }
