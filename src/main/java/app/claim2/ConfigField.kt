/*
 * One configurable field's settings, including its option list and state flags.
 */
package app.claim2

data class ConfigField(
    val key: String,
    val label: String,
    val type: String,
    val required: Boolean,
    val enabled: Boolean,
    val options: List<String>,
    val locked: Boolean
)
