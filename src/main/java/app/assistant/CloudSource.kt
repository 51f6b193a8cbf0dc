/*
 * Bundles an endpoint, its JSON payload, a cloud identity and UI state.
 */
package app.assistant

import org.json.JSONObject

data class CloudSource(
    val endpoint: String,
    val json: JSONObject,
    val identity: CloudIdentity,
    val data: AppUiState,
)
