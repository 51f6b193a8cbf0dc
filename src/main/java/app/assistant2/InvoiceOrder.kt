package app.assistant2

import app.claim.Expense

/** The order InvoiceHasher hashes in (written from its call): by id, then attachment. */
class InvoiceOrder : Comparator<Expense> by compareBy<Expense>({ it.id }, { it.attachmentUri })
