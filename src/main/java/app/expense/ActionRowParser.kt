/*
 * Turns one active EXECUTION edit-session row into a CloudExecution. The row's columns supply the
 * id, operation id and fingerprint. The valuesJson text supplies the command, payload, source and
 * receipt fields, and optional strings go through JsonRowReader so that blank or "null" values
 * become null.
 */
package app.expense

import app.claim.EditSessionEntity
import app.claim2.CloudExecution
import app.claim2.CloudExecutionSource
import org.json.JSONObject

/** 将 `EditSessionEntity` 行解析为 `CloudExecution`。 */
internal object ActionRowParser {
  fun parseActionRow(row: EditSessionEntity): CloudExecution {
    // Any other object type or state throws IllegalArgumentException, so callers must pass only
    // active execution rows.
    require(row.objectType == "EXECUTION" && row.state == "ACTIVE")
    val values = JSONObject(row.valuesJson)
    // A null targetId throws; its value becomes the fingerprint.
    val action = requireNotNull(row.targetId)
    val command = values.getString("command")
    // The payload must be a JSON object, which is serialized back to text.
    val payloadJson = values.getJSONObject("payload").toString()
    val sourceObj = values.getJSONObject("source")
    return CloudExecution(
      rowId = row.id,
      operationId = row.writerToken,
      fingerprint = action,
      command = command,
      payload = payloadJson,
      source = CloudExecutionSource(
        draftId = JsonRowReader.getOptionalString("draftId", sourceObj),
        writer = JsonRowReader.getOptionalString("writer", sourceObj),
        revision = if (sourceObj.has("revision")) sourceObj.optLong("revision") else null,
        actionId = JsonRowReader.getOptionalString("actionId", sourceObj),
        savedKind = JsonRowReader.getOptionalString("savedKind", sourceObj),
        afterSaveRoute = JsonRowReader.getOptionalString("afterSaveRoute", sourceObj),
      ),
      receiptId = JsonRowReader.getOptionalString("receiptId", values),
      receiptMessage = JsonRowReader.getOptionalString("receiptMessage", values),
    )
  }
}
