package app.attachments

// Written from the calls of app/expense/ui/AttachmentsSection.kt (kind 0): what the attachments section starts to add an attachment.
class AttachmentPicker(@JvmField val pick: () -> Unit)
