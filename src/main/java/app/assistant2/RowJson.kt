/*
 * Turns entity rows into new JSONObjects, one per call. expenseJson converts the occurredAt epoch
 * millis into an ISO local date in the device's default zone, so the same instant can give a
 * different date on devices in other zones.
 */
package app.assistant2

import app.assistant.ResultMapper
import app.claim.ApplicationEntity
import app.claim.BusinessRuleEntity
import app.claim.ClaimEntity
import app.claim.ExpenseEntity
import app.claim.InvoiceEntity
import org.json.JSONObject
import java.time.Instant
import java.time.ZoneId

// The query rows of Assistant.kt; claim, application, invoice and rule rows are ResultMapper's variants 8-11.
fun expenseJson(it: ExpenseEntity): JSONObject = JSONObject().put("id", it.id).put("version", it.version).put("merchant", it.merchant).put("category", it.category).put("amountCents", it.amountCents).put("status", it.status).put("date", Instant.ofEpochMilli(it.occurredAt).atZone(ZoneId.systemDefault()).toLocalDate().toString())
/**
 * ResultMapper returns an untyped value that is cast to JSONObject; a value of any other type
 * throws ClassCastException.
 */
fun claimJson(it: ClaimEntity): JSONObject = ResultMapper(8)(it) as JSONObject
fun applicationJson(it: ApplicationEntity): JSONObject = ResultMapper(9)(it) as JSONObject
fun invoiceJson(it: InvoiceEntity): JSONObject = ResultMapper(10)(it) as JSONObject
fun ruleJson(it: BusinessRuleEntity): JSONObject = ResultMapper(11)(it) as JSONObject
