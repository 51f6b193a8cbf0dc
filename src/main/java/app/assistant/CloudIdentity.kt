/*
 * Holds one user's id, name, tenant, company and role as value-equal data.
 */
package app.assistant

data class CloudIdentity(
    val userId: String,
    val name: String,
    val tenantId: String,
    val company: String,
    val role: String
)
