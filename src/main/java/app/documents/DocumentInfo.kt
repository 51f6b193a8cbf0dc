package app.documents

/** The document a page preview shows (ui/MemberPageContent.kt kind 1): the stored original. */
typealias DocumentInfo = app.ai.StoredFile
