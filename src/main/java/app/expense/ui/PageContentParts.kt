package app.expense.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.currentComposer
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
 * Kind 1's list of the tab's server records. The page holds no records of its own: it shows the tab's empty state
 * (EmptyStateItem), which clears a set filter or creates a record through [onOpen].
 */
class FilteredListContent(
    private val tab: String, @Suppress("unused") private val api: ApiClient, @Suppress("unused") private val busy: Boolean,
    private val filter: FilterState, private val query: s0.U_2, private val onFilterChange: (Any?) -> Any?, private val onOpen: (Any?) -> Any?
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val kind = when (tab) { "applications" -> 0; "expenses" -> 1; else -> 2 }
        val filtered = filter != FilterState() || (query.value as String).isNotEmpty()
        val open = object : j4.c_2 { override fun invoke(p1: Any?): Any? = onOpen(p1) }
        val clear = object : j4.c_2 { override fun invoke(p1: Any?): Any? { onFilterChange(FilterState()); return onOpen(p1) } }
        (p1 as LazyListScope).item {
            EmptyStateItem(kind, open, clear, query, filtered).invoke(androidx.compose.foundation.lazy.a_2(this), currentComposer, 0)
        }
        return Unit
    }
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

    /** A claim's page (PageContent2): its number over the documents list. */
    constructor(state: app.assistant.AppUiState, vm: app.assistant.WorkspaceViewModel, claim: app.claim.ClaimEntity, onChange: (Any?) -> Unit, title: String, items: ArrayList<*>,
                first: s0.U_2, second: s0.U_2, busy: Boolean, a: Boolean, b: Boolean, c: Boolean) :
        this(title, claim.number, null, items)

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
