package app.claim2

// Value sets the callers name (written from their uses).
enum class OperationKind { AI, BUSINESS, IMPORT }

enum class SpaceMode { LOCAL, ENTERPRISE, OFFLINE, LOCKED }

/** Phase of an invoice import. */
enum class ImportStatus { QUEUED, PROCESSING, REVIEW, FAILED }

/** How an invoice import is recognised. */
enum class ImportSource { AI, MANUAL, SERVICE }

enum class RuleSource { LOCAL }

/** The key of a WorkQueue slot: the operation kind. */
typealias WorkKey = OperationKind
