/*
 * Renders the application editor body: one call lays out the form column with fixed padding and
 * spacing, then the save bar follows it. The form content and the save action are both built from
 * the constructor's fields and kept in the composer's stored slot. Each is rebuilt only when one
 * of its own inputs is flagged as changed or the slot holds the sentinel s0.l_2.a. The save bar's
 * enabled flag and hint are worked out again on every pass from the title, reason and department
 * texts, the busy flag and budgetItemCount.
 */
package app.expense.ui

import W2.r7
import app.expense.common.SubmitBar
import app.expense.model.ExpenseApplication
import app.expense.model.Workspace
import app.assistant.WorkspaceViewModel
import app.expense.state.UiState
import org.json.JSONObject

/**
 * Page of the application editor: the scrollable form and the save bar,
 * which stays disabled until the required fields are filled.
 */
class ApplicationEditorPage(
    @JvmField val application: ExpenseApplication,
    @JvmField val editingId: Long?,
    @JvmField val uiState: UiState,
    @JvmField val viewModel: WorkspaceViewModel,
    @JvmField val ownerId: String?,
    @JvmField val applicantState: s0.U_2,
    @JvmField val titleState: s0.U_2,
    @JvmField val reasonState: s0.U_2,
    @JvmField val departmentState: s0.U_2,
    @JvmField val contactState: s0.U_2,
    @JvmField val noteState: s0.U_2,
    @JvmField val template: JSONObject?,
    @JvmField val currencyCode: String?,
    @JvmField val costCenterState: s0.U_2,
    @JvmField val startDateState: s0.U_2,
    @JvmField val endDateState: s0.U_2,
    @JvmField val projectState: s0.U_2,
    @JvmField val workspace: Workspace,
    @JvmField val budgetItemCount: Int
) : (Any?, Any?, Any?) -> Any?
{
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any?
    {
        val scope = p1 as Z.w_2
        val composer = p2 as s0.o_2
        val changed = (p3 as Number).toInt()
        // When the bits of changed masked by 6 are clear, dirty gains 4 or 2 depending on
        // composer.f(scope); for example, changed 0 with f false gives dirty 2.
        val dirty = if ((changed and 6) == 0) changed or (if (composer.f(scope)) 4 else 2) else changed
        // The body is skipped only when dirty masked with 0x13 equals 18 and composer.y() is true;
        // dirty 2 masks to 2, so the body runs.
        if ((dirty and 0x13) == 18 && composer.y()) {
            composer.M()
        } else {
            val modifier = Z.w_2.b(scope, E0.l_2.a)
            val padding = 20f
            val contentPadding = Z.c0_2(padding, padding, padding, padding)
            val spacing = Z.j_2.g(16f)
            // This R call is followed by p(false) once the stored content is settled, and the save
            // action below uses the same pairing, so keep each R and p together around its slot
            // read.
            composer.R(1309411923)
            // These checks cover all 18 values handed to FormLazyColumnContent. A new argument
            // needs its own check here, or the stored content keeps the old value.
            val contentChanged = composer.f(application) or composer.f(editingId) or composer.h(uiState) or
                composer.h(viewModel) or composer.f(ownerId) or composer.f(applicantState) or
                composer.f(titleState) or composer.f(reasonState) or composer.f(departmentState) or
                composer.f(contactState) or composer.f(noteState) or composer.h(template) or
                composer.f(currencyCode) or composer.f(costCenterState) or composer.f(startDateState) or
                composer.f(endDateState) or composer.f(projectState) or composer.f(workspace)
            var content = composer.H()
            val empty = s0.l_2.a
            if (contentChanged || content == empty) {
                // A null ownerId or currencyCode becomes an empty string and a null template
                // becomes an empty JSONObject, so the form content does not receive these as null.
                content = FormLazyColumnContent(application, editingId, uiState, viewModel, ownerId.orEmpty(),
                    applicantState.textState(), titleState.textState(), reasonState.textState(), departmentState.textState(), contactState.textState(), noteState.textState(), template ?: JSONObject(),
                    currencyCode.orEmpty(), costCenterState.textState(), startDateState.textState(), endDateState.textState(), projectState.textState(), workspace)
                composer.b0(content)
            }
            @Suppress("UNCHECKED_CAST")
            val formContent = content as (Any?) -> Any?
            composer.p(false)
            r7.a(modifier, null, contentPadding, false, spacing, null, null, false, formContent, composer, 24960, 234)
            // canSave needs every one of these: not busy, a non-blank title, reason and
            // department, and budgetItemCount above zero; a whitespace-only title such as "  "
            // counts as blank and disables saving.
            val canSave: Boolean
            if (!uiState.isBusy) {
                val title = titleState.getValue() as String
                if (!title.isBlank()) {
                    val reason = reasonState.getValue() as String
                    if (!reason.isBlank()) {
                        val department = departmentState.getValue() as String
                        canSave = !department.isBlank() && budgetItemCount > 0
                    } else {
                        canSave = false
                    }
                } else {
                    canSave = false
                }
            } else {
                canSave = false
            }
            // The hint runs the same checks in the same order and names the first one that fails;
            // once title, reason and department are filled, the last string is chosen whatever
            // budgetItemCount is.
            val hint: String
            if (uiState.isBusy) {
                hint = "\u6b63\u5728\u5904\u7406\uff0c\u8bf7\u7a0d\u540e\u4fdd\u5b58"
            } else {
                val title = titleState.getValue() as String
                if (title.isBlank()) {
                    hint = "\u8bf7\u586b\u5199\u7533\u8bf7\u6807\u9898"
                } else {
                    val reason = reasonState.getValue() as String
                    if (reason.isBlank()) {
                        hint = "\u8bf7\u586b\u5199\u7533\u8bf7\u4e8b\u7531"
                    } else {
                        val department = departmentState.getValue() as String
                        hint = if (department.isBlank()) "\u8bf7\u586b\u5199\u6240\u5c5e\u90e8\u95e8"
                        else "\u8bf7\u81f3\u5c11\u6dfb\u52a0\u4e00\u9879\u9884\u7b97\u660e\u7ec6"
                    }
                }
            }
            composer.R(1309492610)
            val contactChanged = composer.f(contactState)
            // These eleven checks match exactly the values SaveApplicationAction captures; cost
            // center, dates, project, template and uiState are not among them.
            val actionChanged = composer.h(viewModel) or contactChanged or composer.f(application) or
                composer.f(currencyCode) or composer.f(titleState) or composer.f(reasonState) or
                composer.f(departmentState) or composer.f(noteState) or composer.f(applicantState) or
                composer.f(workspace) or composer.f(ownerId)
            var action = composer.H()
            if (actionChanged || action == empty) {
                // Unlike the form content, the action receives ownerId and currencyCode as they
                // are, including null.
                action = SaveApplicationAction(viewModel, application, currencyCode, workspace, ownerId,
                    contactState, titleState, reasonState, departmentState, noteState, applicantState)
                composer.b0(action)
            }
            @Suppress("UNCHECKED_CAST")
            val onSave = action as () -> Any?
            composer.p(false)
            // onSave comes from the stored slot, so the same action instance is reused across
            // passes while its inputs are unchanged.
            SubmitBar.show("\u4fdd\u5b58\u7533\u8bf7\u8349\u7a3f", canSave, hint, null, onSave, composer, 6, 8)
        }
        return Unit
    }
}
