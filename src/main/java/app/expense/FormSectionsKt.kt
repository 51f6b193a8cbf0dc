/*
 * Renders expense form screens and sections from AppUiState: approval progress, supplement info,
 * configurable text and form fields, the enterprise management page and the AI form or flow
 * center. Each function compares its parameters against the composer's change bits and skips its
 * body when all of them are unchanged. Each then registers an update scope that reruns it with the
 * original arguments. Field values live in one JSON string: each edit is handed to the caller's
 * onChange callback as a full updated string. The form center keeps its text and draft in states
 * from rememberSaveableState and a remembered flag that opens a confirmation dialog.
 */
package app.expense

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.assistant.AppUiState
import app.assistant.ResetCallback
import app.assistant.WorkspaceViewModel
import app.claim2.ConfigField
import app.claim2.ExpenseSupport
import app.expense.ui.ActionButtonContent
import app.expense.ui.ActionHandler
import app.ui.ApprovalProgressUpdate
import app.ui.EnterpriseManagementContent
import app.ui.EnterpriseManagementUpdate
import app.expense.ui.FieldSetterFunction
import app.ui.FormScreenUpdate
import app.ui.PageActionsContent
import app.expense.ui.FormCenterContent
import app.ui.RenderFormFieldsUpdate
import app.expense.ui.StateResetAction
import app.ui.SupplementInfoContent
import app.ui.SupplementInfoUpdate
import app.ui.TextFieldUpdate
import app.ui.confirmDialog
import app.ui.detailPage
import app.ui.detailSection
import org.json.JSONObject

/**
 * Draws the approval progress section only when the map has an entry for key. A missing or null
 * key, or a key with no progress, draws nothing.
 */
fun showApprovalProgress(ui: AppUiState, key: String?, composer: Composer, changed: Int) {
    composer.startRestartGroup(-1489445712)

    // Two change bits per parameter decide whether the group may be skipped.
    var dirty = changed
    if ((changed and 6) == 0) dirty = (if (composer.changedInstance(ui)) 4 else 2) or changed
    if ((changed and 0x30) == 0) dirty = dirty or (if (composer.changed(key)) 32 else 16)
    // Mask 0x13 must equal 18, meaning ui (2) and key (16) are both marked unchanged, before the
    // body may be skipped.
    if ((dirty and 0x13) == 18 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        val progress = ui.approvalProgress[key]
        if (progress != null) {
            detailSection(
                title = "审批进度",
                content = A0.i_2.b(-579197290, ActionButtonContent(progress, 1), composer),
                composer, 54, 0
            )
        }
    }

    composer.endRestartGroup()?.updateScope(ApprovalProgressUpdate(changed, 0, ui, key))
}

/**
 * Draws one text input after checking visibility through ExpenseSupport. numeric and lines have
 * defaults, and changed1 says which of them the caller omitted.
 */
