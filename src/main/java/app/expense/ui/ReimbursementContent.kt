/*
 * Renders one small, fixed piece of the expense UI per instance, picked by an integer variant:
 * button or link labels, notices, section headers, or empty-state items for lazy lists. Each
 * instance is a three-argument function that the caller runs with a scope, the composer and change
 * flags. invoke checks the flags, calls exactly one rendering path for its variant, and returns
 * Unit. The companion holds one shared instance per variant, so callers reuse them rather than
 * building new ones. The only state kept between calls is the Insights icon, which variant 27
 * caches on R2_2.a.
 */
package app.expense.ui

import L0.T_2
import L0.u_2
import R0.I_2
import R0.e_2
import R0.g_2
import X2.H2_2
import X2.R2_2
import X2.a3_2
import X2.m_2
import androidx.compose.foundation.lazy.a_2 as LazyItemScope
import app.theme.Tone
import e1.M_2
import p0.A2_2
import p0.B2_2
import p0.L_2
import p0.N_2
import p0.g0_2
import p0.y2_2
import s0.o_2

/**
 * variant fixes what this instance draws. Values 0 to 28 each have their own branch in invoke, and
 * any other value, including the 29 used by the companion, falls to the last label. The class has
 * no mutable fields, so one instance can be shared across every place it is used.
 */
