/*
 * Pairs an enterprise snapshot JSON object with the time it was saved.
 */
package app.ai

import org.json.JSONObject

data class CachedEnterpriseSnapshot(val snapshot: JSONObject, val savedAt: Long)
