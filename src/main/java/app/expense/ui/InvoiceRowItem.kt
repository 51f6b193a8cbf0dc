/*
 * Composes one receipt row card from a UiReceipt, formatting amount and status through
 * MoneyFormat. mode only picks the trailing RowAction variant: 3 for mode 0 and 4 for anything
 * else.
 */
package app.expense.ui

import app.assistant.UiReceipt
import app.assistant.WorkspaceViewModel
import app.cards.InvoiceRowCard
import androidx.compose.runtime.Composer
import s0.compose

// 列表中的单据行：标题、副标题、金额与状态，点击动作交给工作台视图模型。
class InvoiceRowItem(
    val item: UiReceipt,
    val viewModel: WorkspaceViewModel,
    val mode: Int,
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        (composer as Composer).compose { InvoiceRowCard(
            item.title,
            item.subtitle,
            MoneyFormat.formatMoney(item.amountCents),
            MoneyFormat.formatStatus(item.status),
            leading = null,
            trailing = RowAction(viewModel, if (mode == 0) 3 else 4),
        ) }
        return Unit
    }
}
