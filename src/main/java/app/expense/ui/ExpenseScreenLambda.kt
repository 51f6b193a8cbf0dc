/*
 * Compose building blocks for the assistant, invoice, rule, submit and choice screens. Each one
 * lays out a lazy list, a button row or a footer. Its list content or click handlers are objects
 * created inside remember, so they are rebuilt only when the listed keys change. The MutableState
 * parameters are owned by the caller and only handed on to those objects. A state that is captured
 * but not used as a key stays bound to the instance seen on first composition.
 */
package app.expense.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.assistant.ChoiceListContent
import app.assistant.PanelToggle
import app.assistant.QuickCommandHandler
import app.assistant.WorkspaceCallbacks
import app.assistant.WorkspaceUiState
import app.claim.BusinessRuleEntity
import app.claim.InvoiceEntity
import app.claim.ClaimRepository
import app.expense.CommandInputBar
import app.expense.common.SearchFieldSlots

/**
 * The chat list takes all height left by weight(1f), and the command bar sits below it. showPanel
 * is not a remember key, so the list content keeps the showPanel instance it first captured.
 */
@Composable
fun ColumnScope.AssistantPageContent(
    listState: LazyListState,
    uiState: WorkspaceUiState,
    onAction: (String) -> Unit,
    callbacks: WorkspaceCallbacks,
    input: MutableState<String>,
    showPanel: MutableState<Boolean>
) {
    LazyColumn(
        modifier = Modifier.weight(1f),
        state = listState,
        contentPadding = PaddingValues(20.dp, 2.dp, 20.dp, 18.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        content = remember(uiState, onAction, callbacks) {
            ChatListContent(uiState, onAction, callbacks, showPanel, 1)
        }
    )
    // A context counts as present when the expense context is active or when some expense is
    // already active.
    val hasContext = uiState.expenseContext.isActive || uiState.activeExpense != null
    // The compact cutoff is strict: a 359dp wide screen is compact and a 360dp one is not. That
    // flag, together with hasContext, picks one of four placeholder strings.
    val isCompact = LocalConfiguration.current.screenWidthDp < 360
    // Shorter hints on narrow screens; expense-style examples once a context is active.
    val placeholder = if (hasContext && isCompact) "\u5982\uff1a\u6628\u5929\u6253\u8f66 86 \u5143"
    else if (hasContext) "\u4f8b\u5982\uff1a\u6628\u5929\u6253\u8f66 86 \u5143"
    else if (isCompact) "\u5982\uff1a\u521b\u5efa\u8d39\u7528"
    else "\u8f93\u5165\u6307\u4ee4\uff0c\u5982\uff1a\u521b\u5efa\u8d39\u7528"
    // Typing is enabled only while the assistant is neither sending nor listening. The panel
    // toggle is remembered with no keys, so it keeps the first showPanel state.
    CommandInputBar(
        input.value,
        placeholder,
        !uiState.isSending && !uiState.isListening,
        remember(input) { TextInputUpdater(input, 0) },
        remember(input, callbacks) { SendInputAction(callbacks, input, 0) },
        remember { PanelToggle(showPanel, 17) },
        remember(callbacks) { QuickCommandHandler(callbacks, 1) }
    )
}

/**
 * Three invoice buttons in a flow row, all disabled while uiState.isBusy. The primary action is
 * keyed on invoice and activeState but not on editorState, so a new editorState instance is not
 * picked up until one of those keys changes.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowRowScope.InvoiceActionButtons(
    invoice: InvoiceEntity,
    activeState: MutableState<Boolean>,
    uiState: WorkspaceUiState,
    editorState: MutableState<Boolean>,
    statusState: MutableState<Boolean>,
    deleteState: MutableState<Boolean>
) {
    TextButton(
        onClick = remember(invoice, activeState) { InvoicePrimaryAction(invoice, editorState, activeState) },
        enabled = !uiState.isBusy,
        content = InvoiceButtonLabels.primary
    )
    // The status and delete buttons both use InvoiceDialogAction with different states, each keyed
    // on invoice alone.
    TextButton(
        onClick = remember(invoice) { InvoiceDialogAction(invoice, statusState, 0) },
        enabled = !uiState.isBusy
    ) {
        // The label text is derived from the invoice itself, so it follows the invoice's current
        // status.
        InvoiceStatusLabel(invoice)
    }
    // The theme's error color marks the destructive delete action.
    TextButton(
        onClick = remember(invoice) { InvoiceDialogAction(invoice, deleteState, 1) },
        enabled = !uiState.isBusy,
        colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.error),
        content = InvoiceButtonLabels.danger
    )
}

/**
 * All six inputs are remember keys, so a change in any of them rebuilds the rule list content.
 */
@Composable
fun ColumnScope.RulePageContent(
    uiState: WorkspaceUiState,
    callbacks: WorkspaceCallbacks,
    rule: BusinessRuleEntity,
    onAction: (String) -> Unit,
    title: String,
    expandedState: MutableState<Boolean>
) {
    LazyColumn(
        contentPadding = PaddingValues(20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        content = remember(uiState, title, callbacks, rule, onAction, expandedState) {
            RuleListContent(uiState, callbacks, rule, onAction, title, expandedState)
        }
    )
}

/**
 * resultState is not a remember key, so SubmitAction keeps writing to the result state captured
 * when it was created.
 */
@Composable
fun AnimatedVisibilityScope.SubmitFooter(
    text: String,
    focusManager: FocusManager,
    sendingState: MutableState<Boolean>,
    errorState: MutableState<Boolean>,
    repository: ClaimRepository,
    resultState: MutableState<Boolean>
) {
    ActionFooter(
        Modifier.padding(end = 16.dp, bottom = 16.dp),
        remember(text, focusManager, sendingState, errorState, repository) {
            SubmitAction(text, focusManager, repository, sendingState, resultState, errorState, 2)
        }
    )
}

/**
 * The title is shown after a fixed prefix string. Filtering is done by the caller: this composable
 * only edits query and shows filteredOptions.
 */
@Composable
fun ColumnScope.ChoiceSheetContent(
    title: String,
    options: List<String>,
    query: MutableState<String>,
    filteredOptions: List<String>,
    onSelect: (String) -> Unit,
    selected: String
) {
    Column(modifier = Modifier.padding(horizontal = 20.dp)) {
        Text("\u9009\u62e9" + title, style = MaterialTheme.typography.titleLarge)
        // A search field is only offered for longer option lists.
        if (options.size > 5) {
            // Six or more options show the search field, while five or fewer do not.
            OutlinedTextField(
                value = query.value,
                onValueChange = remember(query) { QueryUpdater(query, 9) },
                modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                label = SearchFieldSlots.label,
                leadingIcon = SearchFieldSlots.leadingIcon,
                singleLine = true
            )
        }
        // The list is capped at 420dp so that long option lists scroll inside the sheet. Its test
        // tag includes the title, which keeps tags distinct across sheets.
        LazyColumn(
            modifier = Modifier.heightIn(max = 420.dp).testTag("choice_options_" + title),
            contentPadding = PaddingValues(vertical = 8.dp),
            content = remember(filteredOptions, onSelect, selected) {
                ChoiceListContent(filteredOptions, onSelect, selected, 6)
            }
        )
    }
}
