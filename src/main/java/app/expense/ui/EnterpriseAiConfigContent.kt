/*
 * Renders parts of the enterprise AI settings screen as one Compose function object whose invoke
 * branches on mode. Mode 0 draws the address, model and secret key inputs followed by save, test
 * and clear buttons. Mode 1 wraps a fresh mode-0 instance in a titled settings section, mode 2
 * draws a separate save, connection-test and clear button row, and any other mode builds a padded
 * lazy page from EnterpriseAiPageItems. All branches share the same three text states, the pending
 * state and the view model, so the inputs change the very state objects the save actions are built
 * from. Callbacks are cached in the composer's remembered slots inside replace groups and rebuilt
 * only when their keyed inputs change.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.expense.ui

import app.assistant.AppUiState
import app.assistant.FlagResetAction
import app.assistant.WorkspaceViewModel
import app.input.SecretMask
import app.layout.Arrangements
import app.layout.PaddingInsets
import app.material.ActionButtonDefaults
import app.material.ActionButtons
import app.material.ColorPalette
import app.material.LocalColorPalette
import app.material.LocalTypeScale
import app.material.StyledText
import app.material.TypeScale
import app.widgets.PageLists
import app.widgets.SecretInputs
import app.widgets.TextInputs
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import s0.wrap
import s0.compose
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text

/**
 * 企业 AI 配置页面的各部分内容，由 mode 选择：
 * 0 面板正文，1 配置分组，2 操作按钮，其余为整页。
 */
