/*
 * Fills in accessibility semantics for a node from one label, varying by kind.
 */
package app.expense.ui

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.text.AnnotatedString

class SemanticsDescriptionSetter(
    val kind: Int,
    val label: String
) : Function1<androidx.compose.ui.semantics.SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: androidx.compose.ui.semantics.SemanticsPropertyReceiver) {
        when (kind) {
            0, 1 -> {
                receiver.contentDescription = label
            }
            // Kind 2 marks the node as a button and prefixes the label for the spoken description.
            2 -> {
                receiver.role = Role.Button
                receiver.contentDescription = "选择$label"
            }
            else -> {
                // Other kinds also expose the label as the node's text, so text-based semantics
                // lookups find it.
                receiver.contentDescription = label
                receiver[SemanticsProperties.Text] = listOf(AnnotatedString(label))
            }
        }
    }
}
