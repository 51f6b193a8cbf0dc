package app.expense.ui

/** Top-level form of MoneyFormat.formatMoney, as ExpenseScreens.kt imports it. */
fun formatMoney(cents: Long): String = MoneyFormat.formatMoney(cents)