class EnterpriseAiConfigContent(
    val baseUrlState: MutableState<String>,
    val modelNameState: MutableState<String>,
    val enterpriseMode: Boolean,
    val viewModel: WorkspaceViewModel,
    val uiState: AppUiState,
    val apiKeyState: MutableState<String>,
    val pendingState: MutableState<String>,
    val mode: Int
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Fixes mode 2, the button row; its parameter order differs from the other secondary
     * constructor (WorkspaceViewModel first here, Boolean first there), which is what lets the two
     * overloads coexist.
     */
    constructor(
        viewModel: WorkspaceViewModel,
        baseUrlState: MutableState<String>,
        modelNameState: MutableState<String>,
        uiState: AppUiState,
        enterpriseMode: Boolean,
        apiKeyState: MutableState<String>,
        pendingState: MutableState<String>
    ) : this(baseUrlState, modelNameState, enterpriseMode, viewModel, uiState, apiKeyState, pendingState, 2)

    /**
     * Fixes mode 3, which no branch names, so invoke falls through to the full-page else branch.
     */
    constructor(
        enterpriseMode: Boolean,
        uiState: AppUiState,
        baseUrlState: MutableState<String>,
        modelNameState: MutableState<String>,
        viewModel: WorkspaceViewModel,
        apiKeyState: MutableState<String>,
        pendingState: MutableState<String>
    ) : this(baseUrlState, modelNameState, enterpriseMode, viewModel, uiState, apiKeyState, pendingState, 3)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // Locals shared by several branches; hasKey is simply enterpriseMode, and empty is the
        // sentinel rememberedValue returns for a slot that has never been written.
        val pending = pendingState
        val empty = Composer.Empty
        val state = uiState
        val hasKey = enterpriseMode
        // mode is fixed at construction, so a given instance always draws the same part of the
        // screen.
        when (mode) {
            0 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                // Infix and binds tighter than ==, so this tests (changed and 0x11) == 16: for
                // changed = 0x10 the result is 16 and the body is skipped if the composer reports
                // skipping; for changed = 0x11 it is 17 and the body always runs.
                if (changed and 0x11 == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val baseUrl = baseUrlState
                    val baseUrlValue = baseUrl.value
                    // Each callback is read from the next remembered slot inside its own replace
                    // group; a new TextStateSetter is built only on first composition or when a
                    // different state object is passed, so recomposing while typing reuses the
                    // cached callback.
                    composer.startReplaceGroup(213065510)
                    val baseUrlChanged = composer.changed(baseUrl)
                    var onBaseUrlChange = composer.rememberedValue()
                    if (baseUrlChanged || onBaseUrlChange === empty) {
                        onBaseUrlChange = TextStateSetter(baseUrl, 1)
                        composer.updateRememberedValue(onBaseUrlChange)
                    }
                    composer.endReplaceGroup()
                    // The field shows the current base URL and receives the remembered setter as
                    // its change callback.
                    TextInputs.labeled(
                        "Base URL", baseUrlValue, onBaseUrlChange as (String) -> Unit,
                        null, false, 0, false, composer, 6, 120
                    )

                    // Same caching pattern for the model name field, keyed on modelNameState.
                    val modelName = modelNameState
                    val modelNameValue = modelName.value
                    composer.startReplaceGroup(213066824)
                    val modelNameChanged = composer.changed(modelName)
                    var onModelNameChange = composer.rememberedValue()
                    if (modelNameChanged || onModelNameChange === empty) {
                        onModelNameChange = TextStateSetter(modelName, 2)
                        composer.updateRememberedValue(onModelNameChange)
                    }
                    composer.endReplaceGroup()
                    TextInputs.labeled(
                        "模型名称", modelNameValue, onModelNameChange as (String) -> Unit,
                        null, false, 0, false, composer, 6, 120
                    )

                    val apiKey = apiKeyState
                    val apiKeyValue = apiKey.value
                    composer.startReplaceGroup(213068646)
                    val apiKeyChanged = composer.changed(apiKey)
                    var onApiKeyChange = composer.rememberedValue()
                    // Like the two fields above, this callback is rebuilt when apiKeyState
                    // changes or the slot is still empty.
                    if (apiKeyChanged || onApiKeyChange === empty) {
                        onApiKeyChange = TextStateSetter(apiKey, 3)
                        composer.updateRememberedValue(onApiKeyChange)
                    }
                    composer.endReplaceGroup()
                    // With an existing key the placeholder says a blank field keeps the current
                    // key; without one it asks the user to paste the enterprise service key.
                    SecretInputs.field(
                        "API Key", apiKeyValue, onApiKeyChange as (String) -> Unit,
                        if (hasKey) "留空则保留当前 Key" else "粘贴企业服务密钥",
                        SecretMask.create(), null, composer, 390, 32
                    )

                    // The save action is keyed on the view model instance and the address and
                    // model state objects; the key state is passed into ConfigSaveAction but is
                    // not one of the keys.
                    composer.startReplaceGroup(213072205)
                    val saveChanged = composer.changedInstance(viewModel) or
                        composer.changed(baseUrl) or
                        composer.changed(modelName)
                    var onSave = composer.rememberedValue()
                    if (saveChanged || onSave === empty) {
                        val saveAction = ConfigSaveAction(viewModel, apiKey.wrap(), baseUrl.wrap(), modelName.wrap(), 0)
                        composer.updateRememberedValue(saveAction)
                        onSave = saveAction
                    }
                    composer.endReplaceGroup()
                    // Enabled only when the UI is not busy and both the address and the model are
                    // non-blank; a base URL of three spaces counts as blank and disables the
                    // button.
                    ActionButtons.filled(
                        onSave as () -> Unit,
                        Modifier.fillMaxWidth(1.0f),
                        !state.busy && !baseUrl.value.isBlank() && !modelName.value.isBlank(),
                        null, null, null, null, null, null,
                        A0.i_2.b(159515465, SaveButtonLabel(0, hasKey), composer),
                        composer, 805306416, 504
                    )
                    // A blank address or model keeps the save disabled, and the page says why.
                    composer.compose { if (baseUrl.value.isBlank() || modelName.value.isBlank()) Text("请填写服务地址和模型", color = MaterialTheme.colorScheme.error) }

                    // viewModel::testEnterpriseAi stays cached until a different view model
                    // instance arrives; the outlined test button is enabled only when
                    // enterpriseMode is true.
                    composer.startReplaceGroup(213080722)
                    val testChanged = composer.changedInstance(viewModel)
                    var onTest = composer.rememberedValue()
                    if (testChanged || onTest === empty) {
                        onTest = viewModel::testEnterpriseAi
                        composer.updateRememberedValue(onTest)
                    }
                    composer.endReplaceGroup()
                    ActionButtons.outlined(
                        onTest as () -> Unit,
                        Modifier.fillMaxWidth(1.0f),
                        enterpriseMode,
                        null, null, null, null, null, null,
                        EnterpriseAiLambdas.testEnterpriseContent,
                        composer, 805306416, 504
                    )

                    // The outer group wraps the conditional clear button so the slots that follow
                    // keep the same position whether or not the button is emitted.
                    composer.startReplaceGroup(213083791)
                    if (hasKey) {
                        composer.startReplaceGroup(213084755)
                        var onClear = composer.rememberedValue()
                        // Keyed on nothing, the reset action is created once for this slot and
                        // reused on every later recomposition; it holds pendingState.
                        if (onClear === empty) {
                            onClear = FlagResetAction(pending as MutableState<Any?>, 19)
                            composer.updateRememberedValue(onClear)
                        }
                        composer.endReplaceGroup()
                        ActionButtons.text(
                            onClear as () -> Unit, null, false,
                            null, null, null, null, null, null,
                            EnterpriseAiLambdas.clearEnterpriseContent,
                            composer, 805306374, 510
                        )
                    }
                    composer.endReplaceGroup()

                    // Caption style and muted colour come from composition locals, so the note
                    // about re-entering the key after changing the address follows whatever theme
                    // provides them.
                    val captionStyle = (composer.consume(LocalTypeScale.LOCAL) as TypeScale).caption
                    StyledText.text(
                        "更换服务地址时，请重新填写 API Key。",
                        null,
                        (composer.consume(LocalColorPalette.LOCAL) as ColorPalette).mutedText,
                        0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        captionStyle, composer, 6, 0, 65530
                    )
                }
            }
            1 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if (changed and 0x11 == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Supplies as the section content a new mode-0 instance sharing every state of
                    // this one, so the section body is the mode-0 form under the title.
                    SettingsSections.section(
                        "配置企业 AI 服务",
                        A0.i_2.b(
                            -1938230439,
                            EnterpriseAiConfigContent(
                                baseUrlState,
                                modelNameState,
                                enterpriseMode,
                                viewModel,
                                uiState,
                                apiKeyState,
                                pendingState,
                                0
                            ),
                            composer
                        ),
                        composer, 54, 0
                    )
                }
            }
            2 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if (changed and 0x11 == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Same remembering pattern as the mode-0 save button; this row's save button
                    // has a minimum height of 50 dp and its test button is bound to
                    // testAiConnection instead of testEnterpriseAi.
                    composer.startReplaceGroup(1788649118)
                    val saveChanged = composer.changedInstance(viewModel) or
                        composer.changed(baseUrlState) or
                        composer.changed(modelNameState)
                    var onSave = composer.rememberedValue()
                    if (saveChanged || onSave === empty) {
                        onSave = ConfigSaveAction(viewModel, apiKeyState.wrap(), baseUrlState.wrap(), modelNameState.wrap(), 1)
                        composer.updateRememberedValue(onSave)
                    }
                    composer.endReplaceGroup()
                    ActionButtons.filled(
                        onSave as () -> Unit,
                        Modifier.fillMaxWidth(1.0f).heightIn(min = 50.dp),
                        !state.busy && !baseUrlState.value.isBlank() && !modelNameState.value.isBlank(),
                        null, null, null, null, null, null,
                        EnterpriseAiLambdas.saveContent,
                        composer, 805306416, 504
                    )
                    // A blank address or model keeps the save disabled, and the page says why.
                    composer.compose { if (baseUrlState.value.isBlank() || modelNameState.value.isBlank()) Text("请填写服务地址和模型", color = MaterialTheme.colorScheme.error) }

                    composer.startReplaceGroup(1788656914)
                    val testChanged = composer.changedInstance(viewModel)
                    var onTest = composer.rememberedValue()
                    if (testChanged || onTest === empty) {
                        onTest = viewModel::testAiConnection
                        composer.updateRememberedValue(onTest)
                    }
                    composer.endReplaceGroup()
                    ActionButtons.outlined(
                        onTest as () -> Unit,
                        Modifier.fillMaxWidth(1.0f),
                        enterpriseMode,
                        null, null, null, null, null, null,
                        EnterpriseAiLambdas.testConnectionContent,
                        composer, 805306416, 504
                    )

                    if (hasKey) {
                        composer.startReplaceGroup(1788660938)
                        var onClear = composer.rememberedValue()
                        if (onClear === empty) {
                            onClear = FlagResetAction(pending as MutableState<Any?>, 20)
                            composer.updateRememberedValue(onClear)
                        }
                        composer.endReplaceGroup()
                        // The clear button spans the full width, and its text is tinted with the
                        // palette's danger colour.
                        ActionButtons.text(
                            onClear as () -> Unit,
                            Modifier.fillMaxWidth(1.0f),
                            false,
                            null,
                            ActionButtonDefaults.textColors(
                                (composer.consume(LocalColorPalette.LOCAL) as ColorPalette).danger,
                                composer
                            ),
                            null, null, null, null,
                            EnterpriseAiLambdas.clearConnectionContent,
                            composer, 805306422, 492
                        )
                    }
                }
            }
            else -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if (changed and 0x11 == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Uniform padding of 20 on every side and spacing of 16 between list items.
                    val inset = 20f
                    val padding = PaddingInsets(inset, inset, inset, inset)
                    val spacing = Arrangements.spacedBy(16f)
                    // The item builder is rebuilt when enterpriseMode, the UI state instance,
                    // either text state or the view model changes; apiKeyState and pendingState
                    // are handed to it but are not keys.
                    composer.startReplaceGroup(-1454408802)
                    val pageChanged = composer.changed(hasKey) or
                        composer.changedInstance(state) or
                        composer.changed(baseUrlState) or
                        composer.changed(modelNameState) or
                        composer.changedInstance(viewModel)
                    var pageItems = composer.rememberedValue()
                    if (pageChanged || pageItems === empty) {
                        pageItems = EnterpriseAiPageItems(
                            viewModel,
                            baseUrlState,
                            modelNameState,
                            uiState,
                            enterpriseMode,
                            apiKeyState,
                            pendingState
                        )
                        composer.updateRememberedValue(pageItems)
                    }
                    composer.endReplaceGroup()
                    // The remembered builder is cast to a one-argument function and supplied as
                    // the lazy page's content.
                    PageLists.lazyPage(
                        null, null, padding, false, spacing, null, null, false,
                        pageItems as (Any?) -> Unit,
                        composer, 24960, 235
                    )
                }
            }
        }
        // Unit satisfies the Function3 return type; everything drawn is produced through calls on
        // the composer.
        return Unit
    }
}
