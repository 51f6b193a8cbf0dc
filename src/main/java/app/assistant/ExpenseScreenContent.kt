/*
 * Draws one of nine Compose content blocks for the assistant screen, chosen by the type code
 * stored in the object, each time it is invoked with a composer and an int of flag bits. Blocks 0,
 * 1, 2 and 6 are single buttons. Their click handlers are built once, stored through
 * composer.b0(), and rebuilt only when their key objects change. Blocks 3 to 7 and the last branch
 * lay out text, rows and columns, reading AppUiState values from the object's two untyped fields.
 * Each branch expects different runtime types in onAction and payload and casts them, so a
 * mismatch throws ClassCastException.
 */
package app.assistant

import W2.l6
import app.claim2.ExpenseSupport
import app.expense.ui.ActionButtonContent
import app.expense.ui.AnimationSpecs
import app.expense.ui.Callback
import app.expense.ui.LinkComposables
import app.expense.ui.SubmitAction
import app.expense.ui.ScreenDefaults
import app.expense.ui.TextCallback
import app.expense.ui.TextStyleTokens
import app.illustration.ErrorKind
import app.illustration.InvoiceRowCard
import com.smd.aiexpense.MainActivity

/**
 * Composable content blocks of the assistant screen; [type] selects which block is drawn.
 */
class SettingsTabAction : j4.e_2 {
    /**
     * Selects the branch in invoke. Values 0 to 7 each pick their own block; any other value falls
     * to the last branch, including the 8 set by the message constructor.
     */
    @JvmField
    val type: Int

    /**
     * Per type, onAction holds a MainActivity (0), an AppUiState (1 and 3), a callback (2), a
     * WorkspaceViewModel (4 and 6), an optional title or message String (5 and 7), or an optional
     * button label (last branch).
     */
    @JvmField
    val onAction: Any?

    @JvmField
    val payload: Any?

    constructor(type: Int, onAction: Any?, payload: Any?) {
        // Fields are stored as given with no checks. For types 0 and 4 payload is a remembered
        // state holder; for 1 a callback; for 2, 3 and 6 a String; for 5 and 7 composable content;
        // for the last branch an optional click handler.
        this.type = type
        this.onAction = onAction
        this.payload = payload
    }

    /**
     * Builds a last-branch block. Type 8 reaches the else branch of invoke, where message becomes
     * the button label and onRetry its click handler, and the button is drawn only when both are
     * non-null.
     */
    constructor(message: String?, onRetry: j4.a_2?) {
        type = 8
        val kind = ErrorKind.OOPS
        onAction = message
        payload = onRetry
    }

