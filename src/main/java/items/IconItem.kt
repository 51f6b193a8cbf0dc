package items

/** An item drawn as a round icon (ui/InvoiceContentLambda.kt's last kind): the sheet's option. */
typealias IconItem = app.sheet.SheetOption