fun renderTextField(
    ui: AppUiState, label: String?, value: String?,
    sectionKey: String?, itemId: String?, onChange: (String) -> Unit,
    value3: String?,
    numeric: Boolean,
    lines: Int,
    composer: Composer, changed: Int, changed1: Int
) {
    composer.startRestartGroup(812262977)

    var dirty = changed
    if ((changed and 6) == 0) dirty = (if (composer.changedInstance(ui)) 4 else 2) or changed
    if ((changed and 0x30) == 0) dirty = dirty or (if (composer.changed(label)) 32 else 16)
    if ((changed and 0x180) == 0) dirty = dirty or (if (composer.changed(value)) 256 else 128)
    if ((changed and 0xc00) == 0) dirty = dirty or (if (composer.changed(sectionKey)) 2048 else 1024)
    if ((changed and 0x6000) == 0) dirty = dirty or (if (composer.changed(itemId)) 16384 else 8192)
    if ((changed and 0x30000) == 0) dirty = dirty or (if (composer.changedInstance(onChange)) 131072 else 65536)
    // 0x180000 fills value3's slot unconditionally, so value3 never counts as changed when
    // deciding whether to skip.
    var dirty2 = 0x180000 or dirty
    // changed1 marks the parameters left at their defaults.
    val numericDefault = changed1 and 0x80
    // When numeric was omitted, its slot is marked with 0xd80000 instead of asking the composer,
    // and numeric later becomes false.
    if (numericDefault != 0) {
        dirty2 = 0xd80000 or dirty
    } else if ((changed and 0xc00000) == 0) {
        dirty2 = dirty2 or (if (composer.changed(numeric)) 8388608 else 4194304)
    }
    val linesDefault = changed1 and 0x100
    // When lines was omitted, its slot is marked unchanged, and lines later becomes 1.
    if (linesDefault != 0) {
        dirty2 = dirty2 or 0x6000000
    } else if ((changed and 0x6000000) == 0) {
        dirty2 = dirty2 or (if (composer.changed(lines)) 67108864 else 33554432)
    }
    // The resolved values are kept outside the branches so the update scope reruns with them.
    var numericValue = numeric
    var linesValue = lines
    val value3Value: String?
    if ((dirty2 and 0x2492493) == 38347922 && composer.skipping) {
        composer.skipToGroupEnd()
        // On skip, the update scope receives value3 as passed; after a full run it receives an
        // empty string instead.
        value3Value = value3
    } else {
        if (numericDefault != 0) numericValue = false
        if (linesDefault != 0) linesValue = 1
        val t = label
        val p = value
        val options = sectionKey
        // Nothing is drawn unless ExpenseSupport reports the field visible for this label and
        // value.
        if (ExpenseSupport.isFieldVisible(ui, t, p, "")) {
            val resolvedLabel =
                ExpenseSupport.getLabel(ui, t, p, options, "")
            // Shifting right by 9 moves the itemId and onChange slots (bits 13–18) to bits 4–9,
            // and numeric and lines (bits 22–27) to bits 13–18. Mask 0x7e3f0 keeps just those
            // slots; the label slot is dropped because the resolved label is new.
            inputWithHint(
                resolvedLabel, itemId, onChange, null, numericValue, linesValue, false,
                composer, (dirty2 shr 9) and 0x7e3f0, 72
            )
        }
        value3Value = ""
    }

    composer.endRestartGroup()?.updateScope(
        TextFieldUpdate(ui, label, value, sectionKey, itemId, onChange, value3Value, numericValue, linesValue, changed, changed1)
    )
}

/**
 * Builds the AI form or flow center page for sectionKey. Only "FORM" picks the form title; any
 * other key picks the flow title.
 */
