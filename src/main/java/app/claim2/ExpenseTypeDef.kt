package app.claim2

/** One expense type of the enterprise configuration (written from SnapshotLoader's construction and ExpenseSupport's reads). */
data class ExpenseTypeDef(val id: String, val name: String, val enabled: Boolean, val fields: List<ConfigField>)
