package app.mascot

/** The mascot's expressions that the screens pick from. */
enum class MascotExpression { HAPPY, WINK, CAT, TALK }
