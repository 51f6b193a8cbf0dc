package app.claim2

/** Where a rule proposal comes from. */
enum class RuleSource { LOCAL }
