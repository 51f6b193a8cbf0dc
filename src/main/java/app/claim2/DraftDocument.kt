/*
 * Record id, version and JSON-text values captured for one draft.
 */
package app.claim2

internal data class DraftDocument(
    val id: String,
    val version: Long,
    val values: String
)
