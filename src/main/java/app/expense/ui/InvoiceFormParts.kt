package app.expense.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.claim.InvoiceEntity
import app.claim.InvoiceType
import app.expense.SelectField
import app.expense.sourceLabel
import app.labels.fieldLabel
import s0.compose
import s0.wrap

// Names the invoice editor's list (DocumentLazyColumn) and its version prompt (ConfirmedActionItem) call and that
// exist nowhere, written from their calls. The twelve field states are the editor's (ExpenseForms.InvoiceEditor), in
// DocumentLazyColumn's order: number, code, type, type code, amount, tax, date, seller, buyer, buyer tax number, check
// code, fields JSON.

/** The invoice's version, as the version prompt names it (showReviewEntry's third slot). */
val InvoiceEntity.selection: Long get() = version

/** Kind 6: where the invoice came from and its verification state, above the form. */
@Composable
@Suppress("UNUSED_PARAMETER")
fun ItemSection(invoice: InvoiceEntity, kind: Int) =
    Text("来源：" + sourceLabel(invoice.source) + " · " + invoice.verificationMessage, style = MaterialTheme.typography.bodySmall)

/** Mode 1: the face of the invoice (number, code, date, amount, tax), the first commit's 票面信息 item. */
@Composable
@Suppress("UNUSED_PARAMETER")
fun LazyItemScope.PartySection(
    state: AppUiState, applicantState: MutableState<String>, reasonState: MutableState<String>, partyState: MutableState<String>,
    remarkState: MutableState<String>, itemState: MutableState<String>, mode: Int,
) = invoiceFormItem(state, applicantState, reasonState, partyState, remarkState, itemState).invoke(this)

/** Kind 1: the original the invoice was read from, opened in the preview. */
@Composable
@Suppress("UNUSED_PARAMETER")
fun RemarkSection(vm: WorkspaceViewModel, invoice: InvoiceEntity, kind: Int) =
    TextButton({ vm.openOriginal(invoice.sourceUri) }) { Text("查看原件") }

/** DescriptionSection kinds 7 (the invoice type, stored by its code) and 8 (the invoices' custom fields, in the fields JSON). */
@Composable
fun InvoiceDescription(state: AppUiState, field: MutableState<Any?>, kind: Int) {
    if (kind == 8) return DescriptionSection(state, field, 8)
    val types = InvoiceType.entries.map { it.name }
    SelectField(0, { label -> field.value = types.firstOrNull { MoneyFormat.formatInvoiceType(it) == label } ?: label },
        fieldLabel(state, "INVOICE", "type", "发票类型", ""), MoneyFormat.formatInvoiceType(field.value as String? ?: ""),
        types.map { MoneyFormat.formatInvoiceType(it) }, currentComposer.wrap())
}

/** The verification aids of an invoice (type code and check code), as ExpenseEditorContent.kt's InvoiceEditor shows them. */
@Composable
fun InvoiceVerificationAids(state: AppUiState, typeCode: MutableState<String>, checkCode: MutableState<String>) = Panel("验真辅助信息") {
    DynamicFormField(state, "INVOICE", "typeCode", "生态发票类型编码（如已识别）", typeCode.value, { typeCode.value = it })
    DynamicFormField(state, "INVOICE", "checkCode", "校验码（选填）", checkCode.value, { checkCode.value = it })
}

/** The version prompt in the form ConfirmedActionItem is called by DocumentLazyColumn: built and shown as this item's body. */
@Composable
fun LazyItemScope.ConfirmedActionItem(
    state: AppUiState, documentId: Long?, document: InvoiceEntity, validation: WorkspaceViewModel, label: String,
    applicantState: MutableState<String>, reasonState: MutableState<String>, descriptionState: MutableState<String>,
    amountState: MutableState<String>, remarkState: MutableState<String>, itemState: MutableState<String>,
    partyState: MutableState<String>, contactState: MutableState<String>, taxState: MutableState<String>,
    totalState: MutableState<String>, noteState: MutableState<String>, customFieldsState: MutableState<String>, tag: String,
) {
    ConfirmedItemBody(
        state, documentId, document, validation, label, applicantState, reasonState, descriptionState, amountState, remarkState,
        itemState, partyState, contactState, taxState, totalState, noteState, customFieldsState, tag,
    ).invoke(this, currentComposer, 0)
}

/** The class itself, where the function above has its name and shape. */
private typealias ConfirmedItemBody = ConfirmedActionItem
