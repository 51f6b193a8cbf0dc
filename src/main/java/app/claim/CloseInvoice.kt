/*
 * Finds or creates the ticket-book record for an org, invoice number, type and billing date, and
 * marks it CLOSED under the caller's token. A record held by a different non-blank token comes
 * back unchanged.
 */
package app.claim

suspend fun ExpenseRepository.closeInvoice(orgId: String, invoiceNumber: String, invoiceType: String, billingDate: String?, amountCents: Long, token: String): ExecutionRecord {
    val existing = dao.findTicketBookRecord(orgId, invoiceNumber, invoiceType, billingDate)
    val record = if (existing == null) {
        ExecutionRecord(
            id = newId(),
            spaceId = orgId,
            actorId = invoiceNumber,
            objectType = invoiceType,
            targetId = billingDate,
            baseVersion = null,
            localRevision = amountCents,
            writerToken = token,
            state = "CLOSED"
        )
    } else if (existing.writerToken.isNotBlank() && existing.writerToken != token) {
        // Held by another writer: left unchanged
        existing
    } else {
        // maxOf keeps the revision from going down: stored 500 and amount 300 keep 500.
        existing.copy(valuesJson = "{}", parentSessionId = null, localRevision = maxOf(existing.localRevision, amountCents), writerToken = token, state = "CLOSED", updatedAt = System.currentTimeMillis())
    }
    if (existing == null) {
        dao.addTicketBookRecord(record)
    } else if (record !== existing) {
        dao.updateRecord(record)
    }
    return record
}