    /**
     * o1 is the composer and o2 an int of flag bits. Each branch first checks whether the low two
     * bits equal 2 and composer.y() returns true; if so it calls composer.M() and draws nothing.
     * For example, o2 = 6 gives 6 and 3 = 2 and takes that path when y() is true, while o2 = 7
     * gives 3 and always draws. Each branch returns V3.n_2.a.
     */
    override fun invoke(o1: Any?, o2: Any?): Any? {
        val columnScope = Z.w_2.a
        val rowScope = Z.j0_2.a
        val modifier = E0.l_2.a
        // This sentinel is compared by identity with composer.H(), so an empty slot makes each
        // cached handler below be built.
        val empty = s0.l_2.a
        val unit = V3.n_2.a
        when (type) {
            0 -> {
                val composer = o1 as s0.o_2
                if (((o2 as Number).toInt() and 3) == 2 && composer.y()) {
                    composer.M()
                } else {
                    // Each composer.R(key) in this method is matched by a composer.p(false) in the
                    // same branch, and each composer.V() by a composer.p(true), in nested order.
                    // Keep these pairs balanced when adding or removing drawing code.
                    composer.R(214437456)
                    val activity = onAction as MainActivity
                    // The ActivityStateAction is rebuilt when composer.h(activity) reports a
                    // change or when the slot still holds the sentinel. It receives the activity
                    // and the payload state holder.
                    val changed = composer.h(activity)
                    var remembered = composer.H()
                    if (changed || remembered === empty) {
                        remembered = ActivityStateAction(0, activity, payload as s0.U_2)
                        composer.b0(remembered)
                    }
                    // The stored value is cast to j4.a_2 before use, so anything else stored in
                    // that slot fails here.
                    val onClick = remembered as j4.a_2
                    composer.p(false)
                    p0.x0_2.b(onClick, null, false, null, null, null, null, null, null,
                        AssistantComposables.activityButtonContent, composer, 805306368, 510)
                }
                return unit
            }
            1 -> {
                val composer = o1 as s0.o_2
                if (((o2 as Number).toInt() and 3) == 2 && composer.y()) {
                    composer.M()
                } else if (ExpenseSupport.isActionAvailable(onAction as AppUiState)) {
                    composer.R(211740817)
                    val callback = payload as j4.c_2
                    val changed = composer.f(callback)
                    var remembered = composer.H()
                    if (changed || remembered === empty) {
                        // Callback(0, null, callback) turns the callback into the no-argument
                        // click handler. It is rebuilt only when composer.f(callback) reports a
                        // change or the slot is empty.
                        remembered = Callback(0, null, callback)
                        composer.b0(remembered)
                    }
                    val onClick = remembered as () -> Unit
                    composer.p(false)
                    p0.x0_2.e(onClick, null, false, null, null, TextStyleTokens.actionIconContent, composer, 196608, 30)
                }
                return unit
            }
            2 -> {
                val composer = o1 as s0.o_2
                if (((o2 as Number).toInt() and 3) == 2 && composer.y()) {
                    composer.M()
                } else {
                    composer.R(1213237428)
                    val callback = onAction as j4.c_2
                    val callbackChanged = composer.f(callback)
                    val text = payload as String
                    // Kotlin's Boolean or does not short-circuit, so composer.f(text) runs even
                    // when the callback has already changed. The handler is therefore keyed on
                    // both the callback and the text.
                    val changed = callbackChanged or composer.f(text)
                    var remembered = composer.H()
                    if (changed || remembered === empty) {
                        // TextCallback receives the text and the callback, with 6 passed as given.
                        remembered = TextCallback(6, text, callback)
                        composer.b0(remembered)
                    }
                    val onClick = remembered as j4.a_2
                    composer.p(false)
                    p0.x0_2.e(onClick, null, false, null, null, AnimationSpecs.itemIconContent, composer, 196608, 30)
                }
                return unit
            }
            3 -> {
                val composer = o1 as s0.o_2
                if (((o2 as Number).toInt() and 3) == 2 && composer.y()) {
                    composer.M()
                } else {
                    // Shows a fixed prefix followed by the name that
                    // ExpenseSupport.resolveTypeName returns for the payload key under the current
                    // AppUiState. This block uses no caching and no groups.
                    p0.y2_2.b("类型 · " + ExpenseSupport.resolveTypeName(onAction as AppUiState, payload as String),
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0,
                        0, 131070)
                }
                return unit
            }
            4 -> {
                val composer = o1 as s0.o_2
                if (((o2 as Number).toInt() and 3) == 2 && composer.y()) {
                    composer.M()
                } else {
                    // HeadingSemantics(11) has no keys, so it is built only when the slot is empty
                    // and is reused on later passes.
                    composer.R(1944023734)
                    var remembered = composer.H()
                    if (remembered === empty) {
                        remembered = HeadingSemantics(11)
                        composer.b0(remembered)
                    }
                    val semantics = remembered as j4.c_2
                    composer.p(false)
                    // The row's modifier is the cached semantics followed by b_2.i with 16f and
                    // 12f, and Z.j_2.g(12f) with E0.b_2.T form its arrangement policy.
                    val rowModifier = k1.l_2.a(modifier, false, semantics)
                    val spacing = 12f
                    val paddedModifier = androidx.compose.foundation.layout.b_2.i(rowModifier, 16f, spacing)
                    val verticalAlignment = E0.b_2.T
                    val rowPolicy = Z.g0_2.b(Z.j_2.g(spacing), verticalAlignment, composer, 54)
                    // Node setup reads the key hash, locals and materialized modifier before
                    // composer.V(). It creates a node through nodeFactory when composer.O is true
                    // and otherwise calls composer.e0(). It then applies the measure policy, the
                    // locals, the key hash and the modifier, in that order. The column below,
                    // blocks 5 and 7, and the last branch repeat this same sequence.
                    val rowKeyHash = composer.P
                    val rowLocals = composer.m()
                    val rowMaterialized = E0.a_2.d(paddedModifier, composer)
                    val nodeFactory = d1.j_2.b
                    composer.V()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.e0()
                    }
                    val setMeasurePolicy = d1.j_2.f
                    s0.d_2.R(setMeasurePolicy, rowPolicy, composer)
                    val setLocals = d1.j_2.e
                    s0.d_2.R(setLocals, rowLocals, composer)
                    val setKeyHash = d1.j_2.g
                    // A.f_2.s runs only when composer.O is true or the stored value differs from
                    // this node's key hash.
                    if (composer.O || composer.H() != rowKeyHash) {
                        A.f_2.s(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    val setModifier = d1.j_2.d
                    s0.d_2.R(setModifier, rowMaterialized, composer)
                    // The first child of the row, placed before the text column.
                    p0.x1_2.a(androidx.compose.foundation.layout.c_2.h(modifier, 20f), 0L, 2f, 0L, 0, composer, 390, 26)
                    // rowScope.a(1.0f, true) supplies the column's modifier. The column holds only
                    // the status text; the buttons come after it, inside the row.
                    val columnModifier = rowScope.a(1.0f, true)
                    val columnPolicy = Z.t_2.a(Z.j_2.c, E0.b_2.V, composer, 0)
                    val columnKeyHash = composer.P
                    val columnLocals = composer.m()
                    val columnMaterialized = E0.a_2.d(columnModifier, composer)
                    composer.V()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.e0()
                    }
                    s0.d_2.R(setMeasurePolicy, columnPolicy, composer)
                    s0.d_2.R(setLocals, columnLocals, composer)
                    if (composer.O || composer.H() != columnKeyHash) {
                        A.f_2.s(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    s0.d_2.R(setModifier, columnMaterialized, composer)
                    val stableFlags = ScreenDefaults.stableFlags
                    val state: s0.I0_2 = payload as s0.U_2
                    // The status text falls back in order: statusText, then progressText, then a
                    // fixed default string. For example, statusText = null with progressText =
                    // "2/5" shows "2/5", and both null shows the default.
                    var status = (state.value as AppUiState).statusText
                    if (status == null) {
                        status = (state.value as AppUiState).progressText
                        if (status == null) {
                            status = "处理中"
                        }
                    }
                    p0.y2_2.b(status, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        (composer.k(p0.B2_2.a) as p0.A2_2).k, composer, 0, 0, 65534)
                    // Closes the column, so the buttons below are placed in the row after it.
                    composer.p(true)
                    // This outer group opens and closes whatever isWaitingForAi is. The inner R/p
                    // pair exists only while the stop button is drawn.
                    composer.R(132948734)
                    val waitingForAi = (state.value as AppUiState).isWaitingForAi
                    val viewModel = onAction as WorkspaceViewModel
                    // The stop button appears only while isWaitingForAi is true. Its
                    // FocusActions(19, viewModel) handler is cached and rebuilt when
                    // composer.h(viewModel) reports a change.
                    if (waitingForAi) {
                        composer.R(132949770)
                        val changed = composer.h(viewModel)
                        var rememberedStop = composer.H()
                        if (changed || rememberedStop === empty) {
                            val stopWaiting = app.layout.FocusActions(19, viewModel)
                            composer.b0(stopWaiting)
                            rememberedStop = stopWaiting
                        }
                        val stopWaiting = rememberedStop as p4.e_2
                        composer.p(false)
                        p0.x0_2.h(stopWaiting as () -> Unit, null, false, null, null, null, null, null, null,
                            AnimationSpecs.stopWaitingContent, composer, 805306368, 510)
                    }
                    composer.p(false)
                    composer.R(132952203)
                    // The transfer button uses FocusActions(20, viewModel) with the same caching.
                    // It reads state.value again instead of reusing an earlier read, and both
                    // buttons can appear at once.
                    if ((state.value as AppUiState).isTransferringFile) {
                        composer.R(132953675)
                        val changed = composer.h(viewModel)
                        var rememberedPause = composer.H()
                        if (changed || rememberedPause === empty) {
                            val pauseTransfer = app.layout.FocusActions(20, viewModel)
                            composer.b0(pauseTransfer)
                            rememberedPause = pauseTransfer
                        }
                        val pauseTransfer = rememberedPause as p4.e_2
                        composer.p(false)
                        p0.x0_2.h(pauseTransfer as () -> Unit, null, false, null, null, null, null, null, null,
                            AnimationSpecs.pauseTransferContent, composer, 805306368, 510)
                    }
                    composer.p(false)
                    // Closes the row opened for this block.
                    composer.p(true)
                }
                return unit
            }
            5 -> {
                val composer = o1 as s0.o_2
                if (((o2 as Number).toInt() and 3) == 2 && composer.y()) {
                    composer.M()
                } else {
                    // The column's modifier chains c_2.b(modifier, 1.0f) and b_2.h with 18f, and
                    // Z.j_2.g(12f) is passed to its policy.
                    val contentModifier = androidx.compose.foundation.layout.b_2.h(
                        androidx.compose.foundation.layout.c_2.b(modifier, 1.0f), 18f)
                    val columnPolicy = Z.t_2.a(Z.j_2.g(12f), E0.b_2.V, composer, 6)
                    val keyHash = composer.P
                    val locals = composer.m()
                    val materialized = E0.a_2.d(contentModifier, composer)
                    val nodeFactory = d1.j_2.b
                    composer.V()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.e0()
                    }
                    s0.d_2.R(d1.j_2.f, columnPolicy, composer)
                    s0.d_2.R(d1.j_2.e, locals, composer)
                    val setKeyHash = d1.j_2.g
                    if (composer.O || composer.H() != keyHash) {
                        A.f_2.s(keyHash, composer, keyHash, setKeyHash)
                    }
                    s0.d_2.R(d1.j_2.d, materialized, composer)
                    composer.R(-54902954)
                    // The title is optional. When it is null, no text or semantics are drawn, but
                    // the enclosing R/p pair still runs. A non-null title carries the cached
                    // HeadingSemantics(14) on its modifier.
                    val title = onAction as String?
                    if (title != null) {
                        composer.R(-1684665503)
                        var remembered = composer.H()
                        if (remembered === empty) {
                            remembered = HeadingSemantics(14)
                            composer.b0(remembered)
                        }
                        val semantics = remembered as j4.c_2
                        composer.p(false)
                        p0.y2_2.b(title, k1.l_2.a(modifier, false, semantics), 0L, 0L, null, null, null, 0L, null,
                            null, 0L, 0, false, 0, 0, null, (composer.k(p0.B2_2.a) as p0.A2_2).h, composer, 0, 0,
                            65532)
                    }
                    composer.p(false)
                    (payload as A0.d_2).invoke(columnScope, composer, 6)
                    // Just before this line, the payload content is invoked with the column scope,
                    // the composer and 6, so it draws inside this column after the title. payload
                    // must be an A0.d_2 and is not checked for null.
                    composer.p(true)
                }
                return unit
            }
            6 -> {
                val composer = o1 as s0.o_2
                if (((o2 as Number).toInt() and 3) == 2 && composer.y()) {
                    composer.M()
                } else {
                    composer.R(-1159910745)
                    val viewModel = onAction as WorkspaceViewModel
                    val viewModelChanged = composer.h(viewModel)
                    val text = payload as String
                    val changed = viewModelChanged or composer.f(text)
                    var remembered = composer.H()
                    if (changed || remembered === empty) {
                        // Keyed on both the view model and the text. The trailing 1 is passed to
                        // SubmitAction as given.
                        remembered = SubmitAction(viewModel, text, 1)
                        composer.b0(remembered)
                    }
                    val onClick = remembered as () -> Any
                    composer.p(false)
                    p0.x0_2.b(onClick, null, false, null, null, null, null, null, null,
                        LinkComposables.linkButtonContent, composer, 805306368, 510)
                }
                return unit
            }
            7 -> {
                val composer = o1 as s0.o_2
                if (((o2 as Number).toInt() and 3) == 2 && composer.y()) {
                    composer.M()
                } else {
                    // The column's modifier comes from l6.c applied with l6.b(composer), and
                    // Z.j_2.g(14f) is passed to its policy.
                    val scrollModifier = l6.c(modifier, l6.b(composer))
                    val columnPolicy = Z.t_2.a(Z.j_2.g(14f), E0.b_2.V, composer, 6)
                    val keyHash = composer.P
                    val locals = composer.m()
                    val materialized = E0.a_2.d(scrollModifier, composer)
                    val nodeFactory = d1.j_2.b
                    composer.V()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.e0()
                    }
                    s0.d_2.R(d1.j_2.f, columnPolicy, composer)
                    s0.d_2.R(d1.j_2.e, locals, composer)
                    val setKeyHash = d1.j_2.g
                    if (composer.O || composer.H() != keyHash) {
                        A.f_2.s(keyHash, composer, keyHash, setKeyHash)
                    }
                    s0.d_2.R(d1.j_2.d, materialized, composer)
                    composer.R(2091488332)
                    val message = onAction as String?
                    if (message != null && !r4.j_2.w(message)) {
                        val style: androidx.compose.ui.text.TextStyle = (composer.k(p0.B2_2.a) as p0.A2_2).k
                        p0.y2_2.b(message, null, (composer.k(p0.N_2.a) as p0.L_2).s, 0L, null, null, null, 0L, null,
                            null, 0L, 0, false, 0, 0, null, style, composer, 0, 0, 65530)
                    }
                    composer.p(false)
                    composer.R(2091497949)
                    val content = payload as j4.f_2?
                    if (content != null) {
                        content.invoke(columnScope, composer, 6)
                    }
                    composer.p(false)
                    composer.p(true)
                }
                return unit
            }
            else -> {
                val composer = o1 as s0.o_2
                if (((o2 as Number).toInt() and 3) == 2 && composer.y()) {
                    composer.M()
                } else {
                    // The values 12, 12, 16 and 12 go to b_2.k as given, and the row's children
                    // are spaced with the same 12.
                    val spacing = 12f
                    val rowModifier = androidx.compose.foundation.layout.b_2.k(modifier, spacing, spacing, 16f, spacing)
                    val verticalAlignment = E0.b_2.T
                    val rowPolicy = Z.g0_2.b(Z.j_2.g(spacing), verticalAlignment, composer, 54)
                    val rowKeyHash = composer.P
                    val rowLocals = composer.m()
                    val rowMaterialized = E0.a_2.d(rowModifier, composer)
                    val nodeFactory = d1.j_2.b
                    composer.V()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.e0()
                    }
                    val setMeasurePolicy = d1.j_2.f
                    s0.d_2.R(setMeasurePolicy, rowPolicy, composer)
                    val setLocals = d1.j_2.e
                    s0.d_2.R(setLocals, rowLocals, composer)
                    val setKeyHash = d1.j_2.g
                    if (composer.O || composer.H() != rowKeyHash) {
                        A.f_2.s(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    val setModifier = d1.j_2.d
                    s0.d_2.R(setModifier, rowMaterialized, composer)
                    // The card comes first in the row, before a column of two fixed text lines.
                    InvoiceRowCard.render(ErrorKind.OOPS, 52f, true, false, false, 0, null, composer, 432, 120)
                    val columnModifier = rowScope.a(1.0f, true)
                    val columnPolicy = Z.t_2.a(Z.j_2.g(3f), E0.b_2.V, composer, 6)
                    val columnKeyHash = composer.P
                    val columnLocals = composer.m()
                    val columnMaterialized = E0.a_2.d(columnModifier, composer)
                    composer.V()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.e0()
                    }
                    s0.d_2.R(setMeasurePolicy, columnPolicy, composer)
                    s0.d_2.R(setLocals, columnLocals, composer)
                    if (composer.O || composer.H() != columnKeyHash) {
                        A.f_2.s(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    s0.d_2.R(setModifier, columnMaterialized, composer)
                    val typography: androidx.compose.runtime.CompositionLocal<*> = p0.B2_2.a
                    // Both text lines are fixed strings; only the button below depends on the
                    // fields.
                    p0.y2_2.b("还没配置模型", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        (composer.k(typography) as p0.A2_2).i, composer, 0, 0, 65534)
                    val bodyStyle: androidx.compose.ui.text.TextStyle = (composer.k(typography) as p0.A2_2).l
                    p0.y2_2.b("已提供的快捷指令仍可用；配置 DeepSeek 后可以自然语言起草、改单和识别票据。",
                        null, (composer.k(p0.N_2.a) as p0.L_2).s, 0L, null, null, null, 0L, null, null, 0L, 2, false,
                        3, 0, null, bodyStyle, composer, 0, 3120, 55290)
                    composer.p(true)
                    composer.R(-1102396554)
                    // onAction and payload serve as the button label and click handler. The button
                    // is drawn only when both are non-null, and its content is
                    // ActionButtonContent(label, 12), built through A0.i_2.b with a fixed key.
                    val label = onAction as String?
                    if (label != null) {
                        val onClick = payload as j4.a_2?
                        if (onClick != null) {
                            p0.x0_2.h(onClick, null, false, null, null, null, null, null, null,
                                A0.i_2.b(-460892630, ActionButtonContent(label, 12), composer), composer, 805306368,
                                510)
                        }
                    }
                    composer.p(false)
                    // Closes the row; the group opened with R(-1102396554) was already closed by
                    // the p(false) just above.
                    composer.p(true)
                }
                return unit
            }
        }
    }
}
