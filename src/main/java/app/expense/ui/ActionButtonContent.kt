/*
 * Chooses, by dispatchMode, one of several small pieces of composable content to emit, built from
 * a stored text. The composer and change flags arrive as invoke arguments, and each branch either
 * skips or calls a content function with text or a label derived from it. Mode 4 nests a fresh
 * instance in mode 3 as a panel body, and every branch returns Unit.
 */
package app.expense.ui

import app.ui.MessageTone

/**
 * Modes 0 to 11 select distinct branches; any other value takes the default branch.
 */
class ActionButtonContent(
    val text: String,
    val dispatchMode: Int,
) : (Any?, Any?, Any?) -> Any? {

    /**
     * scope is never read; composer must be an s0.o_2 and changed a Number, or the casts throw.
     * The skip test needs changed masked with 0x11 to equal 16: for 0x10 the mask gives 16 and
     * skipping then depends on composerImpl.y(), while 0x11 gives 17 and the content is always
     * emitted.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        val composerImpl = composer as s0.o_2
        val changedFlags = (changed as Number).toInt()
        // Each branch skips when nothing changed and the composer allows skipping
        when (dispatchMode) {
            0 -> {
                // Mode 0 puts a fixed prefix in front of text to form the label.
                if ((changedFlags and 0x11) == 16 && composerImpl.y()) {
                    composerImpl.M()
                } else {
                    p0.y2_2.b("继续 · " + text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, null, composerImpl, 0, 0, 131070)
                }
                return Unit
            }
            1 -> {
                if ((changedFlags and 0x11) == 16 && composerImpl.y()) {
                    composerImpl.M()
                } else {
                    // Modes 1, 3, 5, 6, 8, 9 and the default branch pass text unchanged with
                    // identical arguments, so their output is the same.
                    p0.y2_2.b(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composerImpl, 0, 0, 131070)
                }
                return Unit
            }
            2 -> {
                if ((changedFlags and 0x11) == 16 && composerImpl.y()) {
                    composerImpl.M()
                } else {
                    // Mode 2 never shows text; text only selects between two fixed labels, and the
                    // first is used when r4.j_2.w(text) is false.
                    p0.y2_2.b(if (!r4.j_2.w(text)) "补充并重新分析" else "生成调整方案", null, 0L, 0L, null,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 0, 0, 131070)
                }
                return Unit
            }
            3 -> {
                if ((changedFlags and 0x11) == 16 && composerImpl.y()) {
                    composerImpl.M()
                } else {
                    p0.y2_2.b(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composerImpl, 0, 0, 131070)
                }
                return Unit
            }
            4 -> {
                if ((changedFlags and 0x11) == 16 && composerImpl.y()) {
                    composerImpl.M()
                } else {
                    // A new instance in mode 3 forms the panel body under key 1185553415, so text
                    // appears beneath a fixed heading.
                    MoneyFormat.Panel("还需要确认一点",
                        A0.i_2.b(1185553415, ActionButtonContent(text, 3), composerImpl), composerImpl, 54, 0)
                }
                return Unit
            }
            5 -> {
                if ((changedFlags and 0x11) == 16 && composerImpl.y()) {
                    composerImpl.M()
                } else {
                    p0.y2_2.b(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composerImpl, 0, 0, 131070)
                }
                return Unit
            }
            6 -> {
                if ((changedFlags and 0x11) == 16 && composerImpl.y()) {
                    composerImpl.M()
                } else {
                    p0.y2_2.b(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composerImpl, 0, 0, 131070)
                }
                return Unit
            }
            7 -> {
                if ((changedFlags and 0x11) == 16 && composerImpl.y()) {
                    composerImpl.M()
                } else {
                    val icon: androidx.compose.ui.graphics.vector.ImageVector = X2.w3_2.a()
                    val tone = MessageTone.OOPS
                    // Mode 7 shows a status message with a fixed title, text as its detail, the
                    // OOPS tone and the icon from X2.w3_2.a().
                    MoneyFormat.StatusMessage("找不到这条记录", text, null, icon, tone, null, false, null,
                        composerImpl, 24582, 228)
                }
                return Unit
            }
            8 -> {
                if ((changedFlags and 0x11) == 16 && composerImpl.y()) {
                    composerImpl.M()
                } else {
                    p0.y2_2.b(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composerImpl, 0, 0, 131070)
                }
                return Unit
            }
            9 -> {
                if ((changedFlags and 0x11) == 16 && composerImpl.y()) {
                    composerImpl.M()
                } else {
                    p0.y2_2.b(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composerImpl, 0, 0, 131070)
                }
                return Unit
            }
            10 -> {
                if ((changedFlags and 0x11) == 16 && composerImpl.y()) {
                    composerImpl.M()
                } else {
                    // Field w of the p0.L_2 held under p0.N_2.a replaces 0L as the third argument,
                    // and the last argument becomes 131066, which differs from 131070 only in bit
                    // 0x4.
                    val color: Long = (composerImpl.k(p0.N_2.a) as p0.L_2).w
                    p0.y2_2.b(text, null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composerImpl, 0, 0, 131066)
                }
                return Unit
            }
            11 -> {
                if ((changedFlags and 0x11) == 16 && composerImpl.y()) {
                    composerImpl.M()
                } else {
                    // Mode 11 passes field h of the p0.A2_2 held under p0.B2_2.a as the
                    // seventeenth argument, with 65534 as the last argument.
                    val style: androidx.compose.ui.text.TextStyle = (composerImpl.k(p0.B2_2.a) as p0.A2_2).h
                    p0.y2_2.b(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style,
                        composerImpl, 0, 0, 65534)
                }
                return Unit
            }
            else -> {
                if ((changedFlags and 0x11) == 16 && composerImpl.y()) {
                    composerImpl.M()
                } else {
                    p0.y2_2.b(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composerImpl, 0, 0, 131070)
                }
                return Unit
            }
        }
    }
}
