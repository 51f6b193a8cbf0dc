/*
 * Chooses the lazy-list content for one of three report views by kind. Kind 0 shows management
 * entries by role, kind 1 lists submitted applications and claims the user may edit, and any other
 * value lists approved or paid claims for printing. Each branch filters the current report only
 * when its returned lambda runs inside a LazyListScope, and every row forwards taps to openEditor.
 */
package app.expense.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import app.assistant.AppUiState
import app.claim.ApplicationEntity
import app.claim.ClaimEntity
import app.claim2.ExpenseSupport

internal fun reportSections(
    kind: Int,
    report: AppUiState,
    openEditor: (Any?) -> Unit,
): LazyListScope.() -> Unit {
    return when (kind) {
        0 -> {
            val claims: LazyListScope.() -> Unit = {
                if (ExpenseSupport.isSuperAdmin(report)) {
                    item {
                        SuperAdminEntry(openEditor)
                    }
                }
                if (ExpenseSupport.isAdminRole(report)) {
                    item { AdminEntry(openEditor) }
                }
                if (!ExpenseSupport.isAdminRole(report)) {
                    item {
                        EmptyState("当前没有员工空间会显示管理入口。")
                    }
                }
            }
            claims
        }
        1 -> {
            val claims: LazyListScope.() -> Unit = {
                val applications: List<ApplicationEntity> = report.applications.filter {
                    it.status == "SUBMITTED" && ExpenseSupport.canEdit(report, it.id, "APPLICATION")
                }
                val claims: List<ClaimEntity> = report.claims.filter {
                    it.status == "SUBMITTED" && ExpenseSupport.canEdit(report, it.id, "CLAIM")
                }
                if (applications.isEmpty() && claims.isEmpty()) {
                    item { EmptyState("暂无可编辑报销资料。") }
                }
                if (applications.isNotEmpty()) {
                    // Headers appear only for groups that are not empty. The prefixed keys keep
                    // rows unique when an application and a claim share an id: id 7 becomes
                    // application_7 and claim_7.
                    item { ApplicationsHeader(applications) }
                }
                items(
                    applications,
                    key = { item -> "application_${item.id}" },
                ) { item -> ApplicationListRow(item, openEditor) }
                if (claims.isNotEmpty()) {
                    item { ClaimsHeader(claims) }
                }
                items(
                    claims,
                    key = { item -> "claim_${item.id}" },
                ) { item -> ClaimListRow(item, openEditor) }
            }
            claims
        }
        else -> {
            val claims: LazyListScope.() -> Unit = {
                val items = report.claims.filter { listOf("APPROVED", "PAID").contains(it.status) }
                if (items.isEmpty()) {
                    item {
                        EmptyState("暂无支持打印的已批准申请单")
                    }
                }
                items(
                    items,
                    key = { item -> "print_claim_${item.id}" },
                ) { item ->
                    ClaimListRow(
                        item,
                        openEditor,
                    )
                }
            }
            claims
        }
    }
}
