package app.expense.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** A button's label text. */
@Composable
fun DesktopText(text: String) = Text(text)
