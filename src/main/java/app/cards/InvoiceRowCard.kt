package app.cards

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Written from InvoiceRowItem's call (the operation receipt's card).

/** A result card: title and subtitle, the amount and the status; [leading] and [trailing] are its actions (trailing: put it away). */
@Composable
fun InvoiceRowCard(title: String, subtitle: String, amount: String, status: String, leading: (() -> Unit)? = null, trailing: (() -> Unit)? = null) =
    Card(Modifier.fillMaxWidth()) {
        Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(title, style = MaterialTheme.typography.titleMedium)
                if (subtitle.isNotBlank()) Text(subtitle, style = MaterialTheme.typography.bodySmall)
                Text("$amount · $status")
            }
            if (leading != null) TextButton(leading) { Text("查看") }
            if (trailing != null) TextButton(trailing) { Text("知道了") }
        }
    }
