package app.assistant

import androidx.compose.material3.Text
import app.expense.ui.TokenBody
import app.sheet.SheetOption

// Written for ContentLambda.kt's option sheet (not in the first commit).

/** An option's title. */
class ItemContentLambda(@Suppress("UNUSED_PARAMETER") kind: Int, option: SheetOption) : TokenBody(2, { Text(option.title) })
