package app.theme

/** Mood of an empty state or banner (its icon tint). */
enum class Tone { BRAND, CALM, DANGER, SUCCESS, THINK, WARNING }
