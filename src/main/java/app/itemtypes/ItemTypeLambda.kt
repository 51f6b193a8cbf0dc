package app.itemtypes

/** The default content type of a lazy list's rows (the R8-merged lambda C1.g_2), under the name InvoiceLazyColumnContent uses. */
typealias ItemTypeLambda = C1.g_2
