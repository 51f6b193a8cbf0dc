package app.assistant

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class InvoiceRequestJob(private val service:WorkspaceViewModel,private val requestMethod:String,private val requestPath:String,private val requestBody:JSONObject){
    /**
     * Sends the request off the main thread and returns that call's JSON result.
     */
    suspend fun run():JSONObject = withContext(Dispatchers.IO){service.api.send(requestMethod,requestPath,requestBody)}
}
