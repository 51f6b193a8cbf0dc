package app.claim2

/** ReimbursementScreenLambda's "config form" (kind 11, a type's "信息" section) is an expense type's field definition. */
typealias ConfigForm = ExpenseTypeDef
