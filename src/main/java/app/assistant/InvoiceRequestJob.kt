package app.assistant

import org.json.JSONObject

internal class InvoiceRequestJob(private val service:WorkspaceViewModel,private val requestMethod:String,private val requestPath:String,private val requestBody:JSONObject){
    /**
     * Delegates to withScope over service.events and returns that call's JSON result.
     */
    suspend fun run():JSONObject = withScope(service.events,InvoiceRequestCall(requestMethod,requestPath,requestBody))
}
