package app.expense

import app.ai.StoredFile
import app.claim2.ImportSource
import app.claim2.ImportStatus
import app.claim2.InvoiceImport
import app.json.RecordJsonMapper
import org.json.JSONObject

/** Reads back the invoice-import state the view model stores as an INVOICE_IMPORT edit session's values. */
fun parseInvoiceImport(json: String): InvoiceImport {
    val j = JSONObject(json)
    val file = j.optJSONObject("file")?.let { StoredFile(it.getString("uri"), it.getString("name"), it.getString("mime"), it.getLong("size"), it.getString("hash")) }
    return InvoiceImport(
        id = j.getString("id"),
        originalUri = j.getString("originalUri"),
        expenseId = if (j.isNull("expenseId")) null else j.getString("expenseId"),
        mode = ImportSource.valueOf(j.getString("mode")),
        file = file,
        remoteUri = if (j.isNull("remoteUri")) null else j.getString("remoteUri"),
        phase = ImportStatus.valueOf(j.getString("phase")),
        invoices = RecordJsonMapper.listFromJson(j, "invoices", RecordJsonMapper::invoiceFromJson),
        nextPage = j.optInt("nextPage"),
        error = j.optString("error"),
    )
}
