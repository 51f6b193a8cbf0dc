package app.expense

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.ui.Alignment
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.claim2.ImportSource
import app.claim2.getAvailableCategories
import app.claim2.resolveTypeName
import app.expense.ui.LoadingScreen
import app.menu.MenuItem
import org.json.JSONObject
import s0.compose

/** An expense can be edited while it is not yet part of a submitted claim. */
fun isExpenseEditable(ui: AppUiState, expenseId: String?): Boolean =
    ui.expenses.firstOrNull { it.id == expenseId }?.status == "AVAILABLE" && resolveSpaceMode(ui) != app.claim2.SpaceMode.OFFLINE

/** A record of another type: editable while the space is usable. */
fun isRecordEditable(ui: AppUiState, type: String, id: String): Boolean = resolveSpaceMode(ui) != app.claim2.SpaceMode.OFFLINE

/**
 * After a save of [kind] the view model reports savedKind; the editor then leaves (the result is cleared first)
 * and this returns true so the editor draws nothing more.
 */
fun showOperationResult(ui: AppUiState, kind: String, key: String, vm: WorkspaceViewModel, back: () -> Unit, composer: Composer, changed: Int): Boolean {
    if (ui.savedKind != kind || ui.savedId == null) return false
    composer.compose {
        LaunchedEffect(ui.savedId) {
            vm.uiState.value = vm.uiState.value.copy(savedId = null, savedKind = null)
            back()
        }
        LoadingScreen(onBack = back)
    }
    return true
}

object ResultUtils {
    /** The shown name of a category id. */
    @JvmStatic fun lookup(ui: AppUiState, category: String): String =
        ui.getAvailableCategories().firstOrNull { it.first == category }?.second ?: resolveTypeName(ui, category)

    /** kotlin.ResultKt's createFailure and throwOnFailure, under this name in the decompiled Java (handed on to W2.G6). */
    @JvmStatic fun createFailure(exception: Throwable): Any = W2.G6.a(exception)
    @JvmStatic fun throwOnFailure(result: Any?) = W2.G6.b(result)
}

object ImportSources {
    /** How new invoices are recognised: the enterprise service when signed in, AI when a key is set, else by hand. */
    @JvmStatic fun of(ui: AppUiState): ImportSource = when {
        isOnline(ui) -> ImportSource.SERVICE
        ui.aiConfig.hasKey -> ImportSource.AI
        else -> ImportSource.MANUAL
    }
}

/** The form widgets the decompiled editors call with an explicit composer. */
@OptIn(ExperimentalLayoutApi::class)
object FormFields {
    @JvmStatic
    fun selectField(changed: Int, onChange: (String) -> Unit, label: String, selected: String, options: List<String>, composer: Composer) =
        composer.compose {
            Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(label, style = MaterialTheme.typography.labelLarge)
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    options.forEach { option -> FilterChip(option == selected, { onChange(option) }, { Text(option) }) }
                }
            }
        }

    @JvmStatic
    fun labeledField(label: String, value: String, readOnly: Boolean, onChange: (String) -> Unit, composer: Composer, changed: Int) =
        composer.compose { OutlinedTextField(value, onChange, Modifier.fillMaxWidth(), readOnly = readOnly, label = { Text(label) }) }

    @JvmStatic
    fun textFieldWithHint(label: String, value: String, onChange: (String) -> Unit, hint: String?, readOnly: Boolean, maxLines: Int,
                          multiline: Boolean, leading: Any?, trailing: Any?, error: Boolean, composer: Composer, changed: Int, defaults: Int) =
        composer.compose {
            OutlinedTextField(value, onChange, Modifier.fillMaxWidth(), readOnly = readOnly, label = { Text(label) },
                placeholder = if (hint.isNullOrEmpty()) null else ({ Text(hint) }), isError = error, maxLines = maxOf(1, maxLines))
        }
}

object ReviewStatusPanels {
    /** What a finished capture hands on: a recognised result goes to [onRecognized]; [onError] takes failures. */
    @JvmStatic fun sheetCallback(onRecognized: (Any?) -> Unit, onError: (Any?) -> Unit, composer: Composer): (Any?) -> Unit = { result ->
        if (runCatching { ResultUtils.throwOnFailure(result) }.isFailure) onError(result) else onRecognized(result)
    }
}

/** A bottom sheet of [items] (icon, title, subtitle). */
@OptIn(ExperimentalMaterial3Api::class)
fun SelectionSheet(title: String, items: List<MenuItem>, onDismiss: () -> Unit, subtitle: String, composer: Composer, changed: Int) =
    composer.compose {
        ModalBottomSheet(onDismissRequest = onDismiss) {
            Column(Modifier.padding(bottom = 24.dp)) {
                Text(title, Modifier.padding(16.dp), style = MaterialTheme.typography.titleMedium)
                if (subtitle.isNotEmpty()) Text(subtitle, Modifier.padding(horizontal = 16.dp))
                items.forEach { item ->
                    Row(Modifier.fillMaxWidth().clickable(onClick = item.onClick).padding(16.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                        Icon(item.icon, null)
                        Column {
                            Text(item.title)
                            if (item.subtitle.isNotEmpty()) Text(item.subtitle, style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
            }
        }
    }

/** The editor's scrolling form column. */
@Composable
fun ApplicationEditorScaffold(modifier: Modifier = Modifier, contentPadding: PaddingValues, verticalArrangement: Arrangement.Vertical, content: LazyListScope.() -> Unit) =
    LazyColumn(modifier, contentPadding = contentPadding, verticalArrangement = verticalArrangement, content = content)

/** The column as the first commit's lists call it, in LazyColumn's order; a null or false stands where the call leaves the default. */
@Composable
fun ApplicationEditorScaffold(
    modifier: Modifier?, state: LazyListState?, contentPadding: PaddingValues, reverseLayout: Boolean, verticalArrangement: Arrangement.Vertical,
    horizontalAlignment: Alignment.Horizontal?, flingBehavior: FlingBehavior?, userScrollEnabled: Boolean, content: LazyListScope.() -> Unit,
) = LazyColumn(modifier ?: Modifier, state ?: rememberLazyListState(), contentPadding, reverseLayout, verticalArrangement,
    horizontalAlignment ?: Alignment.Start, flingBehavior ?: ScrollableDefaults.flingBehavior(), true, content = content)

/** The shown source of an invoice (the stored value is already the label). */
fun invoiceSourceLabel(source: String): String = source
