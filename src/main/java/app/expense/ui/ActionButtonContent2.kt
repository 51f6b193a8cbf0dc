/*
 * Acts as a three-argument function whose constructor-fixed branch selects one of three bodies,
 * with verifyMode choosing between two fixed Chinese strings in each. Branch 0 and the fallback
 * branch cast the first argument to i0_2 and pass a label to y2_2.b, while branch 1 casts it to
 * a_2 and passes a notice to MoneyFormat.noticeText. Every branch reads the third argument as an
 * Int bit mask. When the mask test and the composer's y() both pass, it calls M() instead of
 * emitting text.
 */
package app.expense.ui

import Z.i0_2
import androidx.compose.foundation.lazy.a_2
import p0.y2_2
import s0.o_2

class ActionButtonContent2(val branch: Int, val verifyMode: Boolean) :
    (Any?, Any?, Any?) -> Any? {
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Only 0 and 1 are matched explicitly; any other branch value, negative ones included,
        // takes the else branch.
        when (branch) {
            0 -> {
                val `$this$InvoiceActionCard` = p1 as i0_2
                val `$composer` = p2 as o_2
                val `$changed` = (p3 as Number).toInt()
                // The mask keeps bits 0x11: an incoming 0x10 or 0x30 yields 0x10 and the outcome
                // then depends on y(), while 0x11 or 0 never equals 0x10, so the text is always
                // emitted.
                if ((`$changed` and 0x11) == 0x10 && `$composer`.y()) {
                    `$composer`.M()
                } else {
                    y2_2.b(
                        if (verifyMode) "验证并更新" else "测试并启用",
                        null,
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
                        null,
                        `$composer`,
                        0,
                        0,
                        131070,
                    )
                }
                // Each branch returns Unit whichever path it took, so callers get no result from
                // this object.
                return Unit
            }

            1 -> {
                val `$this$item$0` = p1 as a_2
                val `$composer` = p2 as o_2
                val `$changed` = (p3 as Number).toInt()
                if ((`$changed` and 0x11) == 0x10 && `$composer`.y()) {
                    `$composer`.M()
                } else {
                    MoneyFormat.noticeText(
                        if (verifyMode) "你的企业 AI 服务由超级管理员统一配置，你无需填写 Key；调用失败时请联系超级管理员。"
                        else "企业尚未配置 AI 服务，请联系超级管理员。手工业务不受影响。",
                        false,
                        `$composer`,
                        0,
                        2,
                    )
                }
                return Unit
            }

            else -> {
                val `$this$InvoiceActionCard` = p1 as i0_2
                val `$composer` = p2 as o_2
                val `$changed` = (p3 as Number).toInt()
                if ((`$changed` and 0x11) == 0x10 && `$composer`.y()) {
                    `$composer`.M()
                } else {
                    y2_2.b(
                        if (verifyMode) "返回当前页面" else "继续修改",
                        null,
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
                        null,
                        `$composer`,
                        0,
                        0,
                        131070,
                    )
                }
                return Unit
            }
        }
    }
}
