package app.expense.ui

/** Role names as members may hold them, their labels, and plain text clean-up. */
object Normalizer {
    @JvmField
    val roles: List<String> = SessionViewModel.ROLES

    fun roleLabel(role: String): String = when (role) {
        "SUPER_ADMIN" -> "超级管理员"
        "ADMIN" -> "管理员"
        "APPROVER" -> "审批人"
        "FINANCE" -> "财务"
        "EMPLOYEE" -> "员工"
        else -> role
    }

    fun normalize(text: String): String = text.trim()
}
