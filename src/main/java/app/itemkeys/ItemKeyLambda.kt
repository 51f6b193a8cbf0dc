package app.itemkeys

/** The key of a lazy list's row from its item (the R8-merged lambda B1.c_2), under the name InvoiceLazyColumnContent uses. */
typealias ItemKeyLambda = B1.c_2
