/*
 * Tests the CSV export and the period check used for exports. writeExpenseCsv writes a byte-order
 * mark, a header, then one CRLF-ended row per expense, and it resolves the type column through the
 * lookup it is given. isInPeriod decides whether a timestamp falls within the month, quarter or
 * year of an as-of day, or within all time.
 */
package com.smd.aiexpense

import app.claim.Expense
import app.expense.isInPeriod
import app.expense.writeExpenseCsv
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.StringWriter
import java.time.LocalDate
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
class ExpenseExportTest {
    /**
     * This is midnight in the JVM's default zone, and the rows print it as the same calendar day,
     * so the export reads dates in that zone.
     */
    private val day = LocalDate.of(2024, 3, 15).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
    /**
     * The first expense carries a comma, quotes, a newline and JSON, each of which needs quoting.
     * The second has a type id that only the lookup resolves, no invoice and an empty note.
     */
    private val expenses = arrayListOf(
        Expense("e1", "餐饮", "Cafe, \"Blue\"", 12345, day, "INV-1", "team\nlunch", null, status = "CLAIMED", fieldsJson = """{"headcount":"3"}"""),
        Expense("e2", "T-9", "Rail", 500, day, null, "", null, fieldsJson = "{}"),
    )

    @Test
    fun csvHasOneQuotedRowPerExpenseWithResolvedTypeNames() {
        val out = StringWriter()
        writeExpenseCsv(expenses, out) { id -> if (id == "T-9") "火车" else id }
        // The final row also ends with CRLF, so the split leaves an empty last element. A newline
        // inside a quoted field stays within its line.
        val lines = out.toString().removePrefix("\uFEFF").split("\r\n")
        assertEquals("发生日期,费用类型,商户,金额（元）,币种,状态,发票号码,备注,扩展字段", lines[0])
        // 12345 cents prints as 123.45, CLAIMED prints as 已关联报销, and quotes inside a quoted field
        // are doubled.
        assertEquals("2024-03-15,餐饮,\"Cafe, \"\"Blue\"\"\",123.45,CNY,已关联报销,INV-1,\"team\nlunch\",\"{\"\"headcount\"\":\"\"3\"\"}\"", lines[1])
        // 500 cents prints as 5.00 and the default status as 待报销. The empty invoice and note leave
        // empty columns, and {} is not quoted.
        assertEquals("2024-03-15,火车,Rail,5.00,CNY,待报销,,,{}", lines[2])
        assertEquals("", lines[3])
    }

    @Test
    fun exportPeriodsCountFromTheAsOfDay() {
        val asOf = LocalDate.of(2024, 3, 15)
        fun at(d: LocalDate) = d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val jan1 = at(LocalDate.of(2024, 1, 1))
        val dec31 = at(LocalDate.of(2023, 12, 31))
        // The first day of the as-of year lies in the first quarter, so it falls outside the as-of
        // month but inside the quarter, the year and all.
        assertEquals(listOf(false, true, true, true), listOf("month", "quarter", "year", "all").map { isInPeriod(jan1, it, asOf) })
        assertEquals(listOf(false, false, false, true), listOf("month", "quarter", "year", "all").map { isInPeriod(dec31, it, asOf) })
        // A day after the as-of day is refused even within the same quarter, so each period ends
        // at the as-of day.
        assertEquals(false, isInPeriod(at(LocalDate.of(2024, 3, 16)), "quarter", asOf))
    }
}
