package app.assistant

import app.ai.AiConfig
import app.assistant2.AssistantAction
import app.claim.ApplicationEntity
import app.claim.ApprovalEntity
import app.claim.AttachmentEntity
import app.claim.AuditLogEntity
import app.claim.BusinessRuleEntity
import app.claim.ClaimEntity
import app.claim.ClaimItemEntity
import app.claim.EditSessionEntity
import app.claim.ExpenseEntity
import app.claim.InvoiceEntity
import app.claim.LocalAnalysis
import app.claim.RolePolicy
import app.claim.UserRole
import app.claim.ValidationRulesEntity
import app.claim2.DraftConflictReview
import app.claim2.EnterpriseConfiguration
import app.claim2.InvoiceImport
import app.claim2.ValidationIssue
import app.export.PreparedExpenseExport
import org.json.JSONObject

/**
 * Immutable snapshot of the whole screen state, compared by value as a data class. Default
 * arguments are evaluated on every construction, so each state built without validationRules gets
 * a fresh System.currentTimeMillis(), and two such defaults are usually not equal. The Long
 * revision fields change equality even when the paired id repeats, so a reload or focus request
 * for the same id still yields a distinct state. Equality of the lists and maps rests on the
 * elements' own equals. A fresh state starts signed out, as ADMIN, with
 * businessDataReady true, cloud null and cloudActive false.
 */
data class AppUiState(
    val expenses: List<ExpenseEntity> = emptyList(),
    val claims: List<ClaimEntity> = emptyList(),
    val claimItems: List<ClaimItemEntity> = emptyList(),
    val approvals: List<ApprovalEntity> = emptyList(),
    val auditLogs: List<AuditLogEntity> = emptyList(),
    val analysis: LocalAnalysis = LocalAnalysis(0L, 0L, 0, 0, null),
    val role: UserRole = UserRole.ADMIN,
    val aiConfig: AiConfig = AiConfig("https://api.deepseek.com", "deepseek-v4-flash-vision-exp", false),
    val validationRules: ValidationRulesEntity = ValidationRulesEntity(
        "active",
        500000L,
        5000000L,
        true,
        true,
        false,
        1,
        false,
        System.currentTimeMillis()
    ),
    val busy: Boolean = false,
    val busyLabel: String? = null,
    val message: String? = null,
    val conversation: List<ChatMessage> = emptyList(),
    val applications: List<ApplicationEntity> = emptyList(),
    val invoices: List<InvoiceEntity> = emptyList(),
    val attachments: List<AttachmentEntity> = emptyList(),
    val rules: List<BusinessRuleEntity> = emptyList(),
    val issues: List<ValidationIssue> = emptyList(),
    val savedId: String? = null,
    val savedKind: String? = null,
    val routeRequest: String? = null,
    val draftConflict: DraftConflictReview? = null,
    val draftReloadSessionId: String? = null,
    val draftReloadRevision: Long = 0,
    val executionReviewId: String? = null,
    val queryFocusId: String? = null,
    val queryFocusRevision: Long = 0,
    val assistantSessionId: String? = null,
    val assistantQuestion: String? = null,
    /** null 表示当前没有正在编辑的业务规则。 */
    val editingRule: BusinessRuleEntity? = null,
    val pendingAction: AssistantAction? = null,
    val pendingActionId: String? = null,
    val confirmationText: String? = null,
    val pendingRules: List<BusinessRuleEntity> = emptyList(),
    val pendingInvoices: List<InvoiceEntity> = emptyList(),
    val cloud: CloudIdentity? = null,
    val cloudActive: Boolean = false,
    val cloudEndpoint: String = "https://expense.example/api",
    val invitation: String? = null,
    val lastSyncedAt: Long? = null,
    val selfReviewPolicy: RolePolicy = RolePolicy(
        "ALLOW_FOR_ROLES",
        setOf("SUPER_ADMIN"),
        setOf("CLAIM", "APPLICATION"),
        1L,
        0L
    ),
    val editSessions: List<EditSessionEntity> = emptyList(),
    val receipt: UiReceipt? = null,
    val pendingExport: PreparedExpenseExport? = null,
    val editSessionsLoaded: Boolean=false,
    val authState: AuthState = AuthState.SIGNED_OUT,
    val fileTransferActive: Boolean = false,
    val invoiceImports: List<InvoiceImport> = emptyList(),
    val activeInvoiceImportId: String? = null,
    val retainingInvoiceIds: Set<String> = emptySet(),
    val aiBusy: Boolean = false,
    val aiBusyLabel: String? = null,
    val importBusy: Boolean = false,
    val importLabel: String? = null,
    val businessDataReady: Boolean = true,
    val businessStateStale: Boolean = false,
    val identityChanging: Boolean = false,
    val enterpriseUnavailableMessage: String? = null,
    val aiService: AiAvailability = AiAvailability(),
    val enterpriseConfig: EnterpriseConfiguration = EnterpriseConfiguration(),
    val configurationKind: String = "",
    val configurationQuestion: String = "",
    val configurationProposal: JSONObject? = null,
    val ownedRecords: Map<String, Any> = emptyMap(),
    val reviewAssignments: Map<String, Any> = emptyMap(),
    val approvalProgress: Map<String, Any> = emptyMap(),
    
)
