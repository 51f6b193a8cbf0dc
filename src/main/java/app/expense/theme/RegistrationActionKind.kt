package app.expense.theme

/** The tone of a banner or action, under the name ClaimDialogContent uses. */
typealias RegistrationActionKind = app.theme.Tone
