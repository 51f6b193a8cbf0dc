package app.expense.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.layout.FocusActions
import app.widgets.SecretInputs
import app.widgets.TextInputs
import s0.compose
import s0.wrap

/* Parts of the AI service page (ui/EnterpriseAiConfigContent.kt, ui/ApiKeyConfigContent.kt) written from their uses. */

/** 测试 (enterprise): FocusActions kind 4, the server tests the shared AI service (TestAiConfigLambda) and its reply is shown. */
fun WorkspaceViewModel.testEnterpriseAi() { FocusActions(4, this).invoke() }

/** 测试连接 (this device): FocusActions kind 6, ConnectionTestAction sends its prompt with the stored config and key; the reply is shown. */
fun WorkspaceViewModel.testAiConnection() { FocusActions(6, this).invoke() }

/** Clears the shown issues. */
fun WorkspaceViewModel.clearIssues() {
    uiState.value = uiState.value.copy(issues = emptyList())
}

/** Clears the key kept on this device. */
fun WorkspaceViewModel.clearPersonalAiKey() {
    aiConfigStore.clearStoredKey()
    uiState.value = uiState.value.copy(aiConfig = aiConfigStore.loadConfig(), message = "本机 Key 已清除")
}

private fun label(text: String): (Any?, Any?, Any?) -> Any? = { _, composer, _ -> (composer as Composer).compose { Text(text) } }

/** The button labels of the AI service page. */
object EnterpriseAiLambdas {
    @JvmField val testEnterpriseContent = label("测试企业 AI 服务")
    @JvmField val clearEnterpriseContent = label("停用企业 AI 服务")
    @JvmField val saveContent = label("保存配置")
    @JvmField val testConnectionContent = label("测试连接")
    @JvmField val clearConnectionContent = label("清除本机 Key")
}

/** The enterprise save button's label: updating a configured service or enabling a new one. */
class SaveButtonLabel(val kind: Int, val hasKey: Boolean) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? =
        (composer as Composer).compose { Text(if (hasKey) "保存并验证" else "启用企业 AI 服务") }
}

/** The key status badge. */
class KeyStatusLabel(val configured: Boolean) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, changed: Any?): Any? =
        (composer as Composer).compose { Text(if (configured) "已配置" else "未配置", Modifier.padding(horizontal = 10.dp, vertical = 4.dp)) }
}

/** The clear-issues button's label. */
class ClearIssuesLabel(val kind: Int, val configured: Boolean) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? = (composer as Composer).compose { Text("清除提示") }
}

/** Starts [launcher]. */
class LaunchAction(val launcher: c.h, val kind: Int) : () -> Unit {
    override fun invoke() {
        launcher.a(null)
    }
}

/** A titled section around [content] (a composable with a column receiver). */
object SettingsSections {
    @JvmStatic fun section(title: String, content: A0.d_2, composer: Composer, changed: Int, default: Int) = composer.compose {
        Panel(title) { content.invoke(this, currentComposer, 0) }
    }
}

/**
 * The AI service page's items: the key status, then in the enterprise space the enterprise service section, on this
 * device the personal address, model and key with their actions; the progress, message and issues; the clear confirmation.
 */
class EnterpriseAiPageItems(
    val viewModel: WorkspaceViewModel,
    val baseUrlState: MutableState<String>,
    val modelNameState: MutableState<String>,
    val uiState: AppUiState,
    val enterpriseMode: Boolean,
    val apiKeyState: MutableState<String>,
    val pendingState: MutableState<String>,
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?) {
        val list = scope as LazyListScope
        list.item { ApiKeyConfigContent(0, uiState, uiState.aiConfig.hasKey).invoke(currentComposer.wrap(), 0) }
        if (uiState.cloudActive) {
            list.item {
                EnterpriseAiConfigContent(baseUrlState, modelNameState, enterpriseMode, viewModel, uiState, apiKeyState, pendingState, 1)
                    .invoke(null, currentComposer, 0)
            }
        } else {
            list.item {
                Panel("个人 API Key") {
                    TextInputs.labeled("Base URL", baseUrlState.value, TextStateSetter(baseUrlState, 1), null, false, 0, false, currentComposer, 6, 120)
                    TextInputs.labeled("模型名称", modelNameState.value, TextStateSetter(modelNameState, 2), null, false, 0, false, currentComposer, 6, 120)
                    SecretInputs.field("API Key", apiKeyState.value, TextStateSetter(apiKeyState, 3),
                        if (enterpriseMode) "留空则保留当前 Key" else "粘贴个人 API Key", app.input.SecretMask.create(), null, currentComposer, 390, 32)
                    EnterpriseAiConfigContent(viewModel, baseUrlState, modelNameState, uiState, enterpriseMode, apiKeyState, pendingState)
                        .invoke(null, currentComposer, 0)
                }
            }
        }
        list.item {
            OperationStatus(uiState)
            if (uiState.issues.isNotEmpty()) ApiKeyConfigContent(viewModel, uiState.aiConfig.hasKey).invoke(currentComposer.wrap(), 0)
            val pending = pendingState as MutableState<Any?>
            if (pending.value == true) {
                AlertDialog(
                    onDismissRequest = { pending.value = false },
                    confirmButton = {
                        TextButton({
                            pending.value = false
                            if (uiState.cloudActive) viewModel.saveAiConfig({}, baseUrlState.value, modelNameState.value, null, false)
                            else viewModel.clearPersonalAiKey()
                        }) { Text("确认") }
                    },
                    dismissButton = { TextButton({ pending.value = false }) { Text("取消") } },
                    title = { Text(if (uiState.cloudActive) "停用企业 AI 服务？" else "清除本机 Key？") },
                )
            }
        }
    }
}
