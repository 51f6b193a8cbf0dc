package app.assistant

import app.expense.ui.label

/** Maps a role code to its label (joinToString's transform in ui/PolicyPanelContent.kt). */
class RoleLabelMapper(val kind: Int) : (String) -> CharSequence {
    override fun invoke(role: String): CharSequence = role.label()
}
