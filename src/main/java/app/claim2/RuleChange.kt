/*
 * Holds one labelled setting change, with its old and new values as strings.
 */
package app.claim2

data class RuleChange(
    val key: String,
    val label: String,
    val oldValue: String,
    val newValue: String
)
