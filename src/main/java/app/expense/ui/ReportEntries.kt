package app.expense.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountTree
import androidx.compose.material.icons.outlined.Analytics
import androidx.compose.material.icons.outlined.AssignmentInd
import androidx.compose.material.icons.outlined.DynamicForm
import androidx.compose.material.icons.outlined.Gavel
import androidx.compose.material.icons.outlined.Groups
import androidx.compose.material.icons.outlined.Payments
import androidx.compose.material.icons.outlined.ReceiptLong
import androidx.compose.material.icons.outlined.SmartToy
import androidx.compose.material.icons.outlined.TaskAlt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.claim.ApplicationEntity
import app.claim.ClaimEntity

/** The super administrator's entries: forms, flows and the enterprise AI service. */
@Composable
fun SuperAdminEntry(openEditor: (Any?) -> Unit) = MenuGroup("企业配置") {
    MainFlowListItem(Icons.Outlined.DynamicForm, "AI 表单中心", "", { openEditor("form_center") })
    MainFlowListDivider()
    MainFlowListItem(Icons.Outlined.AccountTree, "AI 流程中心", "", { openEditor("flow_center") })
    MainFlowListDivider()
    MainFlowListItem(Icons.Outlined.SmartToy, "企业 AI 服务中心", "", { openEditor("ai_settings") })
}

/** An administrator's entries: rules, approvals, members, payments and analysis. */
@Composable
fun AdminEntry(openEditor: (Any?) -> Unit) = MenuGroup("企业管理") {
    MainFlowListItem(Icons.Outlined.Gavel, "AI 规则中心", "", { openEditor("rules") })
    MainFlowListDivider()
    MainFlowListItem(Icons.Outlined.TaskAlt, "审批", "", { openEditor("approvals") })
    MainFlowListDivider()
    MainFlowListItem(Icons.Outlined.Groups, "企业与账号", "", { openEditor("cloud_settings") })
    MainFlowListDivider()
    MainFlowListItem(Icons.Outlined.Payments, "财务付款", "", { openEditor("finance") })
    MainFlowListDivider()
    MainFlowListItem(Icons.Outlined.Analytics, "费用分析", "", { openEditor("analysis") })
}

@Composable
fun EmptyState(text: String) = Text(text, Modifier.padding(16.dp), color = MaterialTheme.colorScheme.onSurfaceVariant)

@Composable
fun ApplicationsHeader(applications: List<ApplicationEntity>) = Text("申请单 · ${applications.size}", style = MaterialTheme.typography.titleSmall)

@Composable
fun ClaimsHeader(claims: List<ClaimEntity>) = Text("报销单 · ${claims.size}", style = MaterialTheme.typography.titleSmall)

@Composable
fun ApplicationListRow(item: ApplicationEntity, openEditor: (Any?) -> Unit) =
    MainFlowListItem(Icons.Outlined.AssignmentInd, item.title, item.number, { openEditor("application/" + item.id) }, trailing = MoneyFormat.money(item.totalCents))

@Composable
fun ClaimListRow(item: ClaimEntity, openEditor: (Any?) -> Unit) =
    MainFlowListItem(Icons.Outlined.ReceiptLong, item.title, item.number, { openEditor("claim/" + item.id) }, trailing = MoneyFormat.money(item.totalCents))
