package app.evidence

/** A QR code read from an invoice original: its text (a verification link). Written from its use in InvoiceItemContent. */
class QrEvidence(val value: String)
