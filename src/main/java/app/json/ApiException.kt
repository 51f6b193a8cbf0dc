/*
 * Carries an HTTP status and optional server code, and classifies tenant failures and retryable
 * statuses.
 */
package app.json

class ApiException(
    val httpStatus: Int,
    message: String,
    val code: String?,
) : Exception(message) {
    val isTenantInvalid: Boolean
        get() = code == "TENANT_NOT_FOUND" || code == "TENANT_EXPIRED"

    val isRetryable: Boolean
        get() = httpStatus == 408 || httpStatus == 429 || httpStatus >= 500
}
