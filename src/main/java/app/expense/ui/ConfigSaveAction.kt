/*
 * Runs an AI configuration action on the workspace view model, chosen by kind, and reads the key,
 * base URL and model from their state holders at invoke time. Kinds 0 and 1 save the configuration
 * and pass a FilterValueAction for the typed key as the onSaved callback. Kind 0 calls
 * saveAiConfig directly, while kind 1 hands EnableAiJob.run to runTask together with a progress
 * message. Every other kind calls verifyAiConfig.
 */
package app.expense.ui

import app.assistant.EnableAiJob
import app.assistant.WorkspaceViewModel

class ConfigSaveAction(
    val viewModel: WorkspaceViewModel,
    val keyState: s0.U_2,
    val baseUrlState: s0.U_2,
    val modelState: s0.U_2,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val key = keyState.value as String
                val baseUrl = baseUrlState.value as String
                val model = modelState.value as String
                // apiKey becomes null when r4.j_2.w(key) is true; otherwise the key goes through
                // unchanged.
                val apiKey = if (r4.j_2.w(key)) null else key
                // Its kind matches this branch; it clears the key state only if that state still
                // holds this exact key.
                val onSaved = FilterValueAction(key, keyState, 0)
                viewModel.saveAiConfig(onSaved, baseUrl, model, apiKey, true)
            }
            1 -> {
                val key = keyState.value as String
                val baseUrl = baseUrlState.value as String
                val model = modelState.value as String
                val apiKey = if (r4.j_2.w(key)) null else key
                val onSaved = FilterValueAction(key, keyState, 1)
                viewModel.runTask(
                    "正在安全保存配置",
                    block = EnableAiJob(viewModel, onSaved, baseUrl, model, apiKey)::run,
                )
            }
            2 -> {
                val key = keyState.value as String
                val baseUrl = baseUrlState.value as String
                val model = modelState.value as String
                // Verification receives the raw key without the r4.j_2.w check, and kind 2 and the
                // else branch behave identically.
                viewModel.verifyAiConfig(key, baseUrl, model)
            }
            else -> {
                val key = keyState.value as String
                val baseUrl = baseUrlState.value as String
                val model = modelState.value as String
                viewModel.verifyAiConfig(key, baseUrl, model)
            }
        }
    }
}
