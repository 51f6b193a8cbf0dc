/*
 * Outcome types of a save, plus the value sets for claim status and invoice type.
 */
package app.claim

import app.claim2.ValidationIssue

/** A use case's outcome: SuccessResult or ValidationErrors. */
sealed interface SaveResult

/**
 * Holds the validation issues that stopped a save.
 */
data class ValidationErrors(val issues: List<ValidationIssue>) : SaveResult

enum class ClaimStatus { DRAFT, SUBMITTED, APPROVED, REJECTED, RETURNED, PAID, CANCELLED }

enum class InvoiceType { DIGITAL, ELECTRONIC, PAPER, NO_INVOICE, UNSPECIFIED }
