package app.members

import androidx.compose.runtime.MutableState
import app.expense.ui.CloudMemberUi

/**
 * A registration request's choice in the members list (ui/MemberPageContent.kt kind 0), written from its use: the
 * member, whether it is approved, and the role it asked for (the role to grant, which the approval may change) are
 * put in their states, which opens the approval confirmation.
 */
@Suppress("UNCHECKED_CAST")
class MemberActionHandler(
    private val memberState: MutableState<*>,
    private val approvedState: MutableState<*>,
    private val roleState: MutableState<*>,
    private val kind: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(member: Any?, approved: Any?): Any? {
        val picked = member as CloudMemberUi
        (roleState as MutableState<Any?>).value = picked.requestedRole
        (approvedState as MutableState<Any?>).value = approved as Boolean
        (memberState as MutableState<Any?>).value = picked
        return Unit
    }
}
