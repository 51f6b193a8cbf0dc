/*
 * Renders one of ten editor sections, chosen by kind, for an editor that works on a single
 * editorState string and an AppUiState model. Most sections read editorState.value and hand a
 * widget a callback that writes it back. Those callbacks are cached in the composer and rebuilt
 * when editorState, and in some cases allForms or model, changes. Kind 5 and the fallback branch
 * each wrap a new EditorSections of kind 4 or 9 in MoneyFormat.Panel, so one instance supplies
 * another's body. Every branch starts with the same guard and ends by returning V3.n_2.a.
 */
package app.expense.ui

import app.assistant.AppUiState
import app.claim.InvoiceType
import app.claim2.ConfigField
import app.claim2.ExpenseSupport
import app.expense.renderFormFields
import app.expense.selectField

/**
 * Each instance is a three-argument callable. p1 is never read, p2 must be the composer (s0.o_2),
 * and p3 must be a Number holding flags.
 */
class EditorSections(
    val model: AppUiState,
    val editorState: androidx.compose.runtime.MutableState<String>,
    val kind: Int,
) : j4.f_2 {
    // kind selects which editor section this instance renders
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = p2 as s0.o_2
                // Content is emitted only when (flags and 17) is not 16, or when composer.y() is
                // false. For flags 48, 48 and 17 gives 16, so if y() is true the branch calls
                // composer.M() and draws nothing. Every branch below uses this same guard.
                if (((p3 as Number).toInt() and 17) != 16 || !composer.y()) {
                    // The body is a ReimbursementScreenLambda of kind 1 built over
                    // model.validationRules, wrapped by A0.i_2.b with key 413693103. The string
                    // 基础校验 is the panel's first argument.
                    MoneyFormat.Panel("基础校验", A0.i_2.b(413693103, ReimbursementScreenLambda(model.validationRules, model, editorState, 1), composer), composer, 54, 0)
                } else {
                    composer.M()
                }
                return V3.n_2.a
            }
            1 -> {
                val composer = p2 as s0.o_2
                if (((p3 as Number).toInt() and 17) != 16 || !composer.y()) {
                    val value = editorState.value
                    // The handler is cached between R and p(false). It is rebuilt only when
                    // composer.f reports that editorState changed, or when H() returns the
                    // s0.l_2.a marker. Otherwise renderFormFields keeps getting the same handler
                    // instance.
                    composer.R(154946809)
                    val changed = composer.f(editorState)
                    var rememberedValue = composer.H()
                    if (changed || rememberedValue == s0.l_2.a) {
                        rememberedValue = TextChangeHandler(editorState, 12)
                        composer.b0(rememberedValue)
                    }
                    composer.p(false)
                    // Shows the APPLICATION fields for the current value, and edits flow back
                    // through TextChangeHandler index 12.
                    renderFormFields(model, "APPLICATION", value, rememberedValue as (String) -> Unit, null, false, composer, 48, 48)
                } else {
                    composer.M()
                }
                return V3.n_2.a
            }
            2 -> {
                val composer = p2 as s0.o_2
                if (((p3 as Number).toInt() and 17) != 16 || !composer.y()) {
                    val value = editorState.value
                    composer.R(1091108613)
                    val changed = composer.f(editorState)
                    var rememberedValue = composer.H()
                    if (changed || rememberedValue == s0.l_2.a) {
                        rememberedValue = TextChangeHandler(editorState, 20)
                        composer.b0(rememberedValue)
                    }
                    composer.p(false)
                    // Same caching as the APPLICATION section, but for the CLAIM fields, with
                    // TextChangeHandler index 20.
                    renderFormFields(model, "CLAIM", value, rememberedValue as (String) -> Unit, null, false, composer, 48, 48)
                } else {
                    composer.M()
                }
                return V3.n_2.a
            }
            3 -> {
                val composer = p2 as s0.o_2
                if (((p3 as Number).toInt() and 17) != 16 || !composer.y()) {
                    // Options are (code, label) pairs. The search below compares each code (J)
                    // with editorState.value, and the first match supplies the label (K). For
                    // example, "CLAIM" yields 报销单. An unknown code matches nothing and falls back
                    // to 发票. If a code appears twice, the later pair never becomes the label.
                    val builtInForms = W3.n_2.f(V3.g_2("INVOICE", "发票"), V3.g_2("CLAIM", "报销单"), V3.g_2("APPLICATION", "申请单"))
                    val customForms = model.formSettings.customForms
                    val customPairs = ArrayList<V3.g_2<String, String>>(W3.o_2.j(customForms))
                    for (form in customForms) {
                        customPairs.add(V3.g_2(form.code, form.name))
                    }
                    // Built-in form types followed by the custom ones
                    val allForms = W3.m_2.B(builtInForms, customPairs)
                    val iterator = allForms.iterator()
                    var match: V3.g_2<String, String>? = null
                    while (true) {
                        if (!iterator.hasNext()) {
                            break
                        }
                        val candidate = iterator.next()
                        if (candidate.J == editorState.value) {
                            match = candidate
                            break
                        }
                    }
                    var selectedLabel = match?.K
                    if (selectedLabel == null) {
                        selectedLabel = "发票"
                    }
                    // labels keeps the order of allForms, so a chosen label can be mapped back to
                    // its pair by UiCallback.
                    val labels = ArrayList<String>(W3.o_2.j(allForms))
                    for (form in allForms) {
                        labels.add(form.K)
                    }
                    composer.R(1077034835)
                    // The cached UiCallback captures allForms, so it is rebuilt when either
                    // editorState or the list changes. Without that, a pick would be resolved
                    // against a stale list.
                    val changed = composer.f(editorState) or composer.h(allForms)
                    var rememberedValue = composer.H()
                    if (changed || rememberedValue == s0.l_2.a) {
                        rememberedValue = UiCallback(0, allForms, editorState)
                        composer.b0(rememberedValue)
                    }
                    composer.p(false)
                    selectField(6, rememberedValue as (String) -> Unit, "表单", selectedLabel, labels, composer)
                    // This text is worked out separately from selectedLabel. The three built-in
                    // codes map to fixed names, and any other code, including custom ones, goes
                    // through ExpenseSupport.resolveTypeName.
                    val typeName = when (editorState.value) {
                        "INVOICE" -> "发票"
                        "APPLICATION" -> "申请单"
                        "CLAIM" -> "报销单"
                        else -> ExpenseSupport.resolveTypeName(model, editorState.value)
                    }
                    p0.y2_2.b(typeName, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, (composer.k(p0.B2_2.a) as p0.A2_2).h, composer, 0, 0, 65534)
                } else {
                    composer.M()
                }
                return V3.n_2.a
            }
            4 -> {
                val composer = p2 as s0.o_2
                if (((p3 as Number).toInt() and 17) != 16 || !composer.y()) {
                    val builtInTypes = W3.l_2.p("INVOICE", "CLAIM", "APPLICATION")
                    // Any other form type uses the expense field configuration
                    val formType = if (builtInTypes.contains(editorState.value)) editorState.value else "EXPENSE"
                    // The original value is still passed along. For example, a custom code
                    // "TRAVEL" requests the "EXPENSE" configuration together with "TRAVEL", while
                    // "CLAIM" requests "CLAIM" twice.
                    val fields = ExpenseSupport.getOptionsFor(model, formType, editorState.value)
                    val enabledFields = ArrayList<ConfigField>()
                    for (field in fields) {
                        if (field.enabled) {
                            enabledFields.add(field)
                        }
                    }
                    for (field in enabledFields) {
                        val label = field.label
                        // The Relation type is checked before required, so a required Relation
                        // field still shows 关联资料 rather than 必填.
                        val requirement = if (field.type == "Relation") "关联资料" else if (field.required) "必填" else "选填"
                        // An empty options list adds no suffix, so the row shows only the
                        // requirement word. Otherwise the options, with separator 、, follow " · ".
                        val optionsText = if (field.options.isEmpty()) "" else " · " + W3.m_2.x(field.options, "、", null, null, null, 62)
                        MoneyFormat.InfoRow(label, requirement + optionsText, composer, 0)
                    }
                } else {
                    composer.M()
                }
                return V3.n_2.a
            }
            5 -> {
                val composer = p2 as s0.o_2
                if (((p3 as Number).toInt() and 17) != 16 || !composer.y()) {
                    // This panel's body is this same class with kind 4, which lists the enabled
                    // fields of the current form type.
                    MoneyFormat.Panel(null, A0.i_2.b(734857397, EditorSections(model, editorState, 4), composer), composer, 48, 1)
                } else {
                    composer.M()
                }
                return V3.n_2.a
            }
            6 -> {
                val composer = p2 as s0.o_2
                if (((p3 as Number).toInt() and 17) != 16 || !composer.y()) {
                    // The label comes from the EXPENSE "category" configuration, with 费用类型 passed
                    // as the default and editorState.value as context.
                    val fieldLabel = ExpenseSupport.getLabel(model, "EXPENSE", "category", "费用类型", editorState.value)
                    val typeName = ExpenseSupport.resolveTypeName(model, editorState.value)
                    val categories = ExpenseSupport.getAvailableCategories(model)
                    val categoryLabels = ArrayList<String>(W3.o_2.j(categories))
                    for (category in categories) {
                        // Each category's label (second) is cast to String, so every category must carry
                        // a String there.
                        categoryLabels.add(category.second as String)
                    }
                    composer.R(-1225165223)
                    // The cached LabelSelector holds model as well as editorState, so it is
                    // rebuilt when either one changes.
                    val changed = composer.f(editorState) or composer.h(model)
                    var rememberedValue = composer.H()
                    if (changed || rememberedValue == s0.l_2.a) {
                        rememberedValue = LabelSelector(model, editorState)
                        composer.b0(rememberedValue)
                    }
                    composer.p(false)
                    selectField(0, rememberedValue as (String) -> Unit, fieldLabel, typeName, categoryLabels, composer)
                } else {
                    composer.M()
                }
                return V3.n_2.a
            }
            7 -> {
                val composer = p2 as s0.o_2
                if (((p3 as Number).toInt() and 17) != 16 || !composer.y()) {
                    // An empty string is passed as the last argument here, unlike the EXPENSE
                    // lookup, which passes editorState.value.
                    val fieldLabel = ExpenseSupport.getLabel(model, "INVOICE", "type", "发票类型", "")
                    // Both the selected text and every option pass through
                    // MoneyFormat.formatLabel. A stored value that equals an InvoiceType entry
                    // name therefore shows the same text as that entry in the list.
                    val selectedType = MoneyFormat.formatLabel(editorState.value)
                    val types = InvoiceType.entries
                    val typeLabels = ArrayList<String>(W3.o_2.j(types))
                    for (type in types) {
                        typeLabels.add(MoneyFormat.formatLabel(type.name))
                    }
                    composer.R(861322473)
                    val changed = composer.f(editorState)
                    var rememberedValue = composer.H()
                    if (changed || rememberedValue == s0.l_2.a) {
                        // The setter is cached and rebuilt only when editorState changes or the
                        // s0.l_2.a marker is returned.
                        rememberedValue = StateSetter2(editorState, 9)
                        composer.b0(rememberedValue)
                    }
                    composer.p(false)
                    selectField(0, rememberedValue as (String) -> Unit, fieldLabel, selectedType, typeLabels, composer)
                } else {
                    composer.M()
                }
                return V3.n_2.a
            }
            8 -> {
                val composer = p2 as s0.o_2
                if (((p3 as Number).toInt() and 17) != 16 || !composer.y()) {
                    val value = editorState.value
                    composer.R(861341910)
                    val changed = composer.f(editorState)
                    var rememberedValue = composer.H()
                    if (changed || rememberedValue == s0.l_2.a) {
                        rememberedValue = StateSetter2(editorState, 15)
                        composer.b0(rememberedValue)
                    }
                    composer.p(false)
                    // Shows the INVOICE fields for the current value, with edits returned through
                    // StateSetter2 index 15.
                    renderFormFields(model, "INVOICE", value, rememberedValue as (String) -> Unit, null, false, composer, 48, 48)
                } else {
                    composer.M()
                }
                return V3.n_2.a
            }
            9 -> {
                val composer = p2 as s0.o_2
                if (((p3 as Number).toInt() and 17) != 16 || !composer.y()) {
                    // The button is enabled only while model.isLoading is false, and it is passed
                    // as the third argument below.
                    val enabled = !model.isLoading
                    val modifier = androidx.compose.foundation.layout.c_2.e(androidx.compose.foundation.layout.c_2.b(E0.l_2.a, 1.0f), 50, 0.0f, 2)
                    composer.R(1964537722)
                    var rememberedValue = composer.H()
                    // There is no changed check here, so StateClickAction is built only when H()
                    // returns the marker. It then stays bound to the editorState it was first
                    // built with.
                    if (rememberedValue == s0.l_2.a) {
                        rememberedValue = StateClickAction(editorState, 2)
                        composer.b0(rememberedValue)
                    }
                    composer.p(false)
                    p0.x0_2.b(rememberedValue as j4.a_2, modifier, enabled, null, null, null, null, null, null, EditorComposables.buttonContent, composer, 805306422, 504)
                } else {
                    composer.M()
                }
                return V3.n_2.a
            }
            else -> {
                val composer = p2 as s0.o_2
                if (((p3 as Number).toInt() and 17) != 16 || !composer.y()) {
                    // Any kind outside 0–9 lands here and shows kind 9, the button section, inside
                    // a panel.
                    MoneyFormat.Panel(null, A0.i_2.b(-1617308043, EditorSections(model, editorState, 9), composer), composer, 48, 1)
                } else {
                    composer.M()
                }
                return V3.n_2.a
            }
        }
    }
}
