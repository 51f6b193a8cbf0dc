package app.assistant

/** The workspace a user is in outside an active cloud session (ui/MemberPanels.kt); written from its use. */
enum class WorkspaceMode { LOCAL, OFFLINE }