fun renderFormCenterScreen(
    ui: AppUiState, vm: WorkspaceViewModel,
    sectionKey: String, back: () -> Unit,
    composer: Composer, changed: Int
) {
    composer.startRestartGroup(438364252)

    var dirty = changed
    if ((changed and 6) == 0) dirty = (if (composer.changedInstance(ui)) 4 else 2) or changed
    if ((changed and 0x30) == 0) dirty = dirty or (if (composer.changedInstance(vm)) 32 else 16)
    if ((changed and 0x180) == 0) dirty = dirty or (if (composer.changed(sectionKey)) 256 else 128)
    if ((changed and 0xc00) == 0) dirty = dirty or (if (composer.changedInstance(back)) 2048 else 1024)
    if ((dirty and 0x493) == 1170 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        val isForm = sectionKey == "FORM"
        val cloud = ui.cloud
        // Keying on the section and the tenant id resets the text state when either one changes,
        // including a switch to or from having no cloud.
        val cacheKey = arrayOf<Any?>(sectionKey, cloud?.tenantId)
        composer.startReplaceableGroup(-1302234860)
        var o = composer.rememberedValue()
        if (o == Composer.Empty) {
            o = ResetCallback(24)
            composer.updateRememberedValue(o)
        }
        composer.endReplaceableGroup()
        val textState = rememberSaveableState(
            cacheKey,
            null,
            o as () -> Any?,
            composer, 3072,
            6
        ) as MutableState<String>

        composer.startReplaceableGroup(-1302233697)
        var o1 = composer.rememberedValue()
        if (o1 == Composer.Empty) {
            // The flag that opens the confirmation dialog is plain remembered state, unlike the
            // two states from rememberSaveableState.
            o1 = mutableStateOf(false)
            composer.updateRememberedValue(o1)
        }
        val shown = o1 as MutableState<Boolean>
        composer.endReplaceableGroup()

        val kindValue = ui.configurationKind
        // The proposal and question are shown only when they belong to this section; otherwise the
        // content gets null and an empty question.
        val proposal = if (kindValue == sectionKey) ui.configurationProposal else null
        val question = if (kindValue == sectionKey) ui.configurationQuestion else null

        val effectiveKey = if (isForm) "AI 表单中心" else "AI 流程中心"
        val effectiveValue = ""
        composer.startReplaceableGroup(-1302226245)
        var o2 = composer.rememberedValue()
        if (o2 == Composer.Empty) {
            o2 = ResetCallback(25)
            composer.updateRememberedValue(o2)
        }
        composer.endReplaceableGroup()
        // With no keys, the draft is kept across sections and tenants, unlike the text state.
        val draftState = rememberSaveableState(
            arrayOfNulls<Any>(0),
            null,
            o2 as () -> Any?,
            composer, 3072,
            6
        ) as MutableState<String>

        detailPage(
            title = effectiveKey, subtitle = effectiveValue, onBack = back,
            actions = A0.i_2.b(-877522949, PageActionsContent(3, ui, vm), composer),
            content = A0.i_2.b(
                -452448500,
                FormCenterContent(
                    ui,
                    vm,
                    sectionKey,
                    question ?: "",
                    proposal,
                    textState,
                    draftState,
                    shown,
                    isForm
                ),
                composer
            ),
            composer,
            ((dirty shr 3) and 0x380) or 0x6c30,
            0
        )

        // The confirmation dialog is drawn only while the shown flag is true.
        if (shown.value) {
            composer.startReplaceableGroup(-1302118577)
            var o3 = composer.rememberedValue()
            if (o3 == Composer.Empty) {
                // The dismiss action captures only the shown state, so it is created once.
                o3 = StateResetAction(s0.U_2.of(shown), 6)
                composer.updateRememberedValue(o3)
            }
            val action = o3 as () -> Unit
            composer.endReplaceableGroup()
            composer.startReplaceableGroup(-1302117714)
            val vmChanged = composer.changedInstance(vm)
            var o4 = composer.rememberedValue()
            // The confirm handler captures the view model and is rebuilt when the view model
            // instance changes.
            if (vmChanged || o4 == Composer.Empty) {
                o4 = ActionHandler(vm, shown, 5)
                composer.updateRememberedValue(o4)
            }
            val onConfirm = o4 as Function2<*, *, *>
            composer.endReplaceableGroup()
            confirmDialog(
                title = "应用这份配置？",
                message = "请确认上述变更。系统将校验最新版本、权限和人员状态后生效。",
                confirmLabel = "确认生效",
                confirmDestructive = false,
                dismissDestructive = false,
                dismissCenter = false,
                onDismiss = action,
                onConfirm = onConfirm,
                composer,
                1573302,
                56
            )
        }
    }

    composer.endRestartGroup()?.updateScope(FormScreenUpdate(ui, vm, sectionKey, back, changed))
}

/**
 * The subtitle is the cloud owner when a cloud workspace exists, and a fixed local-space label
 * otherwise.
 */