class ReimbursementContent(@JvmField val variant: Int) : (Any?, Any?, Any?) -> Any {
    /**
     * scope is only read by variants 20, 22 and 27, which cast it to LazyItemScope. Every other
     * branch ignores it, so callers of those branches may pass anything there. composer must be an
     * o_2 and changed must be a Number, or the casts throw ClassCastException.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any {
        val currentComposer = composer as o_2
        // changed comes in boxed, and its bits decide whether a branch may skip. Example for the
        // plain branches: flags = 16 gives 16 and 0x11 = 16, so the branch may skip; flags = 17
        // gives 17, so it renders.
        val flags = (changed as Number).toInt()
        // Each branch skips to the group end when nothing changed and the composer is skipping.
        when (variant) {
            // Most branches share this pattern and differ only in the label string. The trailing
            // 6, 0 and 131070 stay the same across all of those label calls.
            0 -> if ((flags and 0x11) == 16 && currentComposer.y()) currentComposer.M()
            else y2_2.b("核对差异", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, currentComposer, 6, 0, 131070)
            1 -> if ((flags and 0x11) == 16 && currentComposer.y()) currentComposer.M()
            else y2_2.b("暂不处理", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, currentComposer, 6, 0, 131070)
            2 -> if ((flags and 0x11) == 16 && currentComposer.y()) currentComposer.M()
            else y2_2.b("继续编辑", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, currentComposer, 6, 0, 131070)
            3 -> if ((flags and 0x11) == 16 && currentComposer.y()) currentComposer.M()
            else y2_2.b("验证邮箱", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, currentComposer, 6, 0, 131070)
            // Variants 4, 5, 6, 17 and 21 go through MoneyFormat.Notice with false and the
            // trailing 6, 2, and differ only in the message. Companion names such as adminOnlyItem
            // and adminOnlyPage map onto this same call.
            4 -> if ((flags and 0x11) == 16 && currentComposer.y()) currentComposer.M()
            else MoneyFormat.Notice("仅管理员可修改企业配置", false, currentComposer, 6, 2)
            5 -> if ((flags and 0x11) == 16 && currentComposer.y()) currentComposer.M()
            else MoneyFormat.Notice("当前账号没有配置权限。", false, currentComposer, 6, 2)
            6 -> if ((flags and 0x11) == 16 && currentComposer.y()) currentComposer.M()
            else MoneyFormat.Notice("请切换到企业空间后管理配置。", false, currentComposer, 6, 2)
            7 -> if ((flags and 0x11) == 16 && currentComposer.y()) currentComposer.M()
            else y2_2.b("确认并生效", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, currentComposer, 6, 0, 131070)
            8 -> if ((flags and 0x11) == 16 && currentComposer.y()) currentComposer.M()
            else y2_2.b("放弃这份方案", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, currentComposer, 6, 0, 131070)
            9 -> if ((flags and 0x11) == 16 && currentComposer.y()) currentComposer.M()
            else y2_2.b("暂不操作", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, currentComposer, 6, 0, 131070)
            // Unlike the other labels, this one passes a value read through
            // currentComposer.k(N_2.a), cast to L_2, as the third argument. Its last integer drops
            // from 131070 to 131066, which clears the bit worth 4. Keep that mask in step with the
            // third argument if either one changes.
            10 -> if ((flags and 0x11) == 16 && currentComposer.y()) currentComposer.M()
            else y2_2.b("放弃更改", null, (currentComposer.k(N_2.a) as L_2).w, 0L, null, null, null,
                0L, null, null, 0L, 0, false, 0, 0, null, null, currentComposer, 6, 0, 131066)
            11 -> if ((flags and 0x11) == 16 && currentComposer.y()) currentComposer.M()
            else y2_2.b("继续编辑", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, currentComposer, 6, 0, 131070)
            12 -> if ((flags and 0x11) == 16 && currentComposer.y()) currentComposer.M()
            else y2_2.b("保留并离开", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, currentComposer, 6, 0, 131070)
            // This is the only plain branch that draws more than one thing. It makes three calls
            // in order: g0_2.a with m_2.a(), then an 8 passed through c_2.k, then the label.
            13 -> if ((flags and 0x11) == 16 && currentComposer.y()) {
                currentComposer.M()
            } else {
                g0_2.a(m_2.a(), null, null, 0L, currentComposer, 48, 12)
                Z.c_2.b(androidx.compose.foundation.layout.c_2.k(8), currentComposer)
                // The argument just before currentComposer is read from currentComposer.k(B2_2.a)
                // as A2_2. The mask is 65534 instead of 131070, a difference of the 65536 bit,
                // which matches that extra argument.
                y2_2.b("开始报销", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, (currentComposer.k(B2_2.a) as A2_2).h, currentComposer, 6, 0, 65534)
            }
            14 -> if ((flags and 0x11) == 16 && currentComposer.y()) currentComposer.M()
            else y2_2.b("记一笔费用", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, currentComposer, 6, 0, 131070)
            15 -> if ((flags and 0x11) == 16 && currentComposer.y()) currentComposer.M()
            else y2_2.b("事前申请", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, currentComposer, 6, 0, 131070)
            // Variants 16, 18, 19, 25 and 26 render through MoneyFormat.SectionHeader, which takes
            // only the title, the composer and 6.
            16 -> if ((flags and 0x11) == 16 && currentComposer.y()) currentComposer.M()
            else MoneyFormat.SectionHeader("常用", currentComposer, 6)
            17 -> if ((flags and 0x11) == 16 && currentComposer.y()) currentComposer.M()
            else MoneyFormat.Notice("此功能仅超级管理员可用。", false, currentComposer, 6, 2)
            18 -> if ((flags and 0x11) == 16 && currentComposer.y()) currentComposer.M()
            else MoneyFormat.SectionHeader("我的单据", currentComposer, 6)
            19 -> if ((flags and 0x11) == 16 && currentComposer.y()) currentComposer.M()
            else MoneyFormat.SectionHeader("数据", currentComposer, 6)
            20 -> {
                val itemScope = scope as LazyItemScope
                // The empty-state branches first work out dirty bits for the scope. If bits 2 and
                // 4 of flags are both clear, the result of currentComposer.f(itemScope) sets 4
                // when true and 2 when false. Otherwise flags is used as it is.
                val dirty = if ((flags and 6) == 0) flags or (if (currentComposer.f(itemScope)) 4 else 2) else flags
                // 0x13 tests bits 1, 2 and 16, and 18 means 2 and 16 are set with 1 clear.
                // Example: with flags = 16 and f false, dirty = 18 and the branch may skip. With f
                // true, dirty = 20, and 20 and 0x13 = 16, so it renders.
                if ((dirty and 0x13) == 18 && currentComposer.y()) {
                    currentComposer.M()
                } else {
                    // Variants 20, 22 and 27 pass the same trailing 24630 and 196 and the same
                    // false and null. They differ in text, icon, Tone and the fraction given to
                    // itemScope.a: 1.0 here, 0.8 for variant 22, and 0.62 for variant 27.
                    MoneyFormat.EmptyState(
                        "当前没有待审批单据",
                        "",
                        null,
                        H2_2.a(),
                        Tone.CALM,
                        itemScope.a(1.0f),
                        false,
                        null,
                        currentComposer,
                        24630,
                        196,
                    )
                }
            }
            21 -> if ((flags and 0x11) == 16 && currentComposer.y()) currentComposer.M()
            else MoneyFormat.Notice("此功能仅管理员可用。", false, currentComposer, 6, 2)
            22 -> {
                val itemScope = scope as LazyItemScope
                val dirty = if ((flags and 6) == 0) flags or (if (currentComposer.f(itemScope)) 4 else 2) else flags
                if ((dirty and 0x13) == 18 && currentComposer.y()) {
                    currentComposer.M()
                } else {
                    MoneyFormat.EmptyState(
                        "暂无待付款报销",
                        "",
                        null,
                        a3_2.a(),
                        Tone.CALM,
                        itemScope.a(0.8f),
                        false,
                        null,
                        currentComposer,
                        24630,
                        196,
                    )
                }
            }
            23 -> if ((flags and 0x11) == 16 && currentComposer.y()) currentComposer.M()
            else y2_2.b("导出CSV明细", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, currentComposer, 6, 0, 131070)
            24 -> if ((flags and 0x11) == 16 && currentComposer.y()) currentComposer.M()
            else y2_2.b("导出PDF摘要", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, currentComposer, 6, 0, 131070)
            25 -> if ((flags and 0x11) == 16 && currentComposer.y()) currentComposer.M()
            else MoneyFormat.SectionHeader("全部报销单状态", currentComposer, 6)
            26 -> if ((flags and 0x11) == 16 && currentComposer.y()) currentComposer.M()
            else MoneyFormat.SectionHeader("按费用类型", currentComposer, 6)
            27 -> {
                val itemScope = scope as LazyItemScope
                val dirty = if ((flags and 6) == 0) flags or (if (currentComposer.f(itemScope)) 4 else 2) else flags
                if ((dirty and 0x13) == 18 && currentComposer.y()) {
                    currentComposer.M()
                } else {
                    // Builds the Outlined.Insights icon once and caches it.
                    val icon = R2_2.a ?: run {
                        // This runs only while R2_2.a is null. The also block then stores the
                        // built result there, so later renders of variant 27 reuse the cached
                        // value.
                        val builder = e_2("Outlined.Insights", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val fillType = I_2.a
                        val color = u_2.b
                        val outlineFill = T_2(color)
                        // The outline path starts at (21, 8), and its final c call returns it to
                        // (21, 8) before a() closes it. It is then added to the builder with its
                        // own T_2 fill in the shared colour.
                        val outline = M_2.b(21.0f, 8.0f)
                        outline.d(-1.45f, 0.0f, -2.26f, 1.44f, -1.93f, 2.51f)
                        outline.i(-3.55f, 3.56f)
                        outline.d(-0.3f, -0.09f, -0.74f, -0.09f, -1.04f, 0.0f)
                        outline.i(-2.55f, -2.55f)
                        outline.c(12.27f, 10.45f, 11.46f, 9.0f, 10.0f, 9.0f)
                        outline.d(-1.45f, 0.0f, -2.27f, 1.44f, -1.93f, 2.52f)
                        outline.i(-4.56f, 4.55f)
                        outline.c(2.44f, 15.74f, 1.0f, 16.55f, 1.0f, 18.0f)
                        outline.d(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        outline.d(1.45f, 0.0f, 2.26f, -1.44f, 1.93f, -2.51f)
                        outline.i(4.55f, -4.56f)
                        outline.d(0.3f, 0.09f, 0.74f, 0.09f, 1.04f, 0.0f)
                        outline.i(2.55f, 2.55f)
                        outline.c(12.73f, 16.55f, 13.54f, 18.0f, 15.0f, 18.0f)
                        outline.d(1.45f, 0.0f, 2.27f, -1.44f, 1.93f, -2.52f)
                        outline.i(3.56f, -3.55f)
                        outline.c(21.56f, 12.26f, 23.0f, 11.45f, 23.0f, 10.0f)
                        outline.c(23.0f, 8.9f, 22.1f, 8.0f, 21.0f, 8.0f)
                        outline.a()
                        e_2.a(builder, outline.J, 0, outlineFill)
                        // Two sparkle paths follow the outline, each in a fresh g_2 and with its
                        // own T_2 fill of the same colour. The larger one starts at (15, 9) and
                        // the smaller at (3.5, 11).
                        val largeSparkleFill = T_2(color)
                        val largeSparkle = g_2(0)
                        largeSparkle.j(15.0f, 9.0f)
                        largeSparkle.i(0.94f, -2.07f)
                        largeSparkle.i(2.06f, -0.93f)
                        largeSparkle.i(-2.06f, -0.93f)
                        largeSparkle.i(-0.94f, -2.07f)
                        largeSparkle.i(-0.92f, 2.07f)
                        largeSparkle.i(-2.08f, 0.93f)
                        largeSparkle.i(2.08f, 0.93f)
                        largeSparkle.a()
                        e_2.a(builder, largeSparkle.J, 0, largeSparkleFill)
                        val smallSparkleFill = T_2(color)
                        val smallSparkle = g_2(0)
                        smallSparkle.j(3.5f, 11.0f)
                        smallSparkle.i(0.5f, -2.0f)
                        smallSparkle.i(2.0f, -0.5f)
                        smallSparkle.i(-2.0f, -0.5f)
                        smallSparkle.i(-0.5f, -2.0f)
                        smallSparkle.i(-0.5f, 2.0f)
                        smallSparkle.i(-2.0f, 0.5f)
                        smallSparkle.i(2.0f, 0.5f)
                        smallSparkle.a()
                        e_2.a(builder, smallSparkle.J, 0, smallSparkleFill)
                        // builder.b() is called only after all three paths have been added through
                        // e_2.a. Its result is the icon value that gets cached and passed to
                        // EmptyState.
                        builder.b()
                    }.also { R2_2.a = it }
                    // The icon used here is the cached R2_2.a value. This branch also differs from
                    // variants 20 and 22 in using Tone.THINK instead of Tone.CALM.
                    MoneyFormat.EmptyState(
                        "本期间暂无费用",
                        "",
                        null,
                        icon,
                        Tone.THINK,
                        itemScope.a(0.62f),
                        false,
                        null,
                        currentComposer,
                        24630,
                        196,
                    )
                }
            }
            // Variant 28 and any value not listed above render as plain labels. The else branch
            // catches every variant above 28, which includes 29 from the companion.
            28 -> if ((flags and 0x11) == 16 && currentComposer.y()) currentComposer.M()
            else y2_2.b("返回登录页", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, currentComposer, 6, 0, 131070)
            else -> if ((flags and 0x11) == 16 && currentComposer.y()) currentComposer.M()
            else y2_2.b("停止等待", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, currentComposer, 6, 0, 131070)
        }
        // invoke always returns Unit, whether the branch rendered or skipped.
        return Unit
    }

    /**
     * There are thirty preset instances, one per variant from 0 to 29, and each name is tied only
     * to its number. continueEditButton (2) and continueEditTextButton (11) render the same label.
     */
    companion object {
        @JvmField val reviewDiffButton = ReimbursementContent(0)
        @JvmField val deferButton = ReimbursementContent(1)
        @JvmField val continueEditButton = ReimbursementContent(2)
        @JvmField val verifyEmailButton = ReimbursementContent(3)
        @JvmField val adminOnlyItem = ReimbursementContent(4)
        @JvmField val noPermissionItem = ReimbursementContent(5)
        @JvmField val switchWorkspaceItem = ReimbursementContent(6)
        @JvmField val confirmApplyButton = ReimbursementContent(7)
        @JvmField val discardPlanButton = ReimbursementContent(8)
        @JvmField val noActionButton = ReimbursementContent(9)
        @JvmField val discardChangesButton = ReimbursementContent(10)
        @JvmField val continueEditTextButton = ReimbursementContent(11)
        @JvmField val keepAndLeaveButton = ReimbursementContent(12)
        @JvmField val startReimbursementButton = ReimbursementContent(13)
        @JvmField val addExpenseButton = ReimbursementContent(14)
        @JvmField val preApprovalButton = ReimbursementContent(15)
        @JvmField val frequentlyUsedHeader = ReimbursementContent(16)
        @JvmField val superAdminOnlyPage = ReimbursementContent(17)
        @JvmField val myReceiptsHeader = ReimbursementContent(18)
        @JvmField val dataHeader = ReimbursementContent(19)
        @JvmField val noPendingApprovalItem = ReimbursementContent(20)
        @JvmField val adminOnlyPage = ReimbursementContent(21)
        @JvmField val noPendingPaymentItem = ReimbursementContent(22)
        @JvmField val exportCsvButton = ReimbursementContent(23)
        @JvmField val exportPdfButton = ReimbursementContent(24)
        @JvmField val allStatusHeader = ReimbursementContent(25)
        @JvmField val byExpenseTypeHeader = ReimbursementContent(26)
        @JvmField val noExpenseItem = ReimbursementContent(27)
        @JvmField val backToLoginButton = ReimbursementContent(28)
        /**
         * stopWaitingButton is the only preset with no branch of its own, so it reaches invoke's
         * else branch.
         */
        @JvmField val stopWaitingButton = ReimbursementContent(29)
    }
}
