/*
 * Adapts the form-section screens to shared widgets and recomposes them. detailPage and
 * confirmDialog forward straight to DetailRows, and detailSection wraps caller content in a Panel.
 * The content classes are lambdas taking scope, composer and changed flags that draw a page body.
 * The Update classes each capture one composable's arguments and, invoked as a restart scope, call
 * that composable again with them.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.unit.dp
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.claim2.ExpenseSupport
import app.expense.renderFormCenterScreen
import app.expense.renderFormFields
import app.expense.renderTextField
import app.expense.showApprovalProgress
import app.expense.showEnterpriseManagement
import app.expense.showSupplementInfo
import app.expense.ui.DetailRows
import app.expense.ui.LabelValueRow
import app.expense.ui.Panel
import app.expense.ui.reportSections
import app.expense.ui.showConfirm
import app.expense.ui.showSection
import org.json.JSONObject
import s0.compose

// Written from the callers in app/expense/FormSectionsKt.kt: its page, section and confirm dialog, the content
// lambdas it builds and the restart scopes of its composables.

/** A page with title, subtitle, back arrow and actions (the editors' page). */
fun detailPage(title: String, subtitle: String?, onBack: (() -> Unit)?, actions: Any?, content: Any?, composer: Composer, changed: Int, defaults: Int) =
    DetailRows.showSection(title, subtitle, onBack, actions, content, composer, changed, defaults)

/** A titled card around [content], a composable lambda taking the column scope. */
@Suppress("UNCHECKED_CAST")
fun detailSection(title: String, content: Any, composer: Composer, changed: Int, defaults: Int) = composer.compose {
    // content is cast to a three-argument function and called with the panel's column scope, the
    // current composer and 0 as changed flags; a lambda of any other shape fails the cast at run
    // time.
    Panel(title) { (content as (Any?, Any?, Any?) -> Any?)(this, currentComposer, 0) }
}

/**
 * Forwards to DetailRows.showConfirm with onConfirm cast to a two-argument lambda; the fourth and
 * sixth arguments it passes are always false.
 */
@Suppress("UNCHECKED_CAST")
fun confirmDialog(title: String, message: String, confirmLabel: String, confirmDestructive: Boolean, dismissDestructive: Boolean, dismissCenter: Boolean,
                  onDismiss: () -> Unit, onConfirm: Function2<*, *, *>, composer: Composer, changed: Int, defaults: Int) =
    DetailRows.showConfirm(title, message, confirmLabel, false, confirmDestructive, false, onDismiss, onConfirm as (Any?, Any?) -> Any?, composer, changed, defaults)

/** The enterprise-management page's body: the admin entries of the report sections. */
class EnterpriseManagementContent(val ui: AppUiState, val go: (String) -> Unit, val kind: Int) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, c: Any?, changed: Any?): Any? = (c as Composer).compose {
        // Padding and spacing are both 12dp; each value reportSections hands back is cast to
        // String before go, so a non-string value throws ClassCastException.
        LazyColumn(contentPadding = PaddingValues(12.dp), verticalArrangement = Arrangement.spacedBy(12.dp),
            content = reportSections(0, ui) { go(it as String) })
    }
}

/** The form centre's page actions: the callers give only its arguments, nothing it draws. */
class PageActionsContent(val kind: Int, val ui: AppUiState, val vm: WorkspaceViewModel) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, c: Any?, changed: Any?): Any? = Unit
}

/** The supplement's entries, labelled as the configuration of [key] names them. */
class SupplementInfoContent(val supplement: JSONObject, val ui: AppUiState, val key: String?, val kind: Int) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, c: Any?, changed: Any?): Any? = (c as Composer).compose {
        // Rows follow the order of JSONObject.keys(); a null key becomes the empty string, the
        // entry name fills two of getLabel's arguments, and optString turns non-string values into
        // text.
        for (name in supplement.keys()) LabelValueRow(ExpenseSupport.getLabel(ui, key.orEmpty(), name, name, ""), supplement.optString(name))
    }
}

/**
 * Each class below calls its composable again with the captured arguments, passing changed with
 * bit 0 set through s0.d_2.V; the Int handed to invoke is not used.
 */
class ApprovalProgressUpdate(val changed: Int, val defaults: Int, val ui: AppUiState, val key: String?) : (Composer, Int) -> Unit {
    override fun invoke(c: Composer, f: Int) = showApprovalProgress(ui, key, c, s0.d_2.V(changed or 1))
}

/**
 * Recomposes renderTextField with every captured value; changed1 goes on as captured as the second
 * flags word.
 */
class TextFieldUpdate(val ui: AppUiState, val label: String?, val value: String?, val sectionKey: String?, val itemId: String?, val onChange: (String) -> Unit,
                      val value3: String?, val numeric: Boolean, val lines: Int, val changed: Int, val changed1: Int) : (Composer, Int) -> Unit {
    override fun invoke(c: Composer, f: Int) =
        renderTextField(ui, label, value, sectionKey, itemId, onChange, value3, numeric, lines, c, s0.d_2.V(changed or 1), changed1)
}

/**
 * Recomposes renderFormCenterScreen for the same sectionKey and back callback.
 */
class FormScreenUpdate(val ui: AppUiState, val vm: WorkspaceViewModel, val sectionKey: String, val back: () -> Unit, val changed: Int) : (Composer, Int) -> Unit {
    override fun invoke(c: Composer, f: Int) = renderFormCenterScreen(ui, vm, sectionKey, back, c, s0.d_2.V(changed or 1))
}

/**
 * Recomposes showEnterpriseManagement with the captured navigation callback.
 */
class EnterpriseManagementUpdate(val ui: AppUiState, val go: (String) -> Unit, val changed: Int, val defaults: Int) : (Composer, Int) -> Unit {
    override fun invoke(c: Composer, f: Int) = showEnterpriseManagement(ui, go, c, s0.d_2.V(changed or 1))
}

/**
 * Recomposes showSupplementInfo with ui, key and the values text.
 */
class SupplementInfoUpdate(val ui: AppUiState, val key: String?, val values: String, val changed: Int, val defaults: Int) : (Composer, Int) -> Unit {
    override fun invoke(c: Composer, f: Int) = showSupplementInfo(ui, key, values, c, s0.d_2.V(changed or 1))
}

/**
 * Recomposes renderFormFields; as in TextFieldUpdate, only the first flags word is altered.
 */
class RenderFormFieldsUpdate(val ui: AppUiState, val key: String?, val json: String?, val onChange: (String) -> Unit, val variant: String?,
                             val enabledOnly: Boolean, val changed: Int, val changed1: Int) : (Composer, Int) -> Unit {
    override fun invoke(c: Composer, f: Int) = renderFormFields(ui, key, json, onChange, variant, enabledOnly, c, s0.d_2.V(changed or 1), changed1)
}
