/*
 * Describes one form field of an expense type. Equality, hashing and text form cover all six
 * properties, much as a data class would.
 */
package app.claim2

class ExpenseField(
    val key: String,
    val label: String,
    val required: Boolean,
    val options: List<String>,
    val hint: String,
    val referenceCode: String
) {
    /**
     * Two fields are equal only when all six properties match. Options are compared as lists, so
     * the same values in a different order make the fields unequal.
     */
    override fun equals(equals: Any?): Boolean {
        // @formatter:off
        if (this === equals) return true
        if (equals !is ExpenseField) return false
        if (this.key != equals.key) return false
        if (this.label != equals.label) return false
        if (this.required != equals.required) return false
        if (this.options != equals.options) return false
        if (this.hint != equals.hint) return false
        if (this.referenceCode != equals.referenceCode) return false
        return true
        // @formatter:on
    }

    /**
     * Combines the same six properties that equals compares, using the 31-multiplier scheme. Equal
     * fields therefore always hash alike.
     */
    override fun hashCode(): Int {
        // @formatter:off
        var result = key.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + required.hashCode()
        result = 31 * result + options.hashCode()
        result = 31 * result + hint.hashCode()
        return 31 * result + referenceCode.hashCode()
        // @formatter:on
    }

    /**
     * Produces text such as "ExpenseField(key=…, label=…, required=…, options=[…], hint=…,
     * referenceCode=…)".
     */
    override fun toString(): String {
        // @formatter:off
        return with(StringBuilder("ExpenseField(key=")    ) {
            append(key)
            append(", label=")          .append(label)
            append(", required=")       .append(required)
            append(", options=")        .append(options)
            append(", hint=")           .append(hint)
            append(", referenceCode=")  .append(referenceCode)
            append(")"                      )
            toString() } // @formatter:on
    }
}
