package app.schema

// The catalogue types ExpenseSchema builds from its embedded JSON (written from its constructor calls).
data class CategoryDef(val name: String, val description: String, val fields: List<CategoryField>)

data class CategoryField(val key: String, val label: String, val typeName: String, val required: Boolean, val options: List<String>)
