/*
 * Allocates a new id from ClaimRepository, then runs SaveInvoiceAction for the given invoice
 * inside one Room database transaction and returns its SaveResult.
 */
package app.assistant

import androidx.room.withTransaction
import app.claim.ClaimRepository
import app.claim.InvoiceEntity
import app.claim.SaveResult
import app.claim.SaveInvoiceAction

class DraftPurgeTransaction(private val service: WorkspaceViewModel, private val request: InvoiceEntity) {
    suspend fun run(): SaveResult { val id = ClaimRepository.newId(); return service.repository.db.withTransaction { SaveInvoiceAction(service.repository, id, request).save() } }
}
