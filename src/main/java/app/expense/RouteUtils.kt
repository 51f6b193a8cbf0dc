/*
 * Resolves route strings: finds the edit session a route points at, checks a route against fixed
 * names and prefixes, and turns a comma-separated id list into invoices not yet tied to an
 * expense.
 */
package app.expense

import app.claim.EditSessionEntity
import app.claim.InvoiceEntity

object RouteUtils {
    fun findSessionForRoute(route: String, sessions: List<EditSessionEntity>, itemId: String): EditSessionEntity? {
        val rawType = route.substringBefore('/')
        // A typed route such as "CLAIM/7" matches only on objectType "CLAIM" and targetId "7";
        // zero or several matches give null.
        if (route.contains('/') && arrayOf("EXPENSE", "CLAIM", "APPLICATION").toSet().contains(rawType)) return sessions.singleOrNull { it.objectType == rawType && it.targetId == route.substringAfter('/', route) }
        val candidates = sessions.filter { it.targetId == route }
        // Otherwise the whole route is the targetId; the candidate whose id equals itemId is
        // preferred, else the first candidate, else null.
        return candidates.singleOrNull { it.id == itemId } ?: candidates.firstOrNull()
    }

    fun isNewEntryRoute(route: String): Boolean {
        // Names must match exactly, and prefixes are compared case-sensitively.
        return arrayOf("new_expense", "new_claim", "new_application").toSet().contains(route) ||
                listOf(
                    "assistant_edit/",
                    "new_invoice/",
                    "invoice_edit/",
                    "expense_edit/",
                    "claim_edit/",
                    "application_edit/",
                    "expense_from_invoices/",
                    "claim_expense_from_invoices/",
                    "claim_edit_expense/",
                    "claim_add_expense/",
                    "new_expense_for_claim/"
                ).any { prefix -> route.startsWith(prefix, false) }
    }

    /**
     * Returns the invoices in the order of raw, or null if any id is blank or repeated, or has no
     * invoice with a null expenseId; an empty raw splits to one blank id and so gives null.
     */
    fun findInvoicesByIds(raw: String, invoices: List<InvoiceEntity>): List<InvoiceEntity>? {
        val ids = raw.split(',')
        if (ids.any { it.isBlank() }) return null
        val unique = ids.toSet()
        if (unique.size != ids.size) return null
        val list = invoices.filter { invoice -> invoice.expenseId == null }
        val map = list.associateBy { invoice -> invoice.id }
        return ids.map { id -> map[id] ?: return null }
    }
}
