package app.expense.theme

/** The banner tone under the name DialogContent imports (one class with app.theme.Tone). */
typealias StatusTone = app.theme.Tone
