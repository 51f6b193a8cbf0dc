/*
 * Adds a drafts section to a lazy list, with one button per unfinished edit session that opens the
 * draft through the ViewModel, followed by a divider. Nothing at all is added when there are no
 * sessions.
 */
package app.expense.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedButton

import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import org.json.JSONObject

/**
 * The button label is the draft's "title" field, or its "merchant" field if the title is blank, or
 * a label chosen by object type. JSON that fails to parse becomes an empty object, so the type
 * label is used.
 */
internal fun LazyListScope.draftListPanel(detail: AppUiState, vm: WorkspaceViewModel) { if (detail.editSessions.isEmpty()) return; item { Panel("待完成草稿") { detail.editSessions.forEach { draft -> val values = runCatching { JSONObject(draft.valuesJson) }.getOrDefault(JSONObject()); val title = values.optString("title").ifBlank { values.optString("merchant").ifBlank { if (draft.objectType == "EXPENSE") "费用草稿" else if (draft.objectType == "CLAIM") "报销草稿" else "申请草稿" } }; OutlinedButton(onClick = { vm.openDraft(draft) }, enabled = !detail.busy) { ActionButtonContent(label = title, icon = Icons.Default.Description) } } } }; item { HorizontalDivider(color = Hairline) } }
