/*
 * Draws the approval workbench from the current AppUiState. It shows counts and lists of SUBMITTED
 * claims and applications that canReview allows, then the review records, then submitted records
 * the user can view. Taps pass a route such as claim/<id> to an open callback. ApprovalScreens
 * wraps these composables for callers that hold a Composer, and its opener turns a route into a
 * routeRequest.
 */
package app.expense

import app.expense.ui.SelfReviewPolicyPanel
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.expense.ui.LabelValueRow
import app.expense.ui.MainFlowListItem
import app.expense.ui.Panel
import app.expense.ui.ScreenScaffold
import app.expense.ui.canReview
import app.expense.ui.formatMoney
import app.expense.ui.recordStatusText
import s0.compose

// The approvals workbench: what waits for this user's review, and the review records. ApprovalsScreen draws it
// with the route callback; ApprovalScreens (called with a composer by ScreenDispatchLambda) opens records by the
// view model's routeRequest.

@Composable
fun ApprovalOverview(ui: AppUiState) = Panel("待我审批") {
    // The counts use the same SUBMITTED-and-canReview filter as ApprovalList, so they match its
    // rows. For example, three submitted claims of which the user may review one show "1 张".
    LabelValueRow("报销单", "${ui.claims.count { it.status == "SUBMITTED" && canReview(ui, "CLAIM", it.id) }} 张")
    LabelValueRow("事前申请", "${ui.applications.count { it.status == "SUBMITTED" && canReview(ui, "APPLICATION", it.id) }} 张")
}

/** Submitted claims and applications this user reviews; a tap opens the record. */
@Composable
fun ApprovalList(ui: AppUiState, open: (String) -> Unit) = Panel("待处理") {
    val claims = ui.claims.filter { it.status == "SUBMITTED" && canReview(ui, "CLAIM", it.id) }
    val applications = ui.applications.filter { it.status == "SUBMITTED" && canReview(ui, "APPLICATION", it.id) }
    // The empty notice appears only when both lists are empty.
    if (claims.isEmpty() && applications.isEmpty()) Text("暂无待审批单据", Modifier.padding(16.dp))
    // Each route is the type prefix plus the id, for example claim/c1.
    claims.forEach { MainFlowListItem(receiptIcon(), it.title, "报销单 " + it.number, { open("claim/${it.id}") }, trailing = formatMoney(it.totalCents)) }
    applications.forEach { MainFlowListItem(X2.q_2.a(), it.title, "事前申请 " + it.number, { open("application/${it.id}") }, trailing = formatMoney(it.totalCents)) }
}

/** The review records (the approvals table), newest first. */
@Composable
fun ApprovalRecords(ui: AppUiState) {
    // With no approval records, the panel is not drawn at all.
    if (ui.approvals.isEmpty()) return
    Panel("审批记录") {
        ui.approvals.forEach { record ->
            val claim = ui.claims.firstOrNull { it.id == record.claimId }
            // A record whose claim is not in ui.claims uses its raw claimId as the title.
            LabelValueRow((claim?.title ?: record.claimId) + " · " + statusLabel(record.action), record.comment)
        }
    }
}

/** Records this user submitted that are still in review. */
@Composable
fun SubmittedByMe(ui: AppUiState, open: (String) -> Unit) = Panel("我提交的") {
    // Filters with canAccessRecord rather than canReview and shows no empty-state text.
    ui.claims.filter { it.status == "SUBMITTED" && canAccessRecord(ui, "CLAIM", it.id) }
        .forEach { MainFlowListItem(receiptIcon(), it.title, recordStatusText(it.status), { open("claim/${it.id}") }) }
    ui.applications.filter { it.status == "SUBMITTED" && canAccessRecord(ui, "APPLICATION", it.id) }
        .forEach { MainFlowListItem(X2.q_2.a(), it.title, recordStatusText(it.status), { open("application/${it.id}") }) }
}

@Suppress("UNUSED_PARAMETER")
object ApprovalScreens {
    /**
     * copy keeps every other field of the current state and replaces only routeRequest.
     */
    private fun opener(vm: WorkspaceViewModel): (String) -> Unit = { route -> vm.uiState.value = vm.uiState.value.copy(routeRequest = route) }

    @JvmStatic
    fun showApprovalOverview(ui: AppUiState, vm: WorkspaceViewModel, onBack: () -> Any?, composer: Composer, changed: Int) =
        composer.compose { ScreenScaffold("审批工作台", "", { onBack() }) { Column { ApprovalOverview(ui); ApprovalList(ui, opener(vm)) } } }

    /**
     * Shows only the review records, so with none the scaffold body is empty.
     */
    @JvmStatic
    fun showApprovalDetail(ui: AppUiState, vm: WorkspaceViewModel, onBack: () -> Any?, composer: Composer, changed: Int) =
        composer.compose { ScreenScaffold("审批记录", "", { onBack() }) { Column { ApprovalRecords(ui) } } }

    @JvmStatic
    fun showApprovalEditor(ui: AppUiState, vm: WorkspaceViewModel, onBack: () -> Any?, composer: Composer, changed: Int) =
        composer.compose { ScreenScaffold("自批策略", "", { onBack() }) { Column { SelfReviewPolicyPanel(ui, vm) } } }

    @JvmStatic
    fun showApprovalList(ui: AppUiState, vm: WorkspaceViewModel, onBack: () -> Any?, composer: Composer, changed: Int) =
        composer.compose { ScreenScaffold("待处理", "", { onBack() }) { Column { ApprovalList(ui, opener(vm)) } } }
}
