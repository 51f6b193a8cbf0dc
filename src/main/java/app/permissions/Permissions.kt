package app.permissions

import app.assistant.AppUiState
import app.claim2.ExpenseSupport

/** AI settings: the enterprise super admin, or anyone in the local ledger (as SetAiConfigJob requires); 企业与账号 is open to every user. */
fun canManageSystemSettings(state: AppUiState): Boolean = ExpenseSupport.isSuperAdmin(state)

/** The rules page: every role that reviews or manages records; in the local ledger, anyone. */
fun canViewRules(state: AppUiState): Boolean =
    ExpenseSupport.isAdminRole(state) || state.cloud?.role in listOf("APPROVER", "FINANCE")
