package app.expense.layout

/** The receiver of a panel's or dialog's content: a column. */
typealias PanelScope = androidx.compose.foundation.layout.ColumnScope
