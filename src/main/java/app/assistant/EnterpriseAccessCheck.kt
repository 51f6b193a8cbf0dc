package app.assistant

import app.json.ApiException
import java.util.concurrent.CancellationException

class EnterpriseAccessCheck(private val service: WorkspaceViewModel) {
    suspend fun run() {
        try {
            service.fetchFeatureAccess("enterpriseAccess")
        } catch (c: ApiException) {
            // Only an invalid-tenant error signs out.
            if (c.isTenantInvalid()) service.signOut(c)
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation is not swallowed by the generic catch below.
            throw e
        } catch (e: Exception) {
            // other failures are ignored
        }
    }
}
