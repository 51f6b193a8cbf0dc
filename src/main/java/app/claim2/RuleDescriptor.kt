/*
 * Describes one rule: its id, title, scope, explanation and two boolean flags.
 */
package app.claim2

data class RuleDescriptor(
    val id: String,
    val title: String,
    val scope: String,
    val explanation: String,
    val configurable: Boolean,
    val codePrefix: Boolean
)
