package app.expense

import androidx.compose.runtime.Composer
import androidx.compose.runtime.saveable.rememberSaveable
import app.assistant.AppUiState
import app.assistant.CloudIdentity
import app.claim2.ConfigField
import app.claim2.ExpenseSupport
import s0.compose
import s0.wrap

// Written from the callers in FormSectionsKt.kt: its saveable state, its field widgets (the first commit's SelectField,
// LabeledField and InputWithHintComposable, which take the minified composer), and the forms it calls them in.

/** rememberSaveable(*keys, init = init) on this composer; [saver] is always null here (the automatic one). */
fun rememberSaveableState(keys: Array<out Any?>, saver: Any?, init: () -> Any?, composer: Composer, changed: Int, defaults: Int): Any {
    var state: Any? = null
    composer.compose { state = rememberSaveable(*keys) { init()!! } }
    return state!!
}

fun selectField(changed: Int, onChange: (String) -> Unit, label: String, selected: String, options: List<String>, composer: Composer) =
    SelectField(changed, onChange, label, selected, options, composer.wrap())

fun inputField(label: String, value: String, readOnly: Boolean, onChange: (String) -> Unit, composer: Composer, changed: Int, defaults: Int) =
    LabeledField(label, value, readOnly, onChange, composer.wrap(), changed, defaults)

fun inputWithHint(label: String?, value: String?, onChange: (String) -> Unit, hint: String?, readOnly: Boolean, maxLines: Int, multiline: Boolean,
                  composer: Composer, changed: Int, defaults: Int) =
    InputWithHintComposable(label.orEmpty(), value.orEmpty(), onChange, hint, readOnly, maxLines, multiline, composer.wrap(), changed, defaults)

// The field and section keys arrive nullable here.
internal fun ExpenseSupport.isFieldVisible(state: AppUiState, scope: String?, key: String?, typeId: String) = isFieldVisible(state, scope.orEmpty(), key.orEmpty(), typeId)
internal fun ExpenseSupport.getLabel(state: AppUiState, scope: String?, key: String?, defaultLabel: String?, typeId: String) =
    getLabel(state, scope.orEmpty(), key.orEmpty(), defaultLabel.orEmpty(), typeId)
internal fun ExpenseSupport.getOptionsFor(state: AppUiState, scope: String?, typeId: String?) = getOptionsFor(state, scope.orEmpty(), typeId.orEmpty())

/** The enterprise the signed-in user belongs to, as the enterprise page names it. */
val CloudIdentity.owner: String get() = company

/** The calls of the decompiled callers that write FormSectionsKt.fn(...). */
object FormSectionsKt {
    @JvmStatic fun updateJsonField(onChange: (String) -> Unit, json: String?, field: ConfigField, value: String) = app.expense.updateJsonField(onChange, json!!, field, value)
    @JvmStatic fun showApprovalProgress(ui: AppUiState, key: String?, composer: Composer, changed: Int) = app.expense.showApprovalProgress(ui, key, composer, changed)
}
