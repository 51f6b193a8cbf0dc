package app.claim

/** The lists of WorkflowRepository.combinedFlow, in its order: applications, invoices, attachments, business rules, chat messages. */
data class ChatSnapshot(
    val applications: List<ApplicationEntity>,
    val invoices: List<InvoiceEntity>,
    val attachments: List<AttachmentEntity>,
    val rules: List<BusinessRuleEntity>,
    val messages: List<ChatEntity>,
)
