package app.expense.model

// The names ApplicationEditorPage gives the edited application (none for a new one) and its edit session.

/** The application being edited; null while a new one is written. */
typealias ExpenseApplication = app.claim.ApplicationEntity?

/** The stored edit session the editor restored from, if any. */
typealias Workspace = app.claim.EditSessionEntity?
