package listtypes

/** The default content type of a lazy list's row (the R8-merged lambda C1.g_2), under the name InvoiceListBuilder uses. */
typealias ItemContentTypeFunction = C1.g_2
