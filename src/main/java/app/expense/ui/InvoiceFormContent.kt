/*
 * Builds the invoice face-value editing panel from five string states that the caller owns and
 * reads back when the form is saved. Each field writes straight into its own MutableState, so
 * every keystroke updates the caller's state. Labels come from field keys under the INVOICE type,
 * with a default text passed alongside. The amount and tax fields are flagged numeric but stay
 * strings here. invoiceFormItem wraps the section in a titled Panel so it can sit in a lazy list.
 */
package app.expense.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.assistant.AppUiState
import app.components.EditDateField
import app.components.EditTextField
import app.labels.fieldLabel

/**
 * The date field builds its label through fieldLabel with an empty trailing argument, while the
 * text fields pass the same type, key and default text straight to EditTextField.
 */
fun invoiceFormSection(
    value: AppUiState,
    number: MutableState<String>,
    code: MutableState<String>,
    date: MutableState<String>,
    amount: MutableState<String>,
    tax: MutableState<String>,
): @Composable ColumnScope.() -> Unit = {
    EditTextField(
        value,
        "INVOICE",
        "number",
        "发票号码",
        number.value,
        { number.value = it }
    )
    EditTextField(
        value,
        "INVOICE",
        "invoiceCode",
        "发票代码（选填）",
        code.value,
        { code.value = it }
    )
    EditDateField(
        fieldLabel(
            value,
            "INVOICE",
            "date",
            "开票日期",
            ""
        ),
        date.value,
        onValueChange = { date.value = it }
    )
    EditTextField(
        value,
        "INVOICE",
        "amountCents",
        "价税合计（元）",
        amount.value,
        { amount.value = it },
        numeric = true
    )
    EditTextField(
        value,
        "INVOICE",
        "taxCents",
        "税额（元）",
        tax.value,
        { tax.value = it },
        numeric = true
    )
}

/**
 * The states are passed through to invoiceFormSection, so both the panel and any other user of
 * that section edit the same values.
 */
fun invoiceFormItem(
    value: AppUiState,
    number: MutableState<String>,
    code: MutableState<String>,
    date: MutableState<String>,
    amount: MutableState<String>,
    tax: MutableState<String>,
): @Composable LazyItemScope.() -> Unit = {
    Panel("票面信息", invoiceFormSection(value, number, code, date, amount, tax))
}
