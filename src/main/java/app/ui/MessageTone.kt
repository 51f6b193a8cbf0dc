package app.ui

/** Mood of ActionButtonContent's status message (the only one it names). */
enum class MessageTone { OOPS }
