/*
 * Renders groups of three text fields for the application, claim and invoice-party parts of a
 * form, either bare or inside a titled section. The second argument must be a Composer, and the
 * first and third are not used. Wrapper kinds build a new instance of the same class with the
 * matching even kind and hand it to MoneyFormat.renderSection as content. Because of this, one set
 * of three MutableState holders serves both levels.
 */
package app.expense.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.assistant.AppUiState
import app.expense.renderTextField

internal class FormSectionsContent(
    private val state: AppUiState,
    private val firstField: MutableState<String>,
    private val secondField: MutableState<String>,
    private val thirdField: MutableState<String>,
    private val kind: Int,
) : (Any?, Any?, Any?) -> Unit {
    // Even kinds render the panel fields, odd kinds wrap the preceding kind in a titled section.
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Unit = (p2 as Composer).let { composer -> when (kind) {
        0 -> applicationFields(composer)
        1 -> MoneyFormat.renderSection(
            title = "申请信息",
            content = FormSectionsContent(state, firstField, secondField, thirdField, 0),
            composer = composer,
        )
        2 -> claimFields(composer)
        3 -> MoneyFormat.renderSection(
            title = "报销信息",
            content = FormSectionsContent(state, firstField, secondField, thirdField, 2),
            composer = composer,
        )
        // Any kind above 4 or below 0 reaches the else branch and renders the titled invoice-party
        // section.
        4 -> invoiceFields(composer)
        else -> MoneyFormat.renderSection(
            title = "购销方",
            content = FormSectionsContent(state, firstField, secondField, thirdField, 4),
            composer = composer,
        )
    } }

    /**
     * Each field shows its holder's current value, and reading that value during composition makes
     * the field recompose when the holder changes; the handler writes edits back to the same
     * holder.
     */
    private fun applicationFields(composer: Composer) {
        renderTextField(state, "APPLICATION", "title", "申请标题", firstField.value, TextChangeHandler(firstField, 9), null, false, 1, composer, 0, 0)
        renderTextField(state, "APPLICATION", "reason", "申请事由", secondField.value, TextChangeHandler(secondField, 10), null, false, 2, composer, 0, 0)
        renderTextField(state, "APPLICATION", "department", "所属部门", thirdField.value, TextChangeHandler(thirdField, 11), null, false, 1, composer, 0, 0)
    }

    private fun claimFields(composer: Composer) {
        renderTextField(state, "CLAIM", "title", "报销标题", firstField.value, TextChangeHandler(firstField, 17), null, false, 1, composer, 0, 0)
        renderTextField(state, "CLAIM", "purpose", "业务事由", secondField.value, TextChangeHandler(secondField, 18), null, false, 2, composer, 0, 0)
        renderTextField(state, "CLAIM", "payee", "收款人", thirdField.value, TextChangeHandler(thirdField, 19), null, false, 1, composer, 0, 0)
    }

    /**
     * Invoice fields use FieldChangeHandler rather than TextChangeHandler, and they pass 1 in the
     * slot where the reason and purpose fields pass 2.
     */
    private fun invoiceFields(composer: Composer) {
        renderTextField(state, "INVOICE", "seller", "销售方", firstField.value, FieldChangeHandler(firstField, 10), null, false, 1, composer, 0, 0)
        renderTextField(state, "INVOICE", "buyer", "购买方", secondField.value, FieldChangeHandler(secondField, 11), null, false, 1, composer, 0, 0)
        renderTextField(state, "INVOICE", "buyerTaxNo", "购买方税号", thirdField.value, FieldChangeHandler(thirdField, 12), null, false, 1, composer, 0, 0)
    }
}
