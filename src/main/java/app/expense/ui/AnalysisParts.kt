package app.expense.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.assistant.AppUiState
import app.claim2.ExpenseSupport
import s0.compose

/** The display name of an expense type key. */
fun DetailRows.label(state: AppUiState, key: String): String = ExpenseSupport.resolveTypeName(state, key)

@Suppress("UNUSED_PARAMETER")
fun MoneyFormat.progressBar(fraction: Float, composer: Composer, changed: Int) = composer.compose {
    LinearProgressIndicator(progress = { fraction }, modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp))
}
