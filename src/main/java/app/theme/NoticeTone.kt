package app.theme

/** The tone ReimbursementScreenLambda hands to DialogComponentsKt.typedText is the dialog components' ToneKind. */
typealias NoticeTone = app.expense.ui.ToneKind
