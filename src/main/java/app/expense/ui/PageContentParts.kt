package app.expense.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.MutableState
import app.assistant.AppUiState
import app.claim2.resolveTypeName
import app.expense.data.PageHost
import app.expense.model.DetailState
import app.expense.model.FormState
import app.net.ApiClient
import org.json.JSONObject

// Written parts that PageContentLambda.kt calls (not in the first commit).

/** The list page's filter (kind 1): the chosen option chip, and the date range's bounds (each may be unset). */
data class FilterState(@JvmField val selection: String? = null, @JvmField val start: String? = null, @JvmField val end: String? = null)

/** A filter chip's action: 0 the All chip (no option), 1 and 2 clear the range's start or end; the new filter goes to [onFilterChange]. */
class FilterAction(private val onFilterChange: (Any?) -> Any?, private val filter: FilterState, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = onFilterChange(
        when (kind) {
            0 -> filter.copy(selection = null)
            1 -> filter.copy(start = null)
            else -> filter.copy(end = null)
        }
    )
}

/** A tab's or chip's label (kinds 3, 4, 5). */
class LabelText(text: Any?, @Suppress("UNUSED_PARAMETER") kind: Int) : TokenBody(2, { Text(text.toString()) })

/** The list page's fixed slots: the search field's label and icon, the All chip's label, the range chips' icons. */
object PageSingletons {
    @JvmField val searchLabel = TokenBody(2) { Text("搜索") }
    @JvmField val searchIcon = TokenBody(2) { Icon(Icons.Filled.Search, null) }
    @JvmField val allLabel = TokenBody(2) { Text("全部") }
    @JvmField val startIcon = TokenBody(2) { Icon(Icons.Filled.Close, "清除开始日期") }
    @JvmField val endIcon = TokenBody(2) { Icon(Icons.Filled.Close, "清除结束日期") }
}

/**
 * Kind 1's list: the tab's records in the app's state (ListContent's documentListContent), found by the query and the
 * chosen chip (a period, a status or a category), after a first row that creates a record of the tab's kind
 * (NewItemAction). Rows and create actions hand their route to [onOpen]; an empty state that clears its filter also
 * hands [onFilterChange] an empty filter.
 */
class FilteredListContent(
    private val tab: String, private val state: AppUiState, @Suppress("unused") private val busy: Boolean,
    private val filter: FilterState, private val query: s0.U_2, private val onFilterChange: (Any?) -> Any?, private val onOpen: (Any?) -> Any?
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        val scope = p1 as LazyListScope
        val open = object : j4.c_2 { override fun invoke(p1: Any?): Any? = onOpen(p1) }
        val create = NewItemAction(when (tab) { "expenses" -> 1; "claims" -> 2; else -> 0 }, open, open, query, false)
        scope.item { TextButton(create::invoke) { Text("新建") } }
        val selection = filter.selection
        val period = documentPeriods.firstOrNull { MoneyFormat.formatPeriod(it) == selection }
        val status = ReimbursementParts.statusLabels.entries.firstOrNull { it.value == selection }?.key
        val category = if (period == null && status == null) state.expenses.firstOrNull { resolveTypeName(state, it.category) == selection }?.category else null
        scope.documentListContent(tab, state, false, DocumentFilter(status, category, period), query as MutableState<String>, { onOpen(it) }) { route ->
            if (route == tab) onFilterChange(FilterState())
            onOpen(route)
        }
        return Unit
    }
}

/** The periods the expense tab's chips offer (the All chip is the fourth). */
internal val documentPeriods = listOf("month", "quarter", "year")

/** Kind 1's option chips for [tab]: for expenses the periods, then the categories and statuses of the records; else the statuses. */
fun documentOptions(tab: String, state: AppUiState): List<String> {
    val statuses = when (tab) {
        "expenses" -> state.expenses.map { it.status }
        "claims" -> state.claims.map { it.status }
        else -> state.applications.map { it.status }
    }.distinct().map { ReimbursementParts.statusLabels[it] ?: it }
    return if (tab == "expenses") documentPeriods.map { MoneyFormat.formatPeriod(it)!! } + state.expenses.map { resolveTypeName(state, it.category) }.distinct() + statuses
    else statuses
}

/** The server pages' bodies: kind 0 a record (its fields), kind 2 a form (its items), kind 3 a detail. */
class PageListContent private constructor(private val title: String, private val subtitle: String, private val record: JSONObject?, private val items: List<*>) :
    (Any?) -> Any? {
    constructor(api: ApiClient, host: PageHost, subtitle: String, title: String, record: JSONObject, state: s0.U_2, first: s0.U_2, second: s0.U_2, busy: Boolean) :
        this(title, subtitle, record, emptyList<Any?>())

    constructor(api: ApiClient, host: PageHost, form: FormState, launcher: c.h, onChange: (Any?) -> Any?, title: String, items: ArrayList<*>, state: s0.U_2, busy: Boolean) :
        this(title, "", form.record, items)

    /** ContentLambda kind 0's list (its state's records are not read). */
    constructor(state: AuthUiState, onOpenFile: Function1<*, *>, metrics: DashboardMetrics, onCaptureNewWindow: Function1<*, *>) :
        this("", "", null, emptyList<Any?>())

    constructor(api: ApiClient, host: PageHost, detail: DetailState, onChange: (Any?) -> Any?, title: String, state: s0.U_2, first: s0.U_2, second: s0.U_2, busy: Boolean) :
        this(title, "", detail.record, emptyList<Any?>())

    override fun invoke(p1: Any?): Any? {
        val scope = p1 as LazyListScope
        scope.item { Text(title, style = MaterialTheme.typography.titleLarge) }
        if (subtitle.isNotEmpty()) scope.item { Text(subtitle, style = MaterialTheme.typography.bodyMedium) }
        record?.keys()?.asSequence()?.toList()?.forEach { key -> scope.item { LabelValueRow(key, record.opt(key).toString()) } }
        items.forEach { item -> scope.item { Text(item.toString()) } }
        return Unit
    }
}

/** The command page's commands (kind 4); RESET has no button. */
enum class Command { SYNC, PULL, RESET }

/** Runs a command of the command page. */
fun interface ActionRunner {
    fun run(command: Command)
}

/** A command button's click: clears focus and the keyboard, marks [command] current in [current] and runs it. */
class CommandClick(
    private val command: Command, private val busy: Boolean, private val focusManager: J0.h, private val keyboard: e1.S0_2,
    @Suppress("unused") private val host: PageHost, private val runner: ActionRunner, private val current: s0.U_2,
    @Suppress("unused") private val first: s0.U_2, @Suppress("unused") private val second: s0.U_2, @Suppress("unused") private val third: s0.U_2
) : () -> Any? {
    override fun invoke(): Any? {
        if (busy) return Unit
        focusManager.clearFocus()
        keyboard.hide()
        current.value = command.name
        runner.run(command)
        return Unit
    }
}

/** A command button's label (kind 4). */
class CommandLabel(@Suppress("UNUSED_PARAMETER") kind: Int, command: Command) : TokenBody(3, {
    Text(when (command) { Command.SYNC -> "同步"; Command.PULL -> "拉取"; Command.RESET -> "重置" })
})
