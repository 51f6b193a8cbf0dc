/*
 * Renders groups of a menu as composable lambdas. invoke switches on index, casts its three
 * untyped arguments to a scope, the composer s0.o_2 and an Int flag word, and then emits rows.
 * Indices 2, 4, 8 and every unmatched index wrap a new MenuContent with index 1, 3, 7 or 9 through
 * A0.i_2.b and hand it to MoneyFormat.s. So the content indices expect a Z.w_2 receiver, while the
 * wrappers expect a LazyItemScope. Each clickable row keeps a NavigateToSettingsTab built from a
 * fixed code and the shared handler. That callback is rebuilt only when f(handler) returns true or
 * nothing is stored yet. Icons that are not yet present in X2 fields are drawn once and then
 * cached there.
 */
package app.expense.ui

import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.lazy.LazyItemScope
import app.expense.util.ErrorReporter
import app.expense.widget.InvoiceRowCard
import app.expense.widget.StatusIcon

// 设置菜单各分组的可组合内容，按 index 选择要绘制的分组
class MenuContent(@JvmField val index: Int, @JvmField val handler: j4.c_2) :
    Function3<Any?, Any?, Any?, Any?> {

    /**
     * Implements Function3 so an instance can be passed wherever a three-argument lambda is
     * expected. The result is always Unit, whether the early skip path returns or the code reaches
     * the end. The same handler is forwarded unchanged into every nested MenuContent and every
     * NavigateToSettingsTab, so all rows in all groups share one j4.c_2.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        receiver: Any?,
        composer: Any?,
        changed: Any?
    ): Any? {
        // Marker compared by identity with the value returned by composer.H() in every remember
        // block. When H() returns this exact object, a callback is built and passed to b0 even if
        // f(handler) returned false.
        val empty = s0.l_2.a
        // Indices 0 through 9 have explicit branches. Any other value, including negatives and 10
        // or above, falls to the else branch and renders the wrapper around index 9. An
        // out-of-range index therefore never fails here; it shows that group.
        when (index) {
            0 -> {
                // A receiver or composer of another type makes these casts throw
                // ClassCastException. Index 0, the wrappers, 5 and 6 must be invoked with a
                // LazyItemScope; 1, 3, 7 and 9 must be invoked with a Z.w_2.
                receiver as LazyItemScope
                composer as s0.o_2
                // changed must be a Number. A null or non-numeric value fails this cast before
                // anything is emitted.
                val flags = (changed as Number).toInt()
                // Masking with 0x11 keeps two bits, and the test requires the 0x10 bit set and the
                // 0x01 bit clear. With flags 16 the mask gives 16, and if composer.y() is also
                // true, M() runs and the branch returns without emitting. Flags 17 gives 17 and
                // flags 0 gives 0, so both always render. Every branch opens with this same test.
                if ((flags and 0x11) == 16 && composer.y()) {
                    composer.M()
                    return Unit
                }
                val status = StatusIcon.OOPS
                // 记住点击回调，handler 变化时重新创建
                composer.R(-1145374738)
                // f(handler) is checked first and H() is read second. A new
                // NavigateToSettingsTab(2, handler) is built and passed to b0 only when f returned
                // true or H() returned the empty marker; otherwise the value from H() is used as
                // is. Every remember block in this class uses the same bracket: an R call with its
                // own constant before it and p(false) after it.
                val handlerChanged = composer.f(handler)
                var remembered = composer.H()
                if (handlerChanged || remembered === empty) {
                    remembered = NavigateToSettingsTab(2, handler)
                    composer.b0(remembered)
                }
                // The cast requires the stored value to implement () -> Unit. In this block, only
                // a NavigateToSettingsTab is ever passed to b0.
                val onConfigure = remembered as () -> Unit
                composer.p(false)
                // Index 0 emits a single InvoiceRowCard labelled 去配置 with the remembered callback,
                // instead of a MoneyFormat.t row.
                InvoiceRowCard.f("去配置", onConfigure, null, composer, 3510)
            }

            1 -> {
                receiver as Z.w_2
                composer as s0.o_2
                val flags = (changed as Number).toInt()
                if ((flags and 0x11) == 16 && composer.y()) {
                    composer.M()
                    return Unit
                }
                // Index 1 emits two rows in order: 企业与账号 with code 5, then 企业 AI 服务中心 with code 6.
                // Each row has its own R constant and its own remembered callback. The icons come
                // from X2.y_2.a() and X2.S2_2.a() on every call rather than from a cached field.
                val enterpriseIcon = X2.y_2.a()
                composer.R(783571337)
                val enterpriseChanged = composer.f(handler)
                var enterpriseAction = composer.H()
                if (enterpriseChanged || enterpriseAction === empty) {
                    enterpriseAction = NavigateToSettingsTab(5, handler)
                    composer.b0(enterpriseAction)
                }
                val onEnterprise = enterpriseAction as () -> Unit
                composer.p(false)
                // Every MoneyFormat.t row in this class passes an icon, a label, an empty string,
                // null, the callback, the composer and the same trailing 0b110110000 and 8. Rows
                // therefore differ only in icon, label and callback.
                MoneyFormat.t(
                    enterpriseIcon,
                    "企业与账号",
                    "",
                    null,
                    onEnterprise,
                    composer,
                    0b110110000,
                    8
                )
                // MoneyFormat.r(0, composer) appears only between two consecutive rows of a group,
                // never before the first or after the last. Adding a row means adding one such
                // call between it and its neighbour.
                MoneyFormat.r(0, composer)
                val aiServiceIcon = X2.S2_2.a()
                composer.R(783574406)
                val aiServiceChanged = composer.f(handler)
                var aiServiceAction = composer.H()
                if (aiServiceChanged || aiServiceAction === empty) {
                    aiServiceAction = NavigateToSettingsTab(6, handler)
                    composer.b0(aiServiceAction)
                }
                val onAiService = aiServiceAction as () -> Unit
                composer.p(false)
                MoneyFormat.t(
                    aiServiceIcon,
                    "企业 AI 服务中心",
                    "",
                    null,
                    onAiService,
                    composer,
                    0b110110000,
                    8
                )
            }

            2 -> {
                receiver as LazyItemScope
                composer as s0.o_2
                val flags = (changed as Number).toInt()
                if ((flags and 0x11) == 16 && composer.y()) {
                    composer.M()
                    return Unit
                }
                // A new MenuContent(1, handler) is built on every call and wrapped by A0.i_2.b
                // with a fixed integer key. The wrapper is passed to MoneyFormat.s as the second
                // argument, with null first and 48 last. When the nested instance later runs
                // branch 1, its cast expects a Z.w_2 receiver.
                MoneyFormat.s(
                    null,
                    A0.i_2.b(
                        2025278994,
                        MenuContent(1, handler),
                        composer
                    ),
                    composer,
                    48
                )
            }

            3 -> {
                receiver as Z.w_2
                composer as s0.o_2
                val flags = (changed as Number).toInt()
                if ((flags and 0x11) == 16 && composer.y()) {
                    composer.M()
                    return Unit
                }
                // Index 3 emits three rows separated by two r calls: AI 规则中心 with code 7, AI 表单中心
                // with code 8 and AI 流程中心 with code 9. Only the first icon comes from an X2 call.
                // The other two icons are built locally on first use.
                val ruleIcon = X2.t3_2.a()
                composer.R(783579072)
                val ruleChanged = composer.f(handler)
                var ruleAction = composer.H()
                if (ruleChanged || ruleAction === empty) {
                    ruleAction = NavigateToSettingsTab(7, handler)
                    composer.b0(ruleAction)
                }
                val onRule = ruleAction as () -> Unit
                composer.p(false)
                MoneyFormat.t(
                    ruleIcon,
                    "AI 规则中心",
                    "",
                    null,
                    onRule,
                    composer,
                    0b110110000,
                    8
                )
                MoneyFormat.r(0, composer)
                // 图标首次使用时构建并缓存
                var dynamicForm = X2.B2_2.a
                // Lazy icon cache. X2.B2_2.a is read first, and the path code below runs only
                // while that field is null. After the first build the result is stored back, so
                // later calls go straight to the remember block.
                if (dynamicForm == null) {
                    val builder = R0.e_2("Outlined.DynamicForm", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val fillType = R0.I_2.a
                    val fill = L0.T_2(L0.u_2.b)
                    val path = R0.g_2(0)
                    // The commands form seven runs, each opened by j(...) and ended by a(). They
                    // must stay in this order, and path.J is read only after the last run is
                    // complete.
                    path.j(13.0f, 11.0f)
                    path.f(4.0f)
                    path.d(-1.1f, 0.0f, -2.0f, -0.9f, -2.0f, -2.0f)
                    path.o(6.0f)
                    path.d(0.0f, -1.1f, 0.9f, -2.0f, 2.0f, -2.0f)
                    path.g(9.0f)
                    path.o(11.0f)
                    path.a()
                    path.j(4.0f, 9.0f)
                    path.g(7.0f)
                    path.o(6.0f)
                    path.f(4.0f)
                    path.o(9.0f)
                    path.a()
                    path.j(15.0f, 20.0f)
                    path.f(4.0f)
                    path.d(-1.1f, 0.0f, -2.0f, -0.9f, -2.0f, -2.0f)
                    path.p(-3.0f)
                    path.d(0.0f, -1.1f, 0.9f, -2.0f, 2.0f, -2.0f)
                    path.g(11.0f)
                    path.o(20.0f)
                    path.a()
                    path.j(4.0f, 18.0f)
                    path.g(9.0f)
                    path.p(-3.0f)
                    path.f(4.0f)
                    path.o(18.0f)
                    path.a()
                    path.j(22.0f, 9.0f)
                    path.g(-2.0f)
                    path.i(2.0f, -5.0f)
                    path.g(-7.0f)
                    path.p(7.0f)
                    path.g(2.0f)
                    path.p(9.0f)
                    path.h(22.0f, 9.0f)
                    path.a()
                    path.j(4.75f, 17.25f)
                    path.g(1.5f)
                    path.p(-1.5f)
                    path.g(-1.5f)
                    path.o(17.25f)
                    path.a()
                    path.j(4.75f, 8.25f)
                    path.g(1.5f)
                    path.p(-1.5f)
                    path.g(-1.5f)
                    path.o(8.25f)
                    path.a()
                    // path.J, a fill made from L0.u_2.b and 0 are handed with builder to R0.e_2.a.
                    // builder.b() is called only after that, and its result is the value cached
                    // and drawn.
                    R0.e_2.a(builder, path.J, 0, fill)
                    dynamicForm = builder.b()
                    // Once this shared field is non-null, the build above never runs again.
                    X2.B2_2.a = dynamicForm
                }
                composer.R(783582022)
                val formChanged = composer.f(handler)
                var formAction = composer.H()
                if (formChanged || formAction === empty) {
                    formAction = NavigateToSettingsTab(8, handler)
                    composer.b0(formAction)
                }
                val onForm = formAction as () -> Unit
                composer.p(false)
                MoneyFormat.t(
                    dynamicForm,
                    "AI 表单中心",
                    "",
                    null,
                    onForm,
                    composer,
                    0b110110000,
                    8
                )
                MoneyFormat.r(0, composer)
                // Same lazy pattern as the form icon, cached in X2.k_2.a. This path has four runs,
                // each ended by a(), before path.J is handed on.
                var accountTree = X2.k_2.a
                if (accountTree == null) {
                    val builder = R0.e_2("Outlined.AccountTree", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val fillType = R0.I_2.a
                    val fill = L0.T_2(L0.u_2.b)
                    val path = R0.g_2(0)
                    path.j(22.0f, 11.0f)
                    path.o(3.0f)
                    path.g(-7.0f)
                    path.p(3.0f)
                    path.f(9.0f)
                    path.o(3.0f)
                    path.f(2.0f)
                    path.p(8.0f)
                    path.g(7.0f)
                    path.o(8.0f)
                    path.g(2.0f)
                    path.p(10.0f)
                    path.g(4.0f)
                    path.p(3.0f)
                    path.g(7.0f)
                    path.p(-8.0f)
                    path.g(-7.0f)
                    path.p(3.0f)
                    path.g(-2.0f)
                    path.o(8.0f)
                    path.g(2.0f)
                    path.p(3.0f)
                    path.f(22.0f)
                    path.a()
                    path.j(7.0f, 9.0f)
                    path.f(4.0f)
                    path.o(5.0f)
                    path.g(3.0f)
                    path.o(9.0f)
                    path.a()
                    path.j(17.0f, 15.0f)
                    path.g(3.0f)
                    path.p(4.0f)
                    path.g(-3.0f)
                    path.o(15.0f)
                    path.a()
                    path.j(17.0f, 5.0f)
                    path.g(3.0f)
                    path.p(4.0f)
                    path.g(-3.0f)
                    path.o(5.0f)
                    path.a()
                    R0.e_2.a(builder, path.J, 0, fill)
                    accountTree = builder.b()
                    X2.k_2.a = accountTree
                }
                // The flow row keeps its own R constant and callback with code 9, and it is the
                // last row of the group, so no r call follows it.
                composer.R(783585158)
                val flowChanged = composer.f(handler)
                var flowAction = composer.H()
                if (flowChanged || flowAction === empty) {
                    flowAction = NavigateToSettingsTab(9, handler)
                    composer.b0(flowAction)
                }
                val onFlow = flowAction as () -> Unit
                composer.p(false)
                MoneyFormat.t(
                    accountTree,
                    "AI 流程中心",
                    "",
                    null,
                    onFlow,
                    composer,
                    0b110110000,
                    8
                )
            }

            4 -> {
                receiver as LazyItemScope
                composer as s0.o_2
                val flags = (changed as Number).toInt()
                if ((flags and 0x11) == 16 && composer.y()) {
                    composer.M()
                    return Unit
                }
                MoneyFormat.s(null, A0.i_2.b(
                    -204658359,
                    MenuContent(3, handler),
                    composer
                ), composer, 48)
            }

            // Index 5 is never wrapped by another branch here. It emits one p0.x0_2.b control with
            // callback code 11. Its modifier nests c_2.b(E0.l_2.a, 1.0f) inside c_2.e with 54f,
            // and AnimationSpecs.animSpec16 is passed as its content argument.
            5 -> {
                receiver as LazyItemScope
                composer as s0.o_2
                val flags = (changed as Number).toInt()
                if ((flags and 0x11) == 16 && composer.y()) {
                    composer.M()
                    return Unit
                }
                composer.R(1125020963)
                val handlerChanged = composer.f(handler)
                var remembered = composer.H()
                if (handlerChanged || remembered === empty) {
                    remembered = NavigateToSettingsTab(11, handler)
                    composer.b0(remembered)
                }
                val onClick = remembered as () -> Unit
                composer.p(false)
                p0.x0_2.b(
                    onClick,
                    c_2.e(
                        c_2.b(E0.l_2.a, 1.0f),
                        54.0f,
                        0.0f,
                        2
                    ),
                    false,
                    e0.e_2.a(16),
                    null,
                    null,
                    null,
                    null,
                    null,
                    AnimationSpecs.animSpec16,
                    composer,
                    805306416,
                    500
                )
            }

            6 -> {
                receiver as LazyItemScope
                composer as s0.o_2
                val flags = (changed as Number).toInt()
                if ((flags and 0x11) == 16 && composer.y()) {
                    composer.M()
                    return Unit
                }
                // 手动展开的 Row 布局，内含两个等宽按钮
                val spacing = Z.j_2.g(12.0f)
                // Index 6 lays out a row inline in a fixed order. First it builds a measure policy
                // from Z.g0_2.b with the 12f spacing and E0.b_2.S. Next it reads the key hash P,
                // the map from m() and the modifier materialized by E0.a_2.d, and only after that
                // calls V(). Both buttons follow.
                val modifier = E0.l_2.a
                val alignment = E0.b_2.S
                val measurePolicy = Z.g0_2.b(
                    spacing,
                    alignment,
                    composer,
                    6
                )
                val keyHash = composer.P
                val localMap = composer.m()
                val materialized = E0.a_2.d(modifier, composer)
                val nodeFactory =
                    d1.j_2.b
                composer.V()
                // When composer.O is true, the factory d1.j_2.b is passed to l; otherwise e0() is
                // called instead. The factory is used only in the O case.
                if (composer.O) {
                    composer.l(nodeFactory)
                } else {
                    composer.e0()
                }
                // The measure policy and the local map are applied through s0.d_2.R with d1.j_2.f
                // and d1.j_2.e. Then comes the conditional key-hash step, and the materialized
                // modifier goes last with d1.j_2.d. All of this happens before any button is
                // emitted.
                s0.d_2.R(
                    d1.j_2.f,
                    measurePolicy,
                    composer
                )
                s0.d_2.R(
                    d1.j_2.e,
                    localMap,
                    composer
                )
                val setKeyHash = d1.j_2.g
                // ErrorReporter.s receives keyHash twice, plus the composer and d1.j_2.g. It runs
                // only when O is true or H() returns something other than keyHash, and is skipped
                // otherwise.
                if (composer.O || composer.H() != keyHash) {
                    ErrorReporter.s(
                        keyHash,
                        composer,
                        keyHash,
                        setKeyHash
                    )
                }
                s0.d_2.R(
                    d1.j_2.d,
                    materialized,
                    composer
                )
                // Both buttons take a modifier from rowScope.a(1.0f, true) and the same 48f height
                // through c_2.e, so their sizing inputs are identical. Changing one without the
                // other makes the two buttons differ.
                val rowScope = Z.j0_2.a
                composer.R(-1442114652)
                val firstChanged = composer.f(handler)
                var firstAction = composer.H()
                if (firstChanged || firstAction === empty) {
                    firstAction = NavigateToSettingsTab(12, handler)
                    composer.b0(firstAction)
                }
                val onFirst = firstAction as () -> Unit
                composer.p(false)
                val firstModifier = rowScope.a(1.0f, true)
                val buttonHeight = 48.0f
                // The two p0.x0_2.g calls differ only in callback (codes 12 and 13), modifier
                // instance and content (animSpec17 versus animSpec18). Both pass false, the same
                // 805306368 and the same 508.
                p0.x0_2.g(
                    onFirst,
                    c_2.e(
                        firstModifier,
                        buttonHeight,
                        0.0f,
                        2
                    ),
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    AnimationSpecs.animSpec17,
                    composer,
                    805306368,
                    508
                )
                composer.R(-1442111480)
                val secondChanged = composer.f(handler)
                var secondAction = composer.H()
                if (secondChanged || secondAction === empty) {
                    secondAction = NavigateToSettingsTab(13, handler)
                    composer.b0(secondAction)
                }
                val onSecond = secondAction as () -> Unit
                composer.p(false)
                p0.x0_2.g(
                    onSecond,
                    c_2.e(
                        rowScope.a(1.0f, true),
                        buttonHeight,
                        0.0f,
                        2
                    ),
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    AnimationSpecs.animSpec18,
                    composer,
                    805306368,
                    508
                )
                // Called exactly once, after both buttons and after the V() above. It is the only
                // p call in the class that passes true; every remember block ends with p(false).
                composer.p(true)
            }

            7 -> {
                receiver as Z.w_2
                composer as s0.o_2
                val flags = (changed as Number).toInt()
                if ((flags and 0x11) == 16 && composer.y()) {
                    composer.M()
                    return Unit
                }
                // Index 7 emits 发票票池 with code 14 and 扫码开票 with code 15, separated by one r call.
                // Both icons come from X2.q3_2.a() and X2.p3_2.a() on every call.
                val poolIcon = X2.q3_2.a()
                composer.R(-1442104987)
                val poolChanged = composer.f(handler)
                var poolAction = composer.H()
                if (poolChanged || poolAction === empty) {
                    poolAction = NavigateToSettingsTab(14, handler)
                    composer.b0(poolAction)
                }
                val onPool = poolAction as () -> Unit
                composer.p(false)
                MoneyFormat.t(
                    poolIcon,
                    "发票票池",
                    "",
                    null,
                    onPool,
                    composer,
                    0b110110000,
                    8
                )
                MoneyFormat.r(0, composer)
                val scanIcon = X2.p3_2.a()
                composer.R(-1442101339)
                val scanChanged = composer.f(handler)
                var scanAction = composer.H()
                if (scanChanged || scanAction === empty) {
                    scanAction = NavigateToSettingsTab(15, handler)
                    composer.b0(scanAction)
                }
                val onScan = scanAction as () -> Unit
                composer.p(false)
                MoneyFormat.t(
                    scanIcon,
                    "扫码开票",
                    "",
                    null,
                    onScan,
                    composer,
                    0b110110000,
                    8
                )
            }

            8 -> {
                receiver as LazyItemScope
                composer as s0.o_2
                val flags = (changed as Number).toInt()
                if ((flags and 0x11) == 16 && composer.y()) {
                    composer.M()
                    return Unit
                }
                // Wrapper for index 7, with the same structure as the other wrappers, and a new
                // MenuContent(7, handler) per call.
                MoneyFormat.s(
                    null,
                    A0.i_2.b(
                        -862283873,
                        MenuContent(7, handler),
                        composer
                    ),
                    composer,
                    48
                )
            }

            9 -> {
                receiver as Z.w_2
                composer as s0.o_2
                val flags = (changed as Number).toInt()
                if ((flags and 0x11) == 16 && composer.y()) {
                    composer.M()
                    return Unit
                }
                // Lazy cache in X2.o_2.a. The first build adds one two-run path and then four
                // separate bar lists to the same builder, all before b() is called.
                var analytics = X2.o_2.a
                if (analytics == null) {
                    val builder = R0.e_2("Outlined.Analytics", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val fillType = R0.I_2.a
                    val color = L0.u_2.b
                    val fill = L0.T_2(color)
                    val path = R0.g_2(0)
                    path.j(19.0f, 3.0f)
                    path.f(5.0f)
                    path.c(3.9f, 3.0f, 3.0f, 3.9f, 3.0f, 5.0f)
                    path.p(14.0f)
                    path.d(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                    path.g(14.0f)
                    path.d(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                    path.o(5.0f)
                    path.c(21.0f, 3.9f, 20.1f, 3.0f, 19.0f, 3.0f)
                    path.a()
                    path.j(19.0f, 19.0f)
                    path.f(5.0f)
                    path.o(5.0f)
                    path.g(14.0f)
                    path.o(19.0f)
                    path.a()
                    R0.e_2.a(builder, path.J, 0, fill)
                    // Each bar is its own list with its own L0.T_2 fill of the same color, handed
                    // to R0.e_2.a separately. Bars therefore reach the builder one after another
                    // in list order. Each list is sized 32 but holds five entries: a start from
                    // R0.o_2, then u_2, A_2, u_2, and close.
                    val firstBarFill = L0.T_2(color)
                    val firstBar = ArrayList<Any?>(32)
                    firstBar.add(R0.o_2(7.0f, 12.0f))
                    firstBar.add(R0.u_2(2.0f))
                    firstBar.add(R0.A_2(5.0f))
                    firstBar.add(R0.u_2(-2.0f))
                    // This single R0.k_2.c object is added to all four bar lists.
                    val close = R0.k_2.c
                    firstBar.add(close)
                    R0.e_2.a(builder, firstBar, 0, firstBarFill)
                    val secondBarFill = L0.T_2(color)
                    val secondBar = ArrayList<Any?>(32)
                    secondBar.add(R0.o_2(15.0f, 7.0f))
                    secondBar.add(R0.u_2(2.0f))
                    secondBar.add(R0.A_2(10.0f))
                    secondBar.add(R0.u_2(-2.0f))
                    secondBar.add(close)
                    R0.e_2.a(builder, secondBar, 0, secondBarFill)
                    val thirdBarFill = L0.T_2(color)
                    val thirdBar = ArrayList<Any?>(32)
                    thirdBar.add(R0.o_2(11.0f, 14.0f))
                    thirdBar.add(R0.u_2(2.0f))
                    thirdBar.add(R0.A_2(3.0f))
                    thirdBar.add(R0.u_2(-2.0f))
                    thirdBar.add(close)
                    R0.e_2.a(builder, thirdBar, 0, thirdBarFill)
                    val fourthBarFill = L0.T_2(color)
                    val fourthBar = ArrayList<Any?>(32)
                    fourthBar.add(R0.o_2(11.0f, 10.0f))
                    fourthBar.add(R0.u_2(2.0f))
                    fourthBar.add(R0.A_2(2.0f))
                    fourthBar.add(R0.u_2(-2.0f))
                    fourthBar.add(close)
                    R0.e_2.a(builder, fourthBar, 0, fourthBarFill)
                    analytics = builder.b()
                    X2.o_2.a = analytics
                }
                composer.R(-1442082655)
                val handlerChanged = composer.f(handler)
                var remembered = composer.H()
                if (handlerChanged || remembered === empty) {
                    // Index 9 has a single row, 费用分析, with code 19, so no r call appears in this
                    // branch.
                    remembered = NavigateToSettingsTab(19, handler)
                    composer.b0(remembered)
                }
                val onAnalytics = remembered as () -> Unit
                composer.p(false)
                MoneyFormat.t(
                    analytics,
                    "费用分析",
                    "",
                    null,
                    onAnalytics,
                    composer,
                    0b110110000,
                    8
                )
            }

            else -> {
                // Reached for index 9's wrapper and for every index without its own branch. It
                // wraps a new MenuContent(9, handler).
                receiver as LazyItemScope
                composer as s0.o_2
                val flags = (changed as Number).toInt()
                if ((flags and 0x11) == 16 && composer.y()) {
                    composer.M()
                    return Unit
                }
                MoneyFormat.s(
                    null,
                    A0.i_2.b(
                        1696828699,
                        MenuContent(9, handler),
                        composer
                    ),
                    composer,
                    48
                )
            }
        }// 使用连续递增的 index 分派逻辑块
        // Every branch that does not return early reaches this Unit. The Any? result carries no
        // data.
        return Unit
    }
    }
