/*
 * Builds the AI adjustment and export-confirmation UI pieces, chosen by kind. Kind 1 puts a titled
 * panel around a kind-0 copy of itself that carries the same state. Kind 0 shows an explanation, a
 * multi-line input bound to textState, an AI-disabled notice and a submit button that runs
 * EditorActionRunner. Kind 2, made by the export constructor, shows the export's optional notice
 * and a confirm button that runs ActionTask. The shared textState, viewModel and prompt pass
 * unchanged from the outer instance into the inner one and into the click handlers.
 */
package app.expense.ui

import android.content.Context
import app.export.PreparedExpenseExport
import forms.TextAreaFields
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel

class AiAssistantContent : (Any?, Any?, Any?) -> Any? {
    /**
     * Selects the branch in invoke. The export constructor fixes it at 2, while the other
     * constructor takes it from the caller.
     */
    val kind: Int
    // The app state, or the prepared export for the dialog content.
    val subject: Any
    val textState: s0.U_2
    val viewModel: WorkspaceViewModel
    val prompt: String
    // The button label, or the context for the dialog content.
    val extra: Any
    /**
     * In kinds 0 and 1 this switches the texts between the field-editing wording and the
     * approval-flow wording. In kind 2 it is passed in the argument position where kind 0 passes
     * canSubmit.
     */
    val editing: Boolean

    constructor(
        export: PreparedExpenseExport,
        textState: s0.U_2,
        viewModel: WorkspaceViewModel,
        prompt: String,
        context: Context,
        editing: Boolean
    ) {
        kind = 2
        subject = export
        this.textState = textState
        this.viewModel = viewModel
        this.prompt = prompt
        extra = context
        this.editing = editing
    }

    /**
     * Kinds 0 and 1 cast subject to AppUiState and extra to String. Only this constructor stores
     * those types, so it is the one to use for those kinds.
     */
    constructor(
        editing: Boolean,
        textState: s0.U_2,
        appState: AppUiState,
        viewModel: WorkspaceViewModel,
        prompt: String,
        label: String,
        kind: Int
    ) {
        this.kind = kind
        this.editing = editing
        this.textState = textState
        subject = appState
        this.viewModel = viewModel
        this.prompt = prompt
        extra = label
    }

    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = arg2 as s0.o_2
                val changed = (arg3 as Number).toInt()
                // Nothing to redraw when the inputs are unchanged and skipping is allowed.
                if ((changed and 0x11) == 16 && composer.y()) {
                    composer.M()
                } else {
                    val editing2 = editing
                    val description = if (editing2) "新增费用类型、调整字段名称、必填项和选项，确认后直接应用到填单页面。" else "添加、调整或移除节点，并指定本企业成员。每个节点中任一指定人员通过后，进入下一节点。"
                    p0.y2_2.b(description, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        (composer.k(p0.B2_2.a) as p0.A2_2).k, composer, 0, 0, 65534)
                    val state = textState
                    val value = state.getValue() as String
                    composer.R(2065640740)
                    val stateChanged = composer.f(state)
                    // A new TextChangeHandler is built only when composer.f reports a change for
                    // the state or the value read back is s0.l_2.a. Otherwise the earlier value
                    // from H is handed to the text area as is.
                    var onValueChange = composer.H()
                    val empty = s0.l_2.a
                    if (stateChanged || onValueChange === empty) {
                        onValueChange = TextChangeHandler(state, 26)
                        composer.b0(onValueChange)
                    }
                    composer.p(false)
                    TextAreaFields.TextArea("调整要求", value, onValueChange as (String) -> Unit,
                        if (editing2) "如：加个福利费用，要消费时间、金额、承担部门、发票和附件" else "如：申请单增加第二个审批节点，由张三处理",
                        false, 4, false, composer, 196614, 80)
                    composer.R(2065644210)
                    val appState = subject as AppUiState
                    val aiStatus = appState.aiStatus
                    // A blank status message falls back to the built-in text, so a disabled AI
                    // always shows some notice.
                    if (!aiStatus.enabled) {
                        val message = aiStatus.message
                        MoneyFormat.NoticeText(if (message.isBlank()) "企业 AI 未启用，请联系超级管理员配置。" else message,
                            false, composer, 0, 2)
                    }
                    composer.p(false)
                    // The text is read from the state again here. For example, input made only of
                    // spaces is blank, so the button stays off even with AI enabled and the app
                    // idle.
                    val canSubmit = !(state.getValue() as String).isBlank() && !appState.busy && appState.aiStatus.enabled
                    val modifier = androidx.compose.foundation.layout.c_2.b(E0.l_2.a, 1.0f)
                    composer.R(2065648095)
                    val model = viewModel
                    val modelChanged = composer.h(model)
                    val text = prompt
                    // Using or rather than || makes every composer check run, so none is skipped
                    // after an earlier one returns true.
                    val anyChanged = modelChanged or composer.f(text) or composer.f(state)
                    var onClick = composer.H()
                    if (anyChanged || onClick === empty) {
                        onClick = EditorActionRunner(model, text, state, 2)
                        composer.b0(onClick)
                    }
                    composer.p(false)
                    val label = extra as String
                    p0.x0_2.b(onClick as () -> Unit, modifier, canSubmit, null, null, null, null, null, null,
                        A0.i_2.b(-505103876, ActionButtonContent(label, 2), composer), composer, 805306416, 504)
                }
            }
            1 -> {
                val composer = arg2 as s0.o_2
                val changed = (arg3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.y()) {
                    composer.M()
                } else {
                    val editing2 = editing
                    val title = if (editing2) "描述你想怎么改" else "安排审批流程"
                    val label = extra as String
                    val appState = subject as AppUiState
                    // The inner instance is built with kind 0 and the same editing flag, text
                    // state, app state, model, prompt and label, so the panel body is the kind-0
                    // branch.
                    MoneyFormat.Panel(title, A0.i_2.b(1009547244,
                        AiAssistantContent(editing2, textState, appState, viewModel, prompt, label, 0), composer),
                        composer, 48, 0)
                }
            }
            else -> {
                val composer = arg2 as s0.o_2
                val changed = (arg3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.y()) {
                    composer.M()
                } else {
                    val export = subject as PreparedExpenseExport
                    val notice = export.notice
                    composer.R(-1159897544)
                    if (notice != null) {
                        p0.y2_2.b(notice, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                            composer, 0, 0, 131070)
                    }
                    composer.p(false)
                    composer.R(-1159894672)
                    // Export, text state, model, prompt and context are all compared, because
                    // ActionTask captures each of them.
                    val inputsChanged = composer.f(textState) or composer.h(viewModel) or composer.f(prompt) or
                        composer.h(extra as Context)
                    val anyChanged = composer.h(export) or inputsChanged
                    var onClick = composer.H()
                    if (anyChanged || onClick === s0.l_2.a) {
                        onClick = EditorActionRunner(viewModel, prompt, subject as PreparedExpenseExport, textState, extra as Context)
                        composer.b0(onClick)
                    }
                    composer.p(false)
                    val confirmContent = ButtonStyleKeys.confirmButtonContent
                    // The button content comes from ButtonStyleKeys rather than a per-instance
                    // label, so kind 2 never reads a String from extra.
                    p0.x0_2.g(onClick as () -> Unit, null, editing, null, null, null, null, null, null, confirmContent,
                        composer, 805306368, 506)
                }
            }
        }
        return Unit
    }
}
