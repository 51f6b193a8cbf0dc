package app.schema

/** One expense category of the schema config and its fields. */
data class CategoryDef(val name: String, val description: String, val fields: List<CategoryField>)

data class CategoryField(val key: String, val label: String, val typeName: String, val required: Boolean, val options: List<String>)