fun showEnterpriseManagement(ui: AppUiState, go: (String) -> Unit, composer: Composer, changed: Int) {
    composer.startRestartGroup(473259823)

    var dirty = changed
    if ((changed and 6) == 0) dirty = (if (composer.changedInstance(ui)) 4 else 2) or changed
    if ((changed and 0x30) == 0) dirty = dirty or (if (composer.changedInstance(go)) 32 else 16)
    if ((dirty and 0x13) == 18 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        val cloud = ui.cloud
        detailPage(
            "企业管理", if (cloud != null) cloud.owner else "本机体验空间", null, null,
            A0.i_2.b(
                134854111,
                EnterpriseManagementContent(ui, go, 1),
                composer
            ), composer, 24582, 12
        )
    }

    composer.endRestartGroup()?.updateScope(EnterpriseManagementUpdate(ui, go, changed, 0))
}

/**
 * Parses values as a JSON object and draws the supplement section only when it has at least one
 * key.
 */
fun showSupplementInfo(ui: AppUiState, key: String?, values: String, composer: Composer, changed: Int) {
    composer.startRestartGroup(-1253180127)

    var dirty = changed
    if ((changed and 6) == 0) dirty = (if (composer.changedInstance(ui)) 4 else 2) or changed
    if ((changed and 0x30) == 0) dirty = dirty or (if (composer.changed(key)) 32 else 16)
    if ((changed and 0x180) == 0) dirty = dirty or (if (composer.changed(values)) 256 else 128)
    // Mask 0x93 must equal 146 (128 + 16 + 2), meaning all three parameters are unchanged, before
    // skipping.
    if ((dirty and 0x93) == 146 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        // Unparsable input is shown as an empty object, i.e. not at all.
        val supplement = runCatching { JSONObject(values) }.getOrNull()
        val supplementObject = supplement ?: JSONObject()
        // Example: "{}" or text that fails to parse both give length 0, and nothing is drawn.
        if (supplementObject.length() > 0) {
            detailSection(
                "补充信息",
                A0.i_2.b(-933019868, SupplementInfoContent(supplementObject, ui, key, 7), composer),
                composer, 54,
                0
            )
        }
    }

    composer.endRestartGroup()?.updateScope(SupplementInfoUpdate(ui, key, values, changed, 2))
}

/**
 * Draws an input for each configured field that passes the filter, reading its current value from
 * json. Omitted variant and enabledOnly default to an empty string and false.
 */
