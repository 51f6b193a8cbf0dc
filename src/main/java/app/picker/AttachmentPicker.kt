package app.picker

/** Written from ReportScreenContent's expense detail (not in the first commit): the page's file launcher, handed to its attachments section. */
class AttachmentPicker(@JvmField val launcher: Any?)
