package app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.expense.ui.ChangePasswordPanel
import app.expense.ui.ChangePasswordUiState
import app.expense.ui.SessionViewModel
import app.expense.ui.SettingsActionHandler
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.expense.ui.ApiDefaultsInitializer
import app.expense.ui.ColorMode
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.CoroutineScope
import app.expense.ui.ColorPalette
import app.expense.ui.EnterpriseAiConfigContent
import app.expense.ui.InvoiceFooterContent
import app.expense.ui.ThemedSectionContent
import androidx.compose.material3.Card
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Palette
import app.expense.ui.TabSelectorLambda
import androidx.compose.runtime.MutableState
import app.expense.ui.MenuContent
import app.expense.ui.OperationStatus
import app.expense.ui.SettingsContent
import app.expense.ui.InvoiceListContent
import app.expense.ui.SettingsContentLambda
import app.expense.ui.SimplePage
import app.expense.ui.ThemeMode
import app.expense.ui.ThemeSettings
import app.expense.ui.label
import s0.U_2
import s0.wrap


/** 设置: the first commit's settings list (InvoiceListContent) in the page, with 修改登录密码 in the enterprise space. */
@Composable
fun SettingsScreen(state: AppUiState, viewModel: WorkspaceViewModel, themeSettings: ThemeSettings, colorPalette: ColorPalette, onOpenRoute: (String) -> Unit) {
    val onAction: (Any?) -> Unit = remember(onOpenRoute) { { route -> onOpenRoute(route as String) } }
    val clipboard = e1.h(LocalClipboardManager.current)
    // The section under 更多设置 follows the view model's last message.
    val notice = remember { mutableStateOf<String?>(null) }.apply { value = state.message }
    SettingsContent(state, viewModel, PaddingValues(top = 8.dp, bottom = 96.dp)) {
        InvoiceListContent(state, viewModel, themeSettings, colorPalette, onAction, clipboard, notice).invoke(a0.f_2(this))
        if (state.cloudActive) item { PasswordChange() }
    }
}

/** 修改登录密码 of the enterprise account: ChangePasswordPanel, confirmed, then sent through SettingsActionHandler. */
@Composable
private fun PasswordChange() {
    val session: SessionViewModel = viewModel()
    val account by session.uiStateFlow.collectAsStateWithLifecycle()
    val current = remember { mutableStateOf("") }
    val new = remember { mutableStateOf("") }
    val confirm = remember { mutableStateOf("") }
    val form = remember { mutableStateOf(ChangePasswordUiState()) }
    SideEffect { form.value = ChangePasswordUiState(account.busy) }
    val confirmVisible = remember { mutableStateOf(false) }
    Column(Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        ChangePasswordPanel(current, new, confirm, form, confirmVisible)
        account.message?.let { Text(it) }
        account.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
    }
    if (confirmVisible.value) {
        val submit = SettingsActionHandler(session, U_2.of(confirmVisible), U_2.of(current), U_2.of(new), U_2.of(confirm), 1)
        AlertDialog(
            onDismissRequest = { confirmVisible.value = false },
            confirmButton = { TextButton({ submit("", "") }) { Text("确认修改") } },
            dismissButton = { TextButton({ confirmVisible.value = false }) { Text("取消") } },
            title = { Text("修改登录密码？") },
        )
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun AppearanceScreen(themeSettings: ThemeSettings, colorPalette: ColorPalette, onThemeSettingsChange: (ThemeSettings) -> Unit, onColorPaletteChange: (ColorPalette) -> Unit, onBack: () -> Unit) {
    val focus = J0.h(LocalFocusManager.current)
    val keyboard = keyboardOf(LocalSoftwareKeyboardController.current)
    SimplePage("外观", onBack) {
        // The appearance in use, on the first commit's choice card.
        Card(Modifier.fillMaxWidth()) {
            ThemedSectionContent(true, MaterialTheme.colorScheme.primary.value.toLong(), Icons.Filled.Palette, themeSettings.label, colorPalette.label, "")
                .invoke(currentComposer.wrap(), 0)
        }
        Text("主题", Modifier.padding(horizontal = 8.dp), style = MaterialTheme.typography.titleSmall)
        FlowRow(Modifier.padding(horizontal = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            SettingsContentLambda(ThemeMode.entries.map { it.label }, themeSettings.label, focus, keyboard) { picked ->
                onThemeSettingsChange(ThemeMode.entries.first { it.label == picked })
            }.invoke(this, currentComposer, 0)
        }
        Text("配色", Modifier.padding(horizontal = 8.dp), style = MaterialTheme.typography.titleSmall)
        FlowRow(Modifier.padding(horizontal = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            SettingsContentLambda(ColorMode.entries.map { it.label }, colorPalette.label, focus, keyboard) { picked ->
                onColorPaletteChange(ColorMode.entries.first { it.label == picked })
            }.invoke(this, currentComposer, 0)
        }
    }
}

private fun keyboardOf(real: SoftwareKeyboardController?): e1.S0_2 = e1.r0_2(real ?: object : SoftwareKeyboardController {
    override fun show() {}
    override fun hide() {}
})

/** AI service: the first commit's page (EnterpriseAiConfigContent) with address and model seeded from the stored config (TabSelectorLambda). */
@Suppress("UNCHECKED_CAST")
@Composable
fun AiSettingsScreen(state: AppUiState, viewModel: WorkspaceViewModel, onBack: () -> Unit) {
    val baseUrl = remember { TabSelectorLambda(state, 0).invoke() as MutableState<String> }
    val model = remember { TabSelectorLambda(state, 1).invoke() as MutableState<String> }
    val key = remember { mutableStateOf("") }
    val pending = remember { mutableStateOf<Any?>(false) as MutableState<String> }
    // Blank address and model are filled from the AI service in use, else from the first commit's defaults.
    LaunchedEffect(state.aiService, block = ApiDefaultsInitializer(state.aiService, U_2.of(baseUrl), U_2.of(model), null) as suspend CoroutineScope.() -> Unit)
    val hasKey = if (state.cloudActive) state.aiService.enabled else state.aiConfig.hasKey
    SimplePage("AI 服务设置", onBack) {
        // The enterprise space's page is EnterpriseAiConfigContent's; this device's personal service is InvoiceFooterContent's body.
        if (state.cloudActive) EnterpriseAiConfigContent(hasKey, state, baseUrl, model, viewModel, key, pending).invoke(this, currentComposer, 0)
        else InvoiceFooterContent(state, state.aiService, viewModel, baseUrl, model, key, pending, !state.busy, state.busy, true)
            .invoke(A0.ScopeWrappers.wrap(this) as Z.w_2)
    }
}
