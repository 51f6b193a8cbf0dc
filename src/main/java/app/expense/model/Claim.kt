package app.expense.model

/** A claim, under the name ClaimDetailContent uses. */
typealias Claim = app.claim.ClaimEntity
