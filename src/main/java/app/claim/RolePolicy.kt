package app.claim

/** Who may review their own documents: [mode] for [roles] on [documentTypes]. */
data class RolePolicy(val mode: String, val roles: Set<String>, val documentTypes: Set<String>, val version: Long, val updatedAt: Long)
