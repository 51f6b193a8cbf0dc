/*
 * Computes a lowercase SHA-256 hex fingerprint over each expense's id and attachment URI, fed in
 * InvoiceOrder order rather than list order.
 */
package app.expense

import app.claim.Expense
import app.assistant2.InvoiceOrder
import java.security.MessageDigest

object InvoiceHasher {
    fun hashInvoices(invoices: List<Expense>): String {
        val digest = MessageDigest.getInstance("SHA-256")
        invoices.sortedWith(InvoiceOrder()).forEach { invoice -> digest.update("${invoice.id}:${invoice.attachmentUri}\n".toByteArray()) }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }
}
