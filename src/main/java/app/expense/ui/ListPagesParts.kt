package app.expense.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.claim.ClaimEntity
import app.claim.InvoiceEntity
import app.claim.TextStateSetterEntity
import app.web.WebBridge
import s0.compose

// Written parts that ScreenSectionContent, LazyItemContent, MemberListContent, ListItemContent, PageContent and
// PageContent2 call (not in the first commit). Plain bodies from their inputs.

/** A composable lambda as the item content that LazyListScope.item takes. */
@Suppress("UNCHECKED_CAST")
fun <S> ComposableLambda.scoped(): @Composable S.() -> Unit = this as @Composable S.() -> Unit

/** A composable lambda as the indexed row content that LazyListScope.items takes. */
@Suppress("UNCHECKED_CAST")
fun ComposableLambda.indexed(): @Composable LazyItemScope.(Int) -> Unit = this as @Composable LazyItemScope.(Int) -> Unit

// ScreenSectionContent

/** Variant 0's save: the first commit's InvoiceActionTask mode 0 (clears the picked rule, submits the text as its change). */
typealias SaveRuleAction = InvoiceActionTask

/** Variant 1's apply: marks the selection applied in [applied] and closes the picker ([open]). */
class ApplySelectionAction(private val applied: runtime.MutableState, private val open: runtime.MutableState, @Suppress("UNUSED_PARAMETER") kind: Int) : functions.Callback {
    override fun invoke(): Any? { applied.value = true; open.value = false; return Unit }
}

/** The web bridge's send: submits [text]'s value to the page. */
@Suppress("UNUSED_PARAMETER")
class BridgeAction(private val text: runtime.MutableState, second: runtime.MutableState, third: runtime.MutableState, private val bridge: WebBridge, fourth: runtime.MutableState, kind: Int) : functions.Callback {
    override fun invoke(): Any? { bridge.submit(text.value?.toString().orEmpty()); return Unit }
}

object MemberScreenLambdas {
    @JvmField val saveRuleLabel = TokenBody(3) { Text("保存规则") }
    @JvmField val applySelectionLabel = TokenBody(3) { Text("应用") }
}

object BridgeScreenLambdas {
    @JvmField val actionLabel = TokenBody(3) { Text("发送") }
}

// LazyItemContent

/** A button's tap: empties the text that [setter] holds. */
@Suppress("UNUSED_PARAMETER")
class OnTap(vm: WorkspaceViewModel, private val setter: TextStateSetterEntity, kind: Int) : () -> Unit {
    override fun invoke() = setter("")
}

object LazyItemLabels {
    @JvmField val fullWidthButtonContent = TokenBody(3) { Text("清空") }
    @JvmField val compactButtonContent = TokenBody(3) { Text("清空") }
}

object ExtraLazyItemLabels {
    @JvmField val fullWidthButtonContent = TokenBody(3) { Text("清空") }
}

// MemberListContent

/** The list's header: its title and the search text in [query]. */
@Suppress("UNUSED_PARAMETER")
class HeaderItem(query: MutableState<*>, kind: Int) : TokenBody(3, {
    Text("列表", style = MaterialTheme.typography.titleLarge)
    (query.value as? String)?.takeIf { it.isNotBlank() }?.let { Text("搜索：$it", style = MaterialTheme.typography.bodySmall) }
})

/** The count of the list's records. */
@Suppress("UNUSED_PARAMETER")
class InfoListContent(userId: Long, items: ArrayList<Any?>) : TokenBody(3, { Text("共 " + items.size + " 条", style = MaterialTheme.typography.bodySmall) })

/** The space's record counts. */
@Suppress("UNUSED_PARAMETER")
class ItemSection(state: AppUiState, kind: Int) : TokenBody(3, {
    LabelValueRow("费用", state.expenses.size.toString())
    LabelValueRow("发票", state.invoices.size.toString())
})

/** The groups' header with the count of records. */
@Suppress("UNUSED_PARAMETER")
class GroupHeader(kind: Int, items: ArrayList<Any?>) : TokenBody(3, { Text("全部（" + items.size + "）", style = MaterialTheme.typography.titleSmall) })

/** Orders the records by their text. */
@Suppress("UNUSED_PARAMETER")
class FieldComparator(kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = a.toString().compareTo(b.toString())
}

/** A record's key: its id where it has one. */
@Suppress("UNUSED_PARAMETER")
class IndexedKeyFn(kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (p1) {
        is InvoiceEntity -> p1.id
        is ClaimEntity -> p1.id
        is app.claim.ExpenseEntity -> p1.id
        else -> p1.hashCode()
    }
}

/** The row key from the sorted list (the R8-merged lambda B1.c_2). */
typealias IndexedListGetter = B1.c_2

/** One record's row; a tap hands the record to [onClick]. */
@Suppress("UNUSED_PARAMETER")
class MemberGroupItem(private val items: List<Any?>, state: AppUiState, private val onClick: (Any?) -> Any?, kind: Int) :
    Function4<LazyItemScope, Int, androidx.compose.runtime.Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: androidx.compose.runtime.Composer, changed: Int) {
        val item = items[index]
        composer.compose { TextButton({ onClick(item) }) { Text(item.toString()) } }
    }
}

// ListItemContent

/** The card's rows: each record as a line. */
@Suppress("UNUSED_PARAMETER")
class ListCardContent(items: List<*>, onAction: (Any?, Any?) -> Any?, state: s0.U_2, userId: Long, ui: AppUiState) :
    TokenBody(3, { items.forEach { Text(it.toString()) } })

// PageContent

/** An invoice page's items: its detail card, its parties, and back. */
@Suppress("UNUSED_PARAMETER")
fun LazyListScope.pageItems(
    invoice: InvoiceEntity, view: WorkspaceViewModel, editable: Boolean, saving: Boolean, onBack: () -> Unit,
    onChange: (InvoiceEntity) -> Unit, inputState: MutableState<String>, messageState: MutableState<String>,
) {
    item { InvoiceDetailContent(invoice, 1)(this, currentComposer, 0) }
    item { InvoiceDetailContent(invoice, 3)(this, currentComposer, 0) }
    if (messageState.value.isNotBlank()) item { Notice(messageState.value) }
    item { TextButton(onBack, enabled = !saving) { Text("返回") } }
}

// FormSectionsContent

/** The invoice fields' change handler: writes the typed text into its state. */
class FieldChangeHandler(private val state: MutableState<String>, @Suppress("UNUSED_PARAMETER") kind: Int) : (String) -> Unit {
    override fun invoke(text: String) { state.value = text }
}

/** TextChangeHandler for a text state (FormSectionsContent's fields). */
@Suppress("UNCHECKED_CAST")
fun TextChangeHandler(state: MutableState<String>, kind: Int): (String) -> Unit = TextChangeHandler(state as MutableState<Any?>, kind)

/** A titled section around [content] (FormSectionsContent's odd kinds). */
fun MoneyFormat.renderSection(title: String, content: (Any?, Any?, Any?) -> Unit, composer: androidx.compose.runtime.Composer) =
    composer.compose { Panel(title) { content(this, currentComposer, 0) } }
