package app.expense.ui

import androidx.compose.runtime.Composable

@Composable
fun DetailRow(label: String, value: String) = LabelValueRow(label, value)

fun formatMoney(cents: Long): String = MoneyFormat.formatMoney(cents)

fun formatDate(millis: Long): String = MoneyFormat.formatDate(millis)
