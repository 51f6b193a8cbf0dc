/*
 * Calls the enterpriseAccess API and clears the session only when an ApiException reports an
 * invalid tenant. Cancellation is rethrown so it still propagates.
 */
package app.assistant

import app.json.ApiException
import java.util.concurrent.CancellationException

class EnterpriseAccessCheck(private val service: WorkspaceViewModel) {
    suspend fun run() {
        try {
            service.callApi("enterpriseAccess")
        } catch (c: ApiException) {
            if (c.isTenantInvalid) service.clearSessionOnError(c)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // other failures are ignored
        }
    }
}
