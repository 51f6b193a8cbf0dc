/*
 * Holds a spending summary: cents totals, claim counts and an optional top category.
 */
package app.claim

data class LocalAnalysis(val monthTotalCents: Long, val availableCents: Long, val claimCount: Int, val pendingApprovalCount: Int, val topCategory: String?)
