/*
 * Groups six entity lists, including audit logs, claim items and edit sessions, into one value
 * whose data-class equality compares all of them.
 */
package app.assistant

import app.claim.ApprovalEntity
import app.claim.AuditLogEntity
import app.claim.ClaimEntity
import app.claim.ClaimItem
import app.claim.EditSessionEntity
import app.claim.ExpenseEntity

internal data class Rows(
    val e: List<ExpenseEntity>,
    val c: List<ClaimEntity>,
    val a: List<ApprovalEntity>,
    val logs: List<AuditLogEntity>,
    val items: List<ClaimItem>,
    val sessions: List<EditSessionEntity>,
)
