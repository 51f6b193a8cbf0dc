/*
 * Draws one numbered receipt entry from a JSON object: a title line, then the amount when
 * "amountCents" is present, then a muted line joining number, seller, date and status label with "
 * · ".
 */
package app.expense.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.expense.statusLabel
import org.json.JSONObject

@Composable
internal fun ReceiptRow(index: Int, title: String, receipt: JSONObject) {
    Column(
        modifier = Modifier.padding(horizontal = 4.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Text("$index. $title", style = MaterialTheme.typography.titleSmall)
        // has() guards getLong, which throws when the key is missing.
        if (receipt.has("amountCents")) {
            Text(
                money(receipt.getLong("amountCents")),
                style = emphasized(MaterialTheme.typography.bodyLarge)
            )
        }
        // Number and seller are left out when they only repeat the title
        val number = receipt.optString("number").takeUnless { it == title }.orEmpty()
        val seller = receipt.optString("seller").takeUnless { it == title }.orEmpty()
        // optString gives "" for missing keys, and blank parts are dropped before joining, so no
        // stray separators appear; if only number and seller are non-blank, the line reads "number
        // · seller".
        val items = listOf(number, seller, receipt.optString("date"), statusLabel(receipt.optString("status")))
            .filterNot { it.isBlank() }
            .joinToString(" · ")
        Text(
            items,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
