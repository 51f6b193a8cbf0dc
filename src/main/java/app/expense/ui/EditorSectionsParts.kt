package app.expense.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.unit.dp
import app.assistant.AppUiState
import app.claim.InvoiceType
import s0.wrap

// Written from the calls in EditorSections.kt: the form centre's form list, the setters and button it builds, and
// the form preview that shows its sections in the form centre.

/** The forms beyond the built-in ones: the enterprise's expense types (their fields are the EXPENSE fields of that type). */
class FormSettings(val customForms: List<CustomForm>)

class CustomForm(val code: String, val name: String)

val AppUiState.formSettings: FormSettings
    get() = FormSettings(enterpriseConfig.expenseTypes.map { CustomForm(it.id, it.name) })

val AppUiState.isLoading: Boolean get() = busy

/** Sets [state] from a select field: kind 9 maps an invoice type's label back to its name, kind 15 takes the fields' JSON. */
class StateSetter2(val state: MutableState<String>, val kind: Int) : (String) -> Unit {
    override fun invoke(value: String) {
        state.value = if (kind == 9) InvoiceType.entries.firstOrNull { MoneyFormat.formatLabel(it.name) == value }?.name ?: value else value
    }
}

/** Kind 2: the preview's button empties the previewed values. */
class StateClickAction(val state: MutableState<String>, val kind: Int) : j4.a_2 {
    override fun invoke(): Any? {
        state.value = "{}"
        return Unit
    }
}

object EditorComposables {
    @JvmField val buttonContent = labelSlot("清空预览")
}

/**
 * The form centre's form preview: the form picker (EditorSections kind 3), the picked form's fields as a user
 * fills them (1 application, 2 claim, 7 and 8 invoice, 6 an expense type), its field list (5) and the clear button.
 */
@Composable
internal fun FormPreviewSections(ui: AppUiState) = Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
    val formCode = rememberSaveable { mutableStateOf("INVOICE") }
    val preview = rememberSaveable(formCode.value) { mutableStateOf("{}") }
    val invoiceType = rememberSaveable { mutableStateOf("UNSPECIFIED") }
    Panel("表单预览") {
        EditorSections(ui, formCode, 3)(this, currentComposer.wrap(), 0)
        when (formCode.value) {
            "APPLICATION" -> EditorSections(ui, preview, 1)(this, currentComposer.wrap(), 0)
            "CLAIM" -> EditorSections(ui, preview, 2)(this, currentComposer.wrap(), 0)
            "INVOICE" -> {
                EditorSections(ui, invoiceType, 7)(this, currentComposer.wrap(), 0)
                EditorSections(ui, preview, 8)(this, currentComposer.wrap(), 0)
            }
            else -> EditorSections(ui, formCode, 6)(this, currentComposer.wrap(), 0)
        }
    }
    EditorSections(ui, formCode, 5)(this, currentComposer.wrap(), 0)
    EditorSections(ui, preview, 10)(this, currentComposer.wrap(), 0)
}
