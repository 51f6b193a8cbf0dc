/*
 * Checks that the repository's save use cases refuse duplicates. Invoices parsed from a
 * recognition response are saved through SaveInvoiceAction, and attachments through
 * AddAttachmentCoroutine, each against a fresh expense made with createExpenseWithInvoice. Every
 * save gets its own operation id. A refused save returns ValidationErrors whose single issue code
 * names the kind of duplicate, and the DAO is then read to confirm that only the accepted rows
 * were stored.
 */
package com.smd.aiexpense

import app.claim.AddAttachmentCoroutine
import app.claim.AttachmentEntity
import app.claim.SaveInvoiceAction
import app.claim.SuccessResult
import app.claim.ValidationErrors
import app.claim.createExpenseWithInvoice
import app.expense.InvoiceParser
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// Recognised invoices and attachments saved through the use cases, refused when already present.
@RunWith(RobolectricTestRunner::class)
class DuplicateDetectionTest {
    /**
     * The getter is read on each use, so it returns the repository of the application Robolectric
     * set up for the running test.
     */
    private val repository get() = (RuntimeEnvironment.getApplication() as ExpenseApplication).repository

    /**
     * The cast to SuccessResult makes the helper fail at once if the expense itself is refused.
     */
    private suspend fun newExpense() = (repository.createExpenseWithInvoice("op-e", "Lunch", "Cafe", 12850, System.currentTimeMillis() - 86_400_000, null,
        "市内交通", null, "UNSPECIFIED", """{"consumeLocation":"Beijing"}""") as SuccessResult).id

    /**
     * Every parsed invoice shares the same URI and file hash, so only the invoice number differs
     * between calls. The response holds one invoice, and single() asserts that.
     */
    private fun recognised(expenseId: String, number: String) = InvoiceParser.parseInvoices(expenseId, "content://receipt", "hash-1", JSONObject(
        """{"code":"000000","data":{"invoices":[{"type_desc":"电子发票","details":{"invoice_number":"$number","total_amount":"128.50","invoice_date":"20240315","seller_name":"Cafe"}}]}}"""
    )).single()

    private suspend fun save(op: String, expenseId: String, number: String) = SaveInvoiceAction(repository, op, recognised(expenseId, number)).save()

    /**
     * Fails with a cast or size error unless the result is ValidationErrors holding exactly one
     * issue.
     */
    private fun code(result: Any) = (result as ValidationErrors).issues.single().code

    @Test
    fun aRecognisedInvoiceIsSavedOnceByNumberAndByFile() = runBlocking {
        val expenseId = newExpense()
        assertTrue(save("op-1", expenseId, "2431") is SuccessResult)
        // The padded number is still caught, so surrounding spaces do not make a number new.
        assertEquals("invoice.duplicate", code(save("op-2", expenseId, " 2431 ")))
        // Without a number the same file is a duplicate only of another number-less invoice from it.
        assertTrue(save("op-3", expenseId, "") is SuccessResult)
        assertEquals("invoice.file.duplicate", code(save("op-4", expenseId, "")))
        // Two rows remain: the numbered invoice and the first number-less one.
        assertEquals(2, repository.dao.findInvoices(expenseId).size)
    }

    @Test
    fun anAttachmentWithTheSameHashIsRefused() = runBlocking {
        val expenseId = newExpense()
        // Every file built here has the same sha256; only the id and URI differ.
        fun file(id: String) = AttachmentEntity(id = id, expenseId = expenseId, name = "receipt.jpg", uri = "content://a/$id", mimeType = "image/jpeg", sizeBytes = 2048, sha256 = "abc")
        assertTrue(AddAttachmentCoroutine(repository, "op-1", file("a1"))() is SuccessResult)
        assertEquals("attachment.duplicate", code(AddAttachmentCoroutine(repository, "op-2", file("a2"))()))
        // Only the first attachment was stored.
        assertEquals(listOf("a1"), repository.dao.findAttachments(expenseId).map { it.id })
    }
}
