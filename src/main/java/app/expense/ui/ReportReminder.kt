package app.expense.ui

import app.assistant.WorkspaceViewModel

import app.secure.SecureStore

/**
 * Read by LifecycleResumeObserver on resume. What made a report due and what the reminder says did not survive
 * (nothing stores a report schedule), so no report is due and the reminder is never generated.
 */
class AssistantSnapshot(val reportDue: Boolean)

fun SecureStore.snapshot() = AssistantSnapshot(reportDue = false)

fun WorkspaceViewModel.generateReportReminder() = Unit
