/*
 * Returns an id string: the draft's writer token when it is present and not blank, otherwise a
 * fresh random UUID.
 */
package app.expense.ui

import app.claim.EditSessionEntity
import java.util.UUID

class InvoiceIdProvider(
    private val draft: EditSessionEntity?,
    private val kind: Int,
) : () -> String {
    // Reuses the draft's non-blank writer token, otherwise creates a random id.
    override operator fun invoke(): String =
        when (kind) {
            // A null draft, a null token, or a token of only spaces each leads to a new UUID, so
            // repeated calls then return different ids.
            0 -> draft?.writerToken?.takeIf { !it.isBlank() } ?: UUID.randomUUID().toString()
            1 -> draft?.writerToken?.takeIf { !it.isBlank() } ?: UUID.randomUUID().toString()
            2 -> draft?.writerToken?.takeIf { !it.isBlank() } ?: UUID.randomUUID().toString()
            else -> draft?.writerToken?.takeIf { !it.isBlank() } ?: UUID.randomUUID().toString()
        }
}
