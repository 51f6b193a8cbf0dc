/*
 * Describes an expense category: its name, description, reference form and ordered field list.
 * Equality, hashing and text form cover all four properties.
 */
package app.claim2

class ExpenseType(
    val name: String,
    val description: String,
    val referenceForm: String,
    val fields: List<ExpenseField>
) {
    /**
     * The fields lists are compared element by element through ExpenseField.equals, so field order
     * matters.
     */
    override fun equals(equals: Any?): Boolean {
// @formatter:off
        if (this === equals) return true
        if (equals !is ExpenseType) return false
        if (this.name != equals.name) return false
        if (this.description != equals.description) return false
        if (this.fields != equals.fields) return false
        if (this.referenceForm != equals.referenceForm) return false
        return true
        // @formatter:on
    }

    /**
     * Covers the same four properties as equals, so equal types always hash alike.
     */
    override fun hashCode(): Int {
// @formatter:off
        var result = name.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + fields.hashCode()
        return 31 * result + referenceForm.hashCode()
        // @formatter:on
    }

    /**
     * Each field's own toString is nested inside the list's text.
     */
    override fun toString(): String {
// @formatter:off
        return with(StringBuilder("ExpenseType(name=")   ) {
            append(name)
            append(", description=").append(description)
            append(", fields=").append(fields)
            append(", referenceForm=").append(referenceForm)
            append(")"                     )
            toString() } // @formatter:on
    }
}
