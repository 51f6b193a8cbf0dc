/*
 * Makes two round trips through the workspace view model. First it sends a verify submission whose
 * result code gates everything after it. Then it sends a save action that runs
 * DraftPurgeTransaction over the invoice updated with the verification result.
 */
package app.assistant

import app.claim.InvoiceEntity
import app.expense.InvoiceParser
import app.expense.requireUsableSpace
import app.json.RecordJsonMapper
import org.json.JSONObject

/**
 * 发票验真任务：先核对发票类型编码和票号，提交验真后把验真结论写回发票并保存。
 */
internal class InvoiceVerifyJob(private val service:WorkspaceViewModel,private val invoice:InvoiceEntity){
    suspend fun run(){
        requireUsableSpace(service.uiState.value)
        require(invoice.typeCode.isNotBlank()&&invoice.number.isNotBlank()){"请先核对发票类型编码和票号；数电发票是否支持纯验真以服务实际结果为准"}
        val body=RecordJsonMapper.invoiceToJson(invoice)
        val result=service.submitObject("verify",body)
        // Any code other than 000000, including a missing code read as an empty string, aborts
        // before the invoice is copied or saved.
        if(result.optString("code")!="000000") throw IllegalArgumentException(InvoiceParser.errorMessageForCode(result.optString("code")))
        val data=result.optJSONObject("data")?:JSONObject()
        // Missing fields fall back to UNVERIFIED and a default message, so the saved record always
        // carries some conclusion.
        val record=invoice.copy(verificationCode=data.optString("verified_result_code","UNVERIFIED"),verificationMessage=data.optString("verified_result_desc","服务未返回明确验真结论"),requestCode=data.optString("request_code"))
        val verifiedBody=RecordJsonMapper.invoiceToJson(record)
        val saveJob=DraftPurgeTransaction(service,record)
        // The result of the save action is then applied with a null second argument.
        service.submitAction("saveInvoice",verifiedBody,saveJob::run).also{service.applyResult(it,null)}
    }
}