fun renderFormFields(
    ui: AppUiState, key: String?, json: String?,
    onChange: (String) -> Unit,
    variant: String?,
    enabledOnly: Boolean,
    composer: Composer, changed: Int, changed1: Int
) {
    composer.startRestartGroup(1922020960)

    var dirty = changed
    if ((changed and 6) == 0) dirty = (if (composer.changedInstance(ui)) 4 else 2) or changed
    if ((changed and 0x30) == 0) dirty = dirty or (if (composer.changed(key)) 32 else 16)
    if ((changed and 0x180) == 0) dirty = dirty or (if (composer.changed(json)) 256 else 128)
    if ((changed and 0xc00) == 0) dirty = dirty or (if (composer.changedInstance(onChange)) 2048 else 1024)
    val variantDefault = changed1 and 0x10
    var variantValue = variant
    if (variantDefault != 0) {
        dirty = dirty or 0x6000
    } else if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.changed(variant)) 16384 else 8192)
    }
    val enabledOnlyDefault = changed1 and 0x20
    var enabledOnlyValue = enabledOnly
    if (enabledOnlyDefault != 0) {
        dirty = dirty or 0x30000
    } else if ((changed and 0x30000) == 0) {
        dirty = dirty or (if (composer.changed(enabledOnly)) 131072 else 65536)
    }
    if ((dirty and 0x12493) == 74898 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        if (variantDefault != 0) variantValue = ""
        if (enabledOnlyDefault != 0) enabledOnlyValue = false

        // These keys are built-in fields; the enabledOnly path never renders them here.
        val visibleKeys = setOf("category", "amountCents", "occurredAt", "merchant", "note", "invoices", "attachments")
        val resolvedOptions =
            ExpenseSupport.getOptionsFor(ui, key, variantValue)
        val fieldsToRender = mutableListOf<ConfigField>()
        // Example: an enabled "custom_x" always renders; an enabled "project" renders only when
        // enabledOnly is true; an enabled "category" never renders; a disabled field never
        // renders.
        for (item in resolvedOptions) {
            val e = item
            // custom_ fields always render; others only with enabledOnly set and when not built in.
            if (e.enabled && (e.key.startsWith("custom_", false) ||
                        (enabledOnlyValue && !visibleKeys.contains(e.key)))) {
                fieldsToRender.add(e)
            }
        }

        val payload = json
        for (item in fieldsToRender) {
            val e = item
            // json is parsed again for every field. A parse that throws gives an empty value, and
            // a key missing from the object gives optString's empty string.
            val raw = runCatching { JSONObject(payload).optString(e.key) }.getOrDefault("")
            val value = raw
            // A required field gets a star suffix, for example "Merchant" becomes "Merchant *".
            val label = e.label + (if (e.required) " *" else "")
            val enumOptions = e.options
            // A field with options is drawn as a select. Otherwise "Date" gets a plain input field
            // and every other type gets a hinted input.
            if (enumOptions.isNotEmpty()) {
                composer.startReplaceableGroup(344978464)
                composer.startReplaceableGroup(344979238)
                // The setter is rebuilt when onChange's slot reads changed (2048), when json's
                // slot reads changed (256), or when the field instance differs.
                val f = ((dirty and 0x1c00) == 2048) or ((dirty and 0x380) == 256) or composer.changedInstance(e)
                var o = composer.rememberedValue()
                if (f || o == Composer.Empty) {
                    o = FieldSetterFunction(onChange, json, e, 0)
                    composer.updateRememberedValue(o)
                }
                val onFieldChange = o as (String) -> Unit
                composer.endReplaceableGroup()
                selectField(0, onFieldChange, label, value, enumOptions, composer)
                composer.endReplaceableGroup()
            } else {
                val dataType = e.type
                if (dataType == "Date") {
                    composer.startReplaceableGroup(344980002)
                    composer.startReplaceableGroup(344980838)
                    // Same rebuild rule as the select branch, for the date setter.
                    val f = ((dirty and 0x1c00) == 2048) or ((dirty and 0x380) == 256) or composer.changedInstance(e)
                    var o = composer.rememberedValue()
                    if (f || o == Composer.Empty) {
                        o = FieldSetterFunction(onChange, json, e, 1)
                        composer.updateRememberedValue(o)
                    }
                    val onFieldChange = o as (String) -> Unit
                    composer.endReplaceableGroup()
                    inputField(label, value, false, onFieldChange, composer, 0, 4)
                    composer.endReplaceableGroup()
                } else {
                    composer.startReplaceableGroup(344981313)
                    composer.startReplaceableGroup(344981702)
                    // Same rebuild rule as the select branch, for the text setter.
                    val f = ((dirty and 0x1c00) == 2048) or ((dirty and 0x380) == 256) or composer.changedInstance(e)
                    var o = composer.rememberedValue()
                    if (f || o == Composer.Empty) {
                        o = FieldSetterFunction(onChange, json, e, 2)
                        composer.updateRememberedValue(o)
                    }
                    val onFieldChange = o as (String) -> Unit
                    composer.endReplaceableGroup()
                    inputWithHint(
                        label,
                        value,
                        onFieldChange,
                        null,
                        listOf("Integer", "Decimal").contains(dataType),
                        0,
                        false,
                        composer, 0, 104
                    )
                    composer.endReplaceableGroup()
                }
            }
        }
    }

    composer.endRestartGroup()?.updateScope(
        RenderFormFieldsUpdate(ui, key, json, onChange, variantValue, enabledOnlyValue, changed, changed1)
    )
}

@JvmName("updateJsonField")
fun updateJsonField(onChange: (String) -> Unit, json: String, field: ConfigField, value: String) {
    // Parses json, sets field.key to value (replacing any earlier value while keeping other keys),
    // and passes the whole serialized object to onChange. Invalid json makes the JSONObject
    // constructor throw JSONException before onChange is called.
    onChange(JSONObject(json).put(field.key, value).toString())
}
