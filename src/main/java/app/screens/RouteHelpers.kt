package app.screens

import app.assistant.AppUiState
import app.claim.EditSessionEntity
import app.claim.InvoiceEntity
import app.expense.RouteUtils

/**
 * The edit session an "assistant_edit/<id>" route names (the state holds the current actor's sessions only), or
 * that an "assistant_edit/<objectType>/<targetId>" route (FocusActions kind 2) names through RouteUtils.
 */
fun assistantEditSessionById(sessionId: String, editSessions: List<EditSessionEntity>, currentUserId: String?): EditSessionEntity? =
    editSessions.firstOrNull { it.id == sessionId } ?: RouteUtils.findSessionForRoute(sessionId, editSessions, "")

/** An expense of a claim can be changed while every claim holding it is still a draft or returned. */
fun canEditClaimExpense(state: AppUiState, expenseId: String): Boolean =
    state.claimItems.filter { it.expenseId == expenseId }
        .all { item -> state.claims.firstOrNull { it.id == item.claimId }?.status in listOf("DRAFT", "RETURNED") }

fun findInvoiceForExpenseDraft(idsCsv: String, poolInvoices: List<InvoiceEntity>): List<InvoiceEntity>? =
    RouteUtils.findInvoicesByIds(idsCsv, poolInvoices)
