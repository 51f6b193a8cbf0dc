/*
 * Checks InvoiceParser.parseInvoices, which turns a recognition service's JSON reply into invoice
 * rows. Each test builds a reply with response, hands it to the parser with an expense id, a
 * source URI and a file hash, and then reads the rows it returns or the exception it throws.
 */
package com.smd.aiexpense

import app.expense.InvoiceParser
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InvoiceImportTest {
    /**
     * Builds the reply with request code RQ1 and the given invoice objects. The code defaults to
     * 000000, the success case; passing SRV10006, or no invoices, gives the refusals.
     */
    private fun response(vararg invoices: String, code: String = "000000") =
        JSONObject("""{"code":"$code","data":{"request_code":"RQ1","invoices":[${invoices.joinToString(",")}]}}""")

    @Test
    fun serviceResponseBecomesInvoiceRows() {
        val digital = """{"type_desc":"数电发票（普通发票）","type_code":"31","verified_result_code":"VER00000","details":{"invoice_number":"2431","total_amount":"128.50","tax_amount":"7.27","invoice_date":"20240315","seller_name":"S","buyer_tax_no":"91"}}"""
        val paper = """{"type_desc":"增值税普通发票","details":{"invoice_number":"77","total_amount":"12.345","invoice_date":"2024-03-16"}}"""
        val rows = InvoiceParser.parseInvoices("e1", "content://f", "abc", response(digital, paper))
        val first = rows[0]
        assertEquals(listOf("e1", "2431", "DIGITAL", "31", "2024-03-15", "S", "91", "VER00000", "RQ1", "content://f", "abc"),
            listOf(first.expenseId, first.number, first.type, first.typeCode, first.date, first.seller, first.buyerTaxNo, first.verificationCode, first.requestCode, first.sourceUri, first.fileHash))
        // Amounts given in yuan come back in cents: 128.50 becomes 12850 and 7.27 becomes 727.
        assertEquals(12850L to 727L, first.amountCents to first.taxCents)
        // The paper invoice has no type code and no verification result. It reads as UNSPECIFIED
        // and UNVERIFIED, its dashed date is kept as given, and its amount of 12.345 comes back as
        // 0 cents.
        assertEquals(listOf("UNSPECIFIED", "2024-03-16", "UNVERIFIED", "0"), listOf(rows[1].type, rows[1].date, rows[1].verificationCode, rows[1].amountCents.toString()))
    }

    @Test
    fun serviceErrorsAndEmptyResultsAreRefused() {
        val e = assertThrows(IllegalArgumentException::class.java) { InvoiceParser.parseInvoices("e1", "u", "h", response(code = "SRV10006")) }
        assertEquals("无法识别文件，请上传清晰且完整的发票图片或 PDF", e.message)
        assertThrows(IllegalArgumentException::class.java) { InvoiceParser.parseInvoices("e1", "u", "h", response()) }
        // A reply with no data object throws IllegalStateException rather than the
        // IllegalArgumentException of the refusals above.
        assertThrows(IllegalStateException::class.java) { InvoiceParser.parseInvoices("e1", "u", "h", JSONObject("""{"code":"000000"}""")) }
    }
}
