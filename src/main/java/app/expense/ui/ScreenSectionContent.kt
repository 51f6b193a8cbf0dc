/*
 * Composes one action button whose label, enabled rule and click handler depend on which
 * constructor built the object. The five generic fields take different types for each variant, and
 * invoke casts them back. Variant 0 saves a business rule through WorkspaceViewModel, variant 1
 * applies a selection held in several MutableState values, and variant 2 runs a WebBridge action.
 * Each variant keeps its click callback in the composer's remembered slot inside its own replace
 * group, so recompositions reuse it until its inputs change.
 */
package app.expense.ui

import app.web.WebBridge
import functions.Callback
import functions.ComposableContent2
import material.Buttons
import app.claim.BusinessRuleEntity
import androidx.compose.runtime.Composer
import runtime.ComposerCompanion
import runtime.MutableState
import runtime.MutableStateValue
import strings.StringUtils
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel

class ScreenSectionContent : ComposableContent2 {
    /**
     * Only the constructors set this: 0 by the AppUiState one, 1 by the all-MutableState one, 2 by
     * the WebBridge one. Any other value would fall to the bridge branch.
     */
    @JvmField val variant: Int
    @JvmField val flagState: MutableState
    @JvmField val ruleState: MutableState
    /**
     * settings, request and details are typed Any? because their types differ by variant. A cast
     * in invoke that meets the wrong type throws ClassCastException.
     */
    @JvmField val settings: Any?
    @JvmField val request: Any?
    @JvmField val details: Any?

    constructor(
        settings: AppUiState,
        request: WorkspaceViewModel,
        flagState: MutableState,
        details: BusinessRuleEntity,
        ruleState: MutableState
    ) {
        variant = 0
        this.settings = settings
        this.request = request
        this.flagState = flagState
        this.details = details
        this.ruleState = ruleState
    }

    constructor(
        flagState: MutableState,
        settings: WebBridge,
        ruleState: MutableState,
        request: MutableState,
        details: MutableState
    ) {
        variant = 2
        this.flagState = flagState
        this.settings = settings
        this.ruleState = ruleState
        this.request = request
        this.details = details
    }

    constructor(
        flagState: MutableState,
        ruleState: MutableState,
        settings: MutableState,
        request: MutableState,
        details: MutableState
    ) {
        variant = 1
        this.flagState = flagState
        this.ruleState = ruleState
        this.settings = settings
        this.request = request
        this.details = details
    }

    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as Composer
        val changed = (p2 as Number).toInt()
        when (variant) {
            0 -> {
                // Nothing changed: skip this group
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val enabled: MutableStateValue = flagState
                    // The save button is enabled only while the flag state holds a non-blank
                    // String and the app state is not busy. A non-String value there fails the
                    // cast.
                    val enabled2 = !StringUtils.isBlank(enabled.value as String) && !(settings as AppUiState).busy
                    composer.startReplaceGroup(-1261107328)
                    // In this variant the request field holds the WorkspaceViewModel and details
                    // holds the rule, so the local names are swapped relative to the fields.
                    val detail = request as WorkspaceViewModel
                    val request = details as BusinessRuleEntity
                    // The view model is compared by instance, while the flag state and the rule go
                    // through changed. Any difference rebuilds SaveRuleAction.
                    val invalid = composer.changedInstance(detail) or composer.changed(enabled) or composer.changed(request)
                    // Remembered click handler, rebuilt when its inputs change
                    var callback = composer.rememberedValue()
                    if (invalid || callback === ComposerCompanion.empty) {
                        callback = SaveRuleAction(detail, request, ruleState, enabled, 0)
                        composer.updateRememberedValue(callback)
                    }
                    composer.endReplaceGroup()
                    Buttons.button(
                        callback as Callback,
                        null,
                        enabled2,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        MemberScreenLambdas.saveRuleLabel,
                        composer,
                        805306368,
                        506
                    )
                }
            }
            1 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Example: a non-empty flag set with rule value DENY enables the button even
                    // when the settings set is empty. With any other rule value, both sets must be
                    // non-empty.
                    val enabled3 = (flagState.value as Set<*>).isNotEmpty() &&
                        (ruleState.value == "DENY" || ((settings as MutableState).value as Set<*>).isNotEmpty())
                    composer.startReplaceGroup(-1058324505)
                    var callback = composer.rememberedValue()
                    // Only an empty slot triggers creation. The ApplySelectionAction built on
                    // first composition therefore stays bound to the request and details states
                    // from that time.
                    if (callback === ComposerCompanion.empty) {
                        callback = ApplySelectionAction(request as MutableState, details as MutableState, 0)
                        composer.updateRememberedValue(callback)
                    }
                    composer.endReplaceGroup()
                    Buttons.button(
                        callback as Callback,
                        null,
                        enabled3,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        MemberScreenLambdas.applySelectionLabel,
                        composer,
                        805306374,
                        506
                    )
                }
            }
            else -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceGroup(261433954)
                    val stateChanged = composer.changed(flagState)
                    val webBridge = settings as WebBridge
                    // The bridge callback is rebuilt when flagState changes or a different
                    // WebBridge instance arrives. The other three states are captured but not
                    // compared.
                    val invalid = stateChanged or composer.changedInstance(webBridge)
                    var callback = composer.rememberedValue()
                    if (invalid || callback === ComposerCompanion.empty) {
                        callback = BridgeAction(
                            flagState,
                            ruleState,
                            request as MutableState,
                            webBridge,
                            details as MutableState,
                            1
                        )
                        composer.updateRememberedValue(callback)
                    }
                    composer.endReplaceGroup()
                    Buttons.button(
                        callback as Callback,
                        null,
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        BridgeScreenLambdas.actionLabel,
                        composer,
                        805306368,
                        510
                    )
                }
            }
        }
        // Unit is returned for every variant, whether skipped or not.
        return core.Unit.instance
    }
}
