package app.assistant

/** The request the view model keeps in `pendingRequest`; nothing reads its contents yet. */
class PendingRequest
