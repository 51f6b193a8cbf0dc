/*
 * Optional origin details for a cloud command; every field may be null.
 */
package app.claim2

internal data class CloudExecutionSource(
    val draftId: String?,
    val writer: String?,
    val revision: Long?,
    val actionId: String?,
    val savedKind: String?,
    val afterSaveRoute: String?
)
