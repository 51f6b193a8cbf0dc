/*
 * Thin wrappers that forward detail rows and date formatting to shared helpers.
 */
package app.expense.ui

import androidx.compose.runtime.Composable

@Composable
fun DetailRow(label: String, value: String) = LabelValueRow(label, value)

fun formatDate(millis: Long): String = MoneyFormat.formatDate(millis)
