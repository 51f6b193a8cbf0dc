/*
 * Holds one receipt to show after an action, with its amount in cents.
 */
package app.assistant

data class UiReceipt(val title: String, val subtitle: String, val status: String, val amountCents: Long, val kind: String, val id: String)
