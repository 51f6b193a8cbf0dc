package app.expense.model

/** An attachment, under the name ClaimDetailContent uses. */
typealias Attachment = app.claim.AttachmentEntity
