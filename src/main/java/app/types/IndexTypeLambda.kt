package app.types

/** The content type of a lazy list's row (the R8-merged lambda C1.g_2), under the name ReportScreenContent uses. */
typealias IndexTypeLambda = C1.g_2
