/*
 * Draws the review of a draft that conflicts with the current record. For each changed key it
 * shows a label, the current and draft values, and two chips. The chips record which side to keep
 * in the caller's resolutions map. Labels for "fieldsJson." keys come from the configured fields,
 * then the built-in expense type fields, then a fallback that embeds the raw key. Other keys use a
 * fixed table.
 */
package app.expense.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import app.assistant.WorkspaceUiState
import app.claim2.DraftConflictReview
import app.claim2.DraftHelper
import app.claim2.configFieldsFor
import app.claim2.ExpenseTypes.expenseTypes
import app.expense.formatFieldValue
import org.json.JSONObject

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ColumnScope.DraftConflictContent(
    changedKeys: List<String>,
    uiState: WorkspaceUiState,
    review: DraftConflictReview,
    draftJson: JSONObject,
    currentJson: JSONObject,
    resolutions: MutableState<Map<String, String>>
) {
    // With no changed keys only this notice appears, and the loop below draws nothing.
    if (changedKeys.isEmpty()) {
        Text("\u586b\u5199\u5185\u5bb9\u76f8\u540c\uff0c\u53ef\u7ee7\u7eed\u7f16\u8f91\u3002")
    }
    for (key in changedKeys) {
        val documentType = review.objectType
        // For example, the key "fieldsJson.seat" is looked up as "seat": first among the
        // configured fields for this object type and the draft's category, then among every
        // built-in expense type's fields.
        val label = if (key.startsWith("fieldsJson.")) {
            // Configured fields first, then the built-in expense type fields, else mark as a legacy field.
            val fieldKey = key.removePrefix("fieldsJson.")
            // The category comes from the draft, not the current record. optString yields an empty
            // string when the draft has no category.
            val category = draftJson.optString("category")
            configFieldsFor(uiState, documentType, category).firstOrNull { it.key == fieldKey }?.label
                ?: expenseTypes.flatMap { it.fields }.firstOrNull { it.key == fieldKey }?.label
                ?: "\u5386\u53f2\u5b57\u6bb5\uff08" + fieldKey + "\uff09"
        } else {
            // Only the "date" label depends on the object type; "INVOICE" gets its own wording.
            val dateLabel = if (documentType == "INVOICE") "\u5f00\u7968\u65e5\u671f" else "\u6d88\u8d39\u65e5\u671f"
            // Keys missing from this table show as the raw key itself.
            mapOf(
                "category" to "\u8d39\u7528\u7c7b\u578b",
                "merchant" to "\u5546\u6237\u6216\u6536\u6b3e\u65b9",
                "amount" to "\u91d1\u989d",
                "date" to dateLabel,
                "note" to "\u5907\u6ce8",
                "title" to "\u6807\u9898",
                "purpose" to "\u4e1a\u52a1\u4e8b\u7531",
                "payee" to "\u6536\u6b3e\u4eba",
                "applicationId" to "\u5173\u8054\u7533\u8bf7",
                "selectedJson" to "\u8d39\u7528\u9009\u62e9",
                "reason" to "\u7533\u8bf7\u4e8b\u7531",
                "department" to "\u6240\u5c5e\u90e8\u95e8",
                "detailsJson" to "\u7533\u8bf7\u660e\u7ec6",
                "tripsJson" to "\u884c\u7a0b",
                "number" to "\u53d1\u7968\u53f7\u7801",
                "code" to "\u53d1\u7968\u4ee3\u7801",
                "type" to "\u53d1\u7968\u7c7b\u578b",
                "typeCode" to "\u53d1\u7968\u7c7b\u578b\u7f16\u7801",
                "tax" to "\u7a0e\u989d",
                "seller" to "\u9500\u552e\u65b9",
                "buyer" to "\u8d2d\u4e70\u65b9",
                "buyerTax" to "\u8d2d\u4e70\u65b9\u7a0e\u53f7",
                "check" to "\u6821\u9a8c\u7801"
            )[key] ?: key
        }
        Text(label, style = MaterialTheme.typography.titleMedium)
        // Both sides go through DraftHelper.lookupValue with the same key, so each value is read
        // and formatted the same way.
        LabeledValue("\u5f53\u524d\u5185\u5bb9", formatFieldValue(uiState, key, DraftHelper.lookupValue(key, currentJson)))
        LabeledValue("\u6211\u7684\u8349\u7a3f", formatFieldValue(uiState, key, DraftHelper.lookupValue(key, draftJson)))
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            ConflictChoiceButtons(key, resolutions)
        }
        HorizontalDivider()
    }
}

@Composable
fun LabeledValue(label: String, value: String) = LabelValueRow(label, value)

/** Records the side chosen for [key] ("CURRENT" or "DRAFT") in [resolutions]; the kept keys are those on "DRAFT". */
@Composable
fun ConflictChoiceButtons(key: String, resolutions: MutableState<Map<String, String>>) {
    for ((side, label) in listOf("CURRENT" to "\u91c7\u7528\u5f53\u524d\u5185\u5bb9", "DRAFT" to "\u91c7\u7528\u6211\u7684\u8349\u7a3f")) {
        // Adding (key to side) replaces any earlier pick for that key, so each key holds at most
        // one side. A key with no entry leaves both chips unselected. Assigning a new map, not
        // mutating it, is what makes the state change visible.
        FilterChip(resolutions.value[key] == side, { resolutions.value = resolutions.value + (key to side) }, { Text(label) })
    }
}
