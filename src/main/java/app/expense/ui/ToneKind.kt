package app.expense.ui

/** Colour role of a dialog action or badge (see DialogComponents' typeContentColor). */
enum class ToneKind { BRAND, NEUTRAL, DANGER, SUCCESS, WARNING }
