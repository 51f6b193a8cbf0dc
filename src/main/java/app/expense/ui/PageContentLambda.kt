/*
 * Holds the arguments of one of five page layouts in a shared set of untyped fields and renders
 * that layout when invoked with a composer and a changed-bits number. Each constructor fixes kind
 * and decides which value lands in which field; invoke switches on kind and casts the fields back,
 * so reading a field under the wrong kind fails its cast. Kinds 0, 2 and 3 build a PageListContent
 * and pass it to r7.a. Kind 1 lays out tabs, a search field, option and range rows and a
 * FilteredListContent list, and kind 4 emits one CommandClick entry per remaining Command.
 */
package app.expense.ui

import W2.r7
import app.net.ApiClient
import app.assistant.AppUiState
import app.expense.data.FormattedLabel
import app.expense.data.PageHost
import app.expense.data.StateIconContent
import app.expense.model.DetailState
import app.expense.model.FormState
import org.json.JSONObject

/**
 * Called with a scope, a composer that must be an s0.o_2, and a Number whose int value is tested
 * against 0x11; every branch returns Unit.
 */
class PageContentLambda : (Any?, Any?, Any?) -> Any? {
    /**
     * Set only by the constructors: 0 for the record page, 1 for the filtered list, 2 for the
     * form, 3 for the detail page, and 4 for the command buttons, which invoke reaches through its
     * else branch.
     */
    val kind: Int
    /**
     * The only field with a fixed type. Kind 1 reads its value as a non-null String search query,
     * and kind 4 reads it as a String? compared with command names; the other kinds forward it
     * unchanged.
     */
    val state: s0.U_2
    /**
     * Holds the title in kinds 0, 2 and 3, the current tab key in kind 1 and the keyboard
     * controller in kind 4. The api field, which is not shown with a comment, likewise holds an
     * ApiClient, an AppUiState or a focus manager depending on kind.
     */
    val text: Any?
    val api: Any?
    val busy: Boolean
    /**
     * Holds firstState in kinds 0, 3 and 4, onChange in kind 2 and the option list in kind 1; data
     * holds secondState, the form or the filter. Under kind 1, handler, options and target carry
     * the three callbacks, and under the other kinds they carry the host, the payload and the last
     * state or callback.
     */
    val extra: Any?
    val data: Any?
    val handler: Any?
    val options: Any?
    val target: Any?

    constructor(
        api: ApiClient,
        host: PageHost,
        form: FormState,
        launcher: c.h,
        onChange: (Any?) -> Any?,
        title: String,
        items: ArrayList<*>,
        state: s0.U_2,
        busy: Boolean
    ) {
        // Form page: the callback goes to extra and the launcher to target, so kind 2 in invoke
        // reads them back from those two fields.
        this.kind = 2
        this.api = api
        this.handler = host
        this.extra = onChange
        this.text = title
        this.data = form
        this.options = items
        this.busy = busy
        this.target = launcher
        this.state = state
    }

    constructor(
        api: ApiClient,
        host: PageHost,
        detail: DetailState,
        onChange: (Any?) -> Any?,
        title: String,
        state: s0.U_2,
        firstState: s0.U_2,
        secondState: s0.U_2,
        busy: Boolean
    ) {
        // Detail page: the DetailState sits in options and the callback in target, the reverse of
        // the form constructor's placement.
        this.kind = 3
        this.api = api
        this.options = detail
        this.handler = host
        this.busy = busy
        this.target = onChange
        this.text = title
        this.state = state
        this.extra = firstState
        this.data = secondState
    }

    constructor(
        api: ApiClient,
        host: PageHost,
        title: String,
        subtitle: String,
        record: JSONObject,
        state: s0.U_2,
        firstState: s0.U_2,
        secondState: s0.U_2,
        busy: Boolean
    ) {
        // Record page: subtitle is stored in options and the JSONObject in target.
        this.kind = 0
        this.api = api
        this.busy = busy
        this.state = state
        this.handler = host
        this.text = title
        this.options = subtitle
        this.target = record
        this.extra = firstState
        this.data = secondState
    }

    constructor(
        state: s0.U_2,
        items: List<*>,
        filter: FilterState,
        currentTab: String,
        api: AppUiState,
        busy: Boolean,
        onFilterChange: (Any?) -> Any?,
        onOpen: (Any?) -> Any?,
        onTabSelect: (Any?) -> Any?
    ) {
        // Filtered list: the three callbacks occupy handler, options and target, in the order
        // onFilterChange, onOpen, onTabSelect.
        this.kind = 1
        this.state = state
        this.extra = items
        this.data = filter
        this.text = currentTab
        this.api = api
        this.busy = busy
        this.handler = onFilterChange
        this.options = onOpen
        this.target = onTabSelect
    }

    constructor(
        state: s0.U_2,
        busy: Boolean,
        focusManager: J0.h,
        keyboardController: e1.S0_2,
        host: PageHost,
        runner: ActionRunner,
        firstState: s0.U_2,
        secondState: s0.U_2,
        thirdState: s0.U_2
    ) {
        // Command buttons: api and text are reused for the focus manager and keyboard controller,
        // which invoke casts to J0.h and e1.S0_2.
        this.kind = 4
        this.state = state
        this.busy = busy
        this.api = focusManager
        this.text = keyboardController
        this.handler = host
        this.options = runner
        this.extra = firstState
        this.data = secondState
        this.target = thirdState
    }

    /**
     * The casts back to function types are unchecked, so a value of the wrong function shape only
     * fails when it is called.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // Each remembered lambda below is rebuilt when composer.H() returns this same instance
        // (compared with ===), even if no input reported a change.
        val empty = s0.l_2.a
        when (kind) {
            0 -> {
                val composer = composerArg as s0.o_2
                val changed = (changedArg as Number).toInt()
                // Only composer.M() runs when the masked bits equal 16 and composer.y() is true.
                // For example, changed 18 gives 18 and 0x11 = 16, so the test falls to y(), while
                // changed 17 gives 17 and the body always runs.
                if ((changed and 0x11) == 16 && composer.y()) {
                    composer.M()
                } else {
                    // A padding of 20 on all four sides and a spacing built from 16 are handed to
                    // r7.a with the content lambda; kinds 2 and 3 use the same two values.
                    val padding = 20f
                    val contentPadding = Z.c0_2(padding, padding, padding, padding)
                    val spacing = Z.j_2.g(16f)
                    composer.R(2126839195)
                    // Kotlin's or does not short-circuit, so every composer.h, g and f check runs
                    // on each pass, whatever the earlier results were.
                    val apiChanged = composer.h(api as ApiClient) or composer.g(busy) or composer.f(state)
                    val pageHost = handler as PageHost
                    val hostChanged = apiChanged or composer.h(pageHost)
                    val title = text as String
                    val titleChanged = hostChanged or composer.f(title)
                    val subtitle = options as String
                    // A fresh PageListContent is built when any of api, busy, state, host, title,
                    // subtitle, record or firstState reports a change.
                    val invalid = titleChanged or composer.f(subtitle) or composer.h(target as JSONObject) or
                        composer.f(extra as s0.U_2)
                    var remembered = composer.H()
                    if (invalid || remembered === empty) {
                        // The argument order differs from the fields: subtitle is passed before
                        // title, and data (secondState) before extra (firstState).
                        remembered = PageListContent(
                            api as ApiClient,
                            pageHost,
                            subtitle,
                            title,
                            target as JSONObject,
                            state,
                            data as s0.U_2,
                            extra as s0.U_2,
                            busy
                        )
                        composer.b0(remembered)
                    }
                    val content = remembered as (Any?) -> Any?
                    composer.p(false)
                    // The same r7.a call, with the same trailing constants, closes kinds 0, 1, 2
                    // and 3; only the content lambda varies.
                    r7.a(null, null, contentPadding, false, spacing, null, null, false, content, composer, 24960, 235)
                }
                return Unit
            }
            1 -> {
                val composer = composerArg as s0.o_2
                val changed = (changedArg as Number).toInt()
                // This is the inverse of kind 0's skip test, so composer.M() is reached only
                // through the fall-through below.
                if ((changed and 0x11) != 16 || !composer.y()) {
                    val modifier = E0.l_2.a
                    val padding = 20f
                    val tabsModifier = androidx.compose.foundation.layout.b_2.j(modifier, padding, 0.0f, 2)
                    val gap = 8f
                    val arrangement = Z.j_2.g(gap)
                    val alignment = E0.b_2.S
                    val tabsPolicy = Z.g0_2.b(arrangement, alignment, composer, 6)
                    val tabsHash = composer.P
                    val tabsLocals = composer.m()
                    val tabsMaterialized = E0.a_2.d(tabsModifier, composer)
                    val tabsFactory = d1.j_2.b
                    // Row of page tabs
                    composer.V()
                    if (composer.O) {
                        composer.l(tabsFactory)
                    } else {
                        composer.e0()
                    }
                    s0.d_2.R(d1.j_2.f, tabsPolicy, composer)
                    s0.d_2.R(d1.j_2.e, tabsLocals, composer)
                    val tabsSetHash = d1.j_2.g
                    if (composer.O || composer.H() != tabsHash) {
                        A.f_2.s(tabsHash, composer, tabsHash, tabsSetHash)
                    }
                    s0.d_2.R(d1.j_2.d, tabsMaterialized, composer)
                    composer.R(-1735853182)
                    val currentTab = text as String
                    val onFilterChange = handler as (Any?) -> Any?
                    for ((key, title) in listOf(
                        Pair("expenses", "\u8d39\u7528"),
                        Pair("claims", "\u62a5\u9500\u5355"),
                        Pair("applications", "\u7533\u8bf7\u5355")
                    )) {
                        // With currentTab "claims", only the second pair is selected; a key that
                        // matches none of the three leaves every tab unselected.
                        val selected = key == currentTab
                        composer.R(1379485949)
                        val filterChanged = composer.f(onFilterChange)
                        val onTabSelect = target as (Any?) -> Any?
                        val invalid = filterChanged or composer.f(onTabSelect) or composer.f(key)
                        var remembered = composer.H()
                        if (invalid || remembered === empty) {
                            // The trailing 6 distinguishes this use of SelectOptionAction from the
                            // option chips' use, which passes 7 together with the filter.
                            remembered = SelectOptionAction(onFilterChange, onTabSelect, key, 6)
                            composer.b0(remembered)
                        }
                        val onClick = remembered as () -> Any?
                        composer.p(false)
                        // Receives the selected flag first and the remembered click second; the
                        // label is the pair's title, wrapped in LabelText with 3.
                        p0.J_2.a(
                            selected, onClick, A0.i_2.b(786714627, LabelText(title, 3), composer), null, false, null,
                            null, null, null, null, null, null, composer, 384, 0, 4088
                        )
                    }
                    composer.p(false)
                    composer.p(true)
                    // The query must be a non-null String; a null value fails this cast.
                    val query = state.value as String
                    val fullWidth = androidx.compose.foundation.layout.c_2.b(modifier, 1.0f)
                    val listGap = 10f
                    val fieldModifier = androidx.compose.foundation.layout.b_2.i(fullWidth, padding, listGap)
                    composer.R(1213251266)
                    val stateChanged = composer.f(state)
                    var rememberedSetter = composer.H()
                    if (stateChanged || rememberedSetter === empty) {
                        // The setter is kept across passes and rebuilt only when state itself
                        // reports a change, not when its value changes.
                        rememberedSetter = StateSetter(state, 29)
                        composer.b0(rememberedSetter)
                    }
                    val onValueChange = rememberedSetter as (Any?) -> Any?
                    composer.p(false)
                    // The field gets the query, the setter, the search label and icon from
                    // PageSingletons, and a StateIconContent built on the same state.
                    p0.k1_2.a(
                        query, onValueChange, fieldModifier, false, false, null, PageSingletons.searchLabel, null,
                        PageSingletons.searchIcon, A0.i_2.b(-368296112, StateIconContent(state, 9), composer), null,
                        null, null, false, null, null, null, true, 0, 0, null, null, null, composer, 907542912,
                        12582912, 0, 8256696
                    )
                    composer.R(1213260621)
                    // The list and the filter are read before the condition because the option
                    // loop and the range and list sections below all reuse filter.
                    val optionList = extra as List<*>
                    val size = optionList.size
                    val filter = data as FilterState
                    val selection = filter.selection
                    // Option chips are shown when there is a choice or a selection to clear
                    if (size > 1 || selection != null) {
                        val optionsModifier = androidx.compose.foundation.layout.b_2.j(
                            W2.l6.a(W2.l6.b(composer)), padding, 0.0f, 2
                        )
                        val optionsPolicy = Z.g0_2.b(Z.j_2.g(gap), alignment, composer, 6)
                        val optionsHash = composer.P
                        val optionsLocals = composer.m()
                        val optionsMaterialized = E0.a_2.d(optionsModifier, composer)
                        val optionsFactory = d1.j_2.b
                        composer.V()
                        if (composer.O) {
                            composer.l(optionsFactory)
                        } else {
                            composer.e0()
                        }
                        s0.d_2.R(d1.j_2.f, optionsPolicy, composer)
                        s0.d_2.R(d1.j_2.e, optionsLocals, composer)
                        val optionsSetHash = d1.j_2.g
                        if (composer.O || composer.H() != optionsHash) {
                            A.f_2.s(optionsHash, composer, optionsHash, optionsSetHash)
                        }
                        s0.d_2.R(d1.j_2.d, optionsMaterialized, composer)
                        // With selection null, the first chip shows as selected. An empty list
                        // with a selection still shows that first chip, now unselected, and no
                        // option chips.
                        val noneSelected = selection == null
                        composer.R(-1735832484)
                        val allChanged = composer.f(onFilterChange) or composer.f(filter)
                        var rememberedAll = composer.H()
                        if (allChanged || rememberedAll === empty) {
                            rememberedAll = FilterAction(onFilterChange, filter, 0)
                            composer.b0(rememberedAll)
                        }
                        val onAll = rememberedAll as () -> Any?
                        composer.p(false)
                        p0.J_2.a(
                            noneSelected, onAll, PageSingletons.allLabel, null, false, null, null, null, null, null,
                            null, null, composer, 384, 0, 4088
                        )
                        composer.R(-1735829843)
                        // Elements are cast to String as they are iterated, so the list must hold
                        // only strings.
                        for (option in optionList as List<String>) {
                            // Compared by equality, so with options a and b and selection b, only
                            // b is marked. A duplicated option would mark each copy.
                            val isSelected = selection == option
                            composer.R(1379509462)
                            val optionChanged = composer.f(onFilterChange) or composer.f(filter) or composer.f(option)
                            var rememberedOption = composer.H()
                            if (optionChanged || rememberedOption === empty) {
                                rememberedOption = SelectOptionAction(onFilterChange, filter, option, 7)
                                composer.b0(rememberedOption)
                            }
                            val onOption = rememberedOption as () -> Any?
                            composer.p(false)
                            p0.J_2.a(
                                isSelected, onOption, A0.i_2.b(-164472363, LabelText(option, 4), composer), null,
                                false, null, null, null, null, null, null, null, composer, 384, 0, 4088
                            )
                        }
                        composer.p(false)
                        composer.p(true)
                    }
                    composer.p(false)
                    composer.R(1213277617)
                    // start and end are checked independently; either one alone opens the row with
                    // just its own chip.
                    val start = filter.start
                    val end = filter.end
                    // The AppUiState is needed only to format the start label and as a change key
                    // for the list below.
                    val client = api as AppUiState
                    // Range chips, each one clears its bound
                    if (start != null || end != null) {
                        val rangeModifier = androidx.compose.foundation.layout.b_2.i(
                            W2.l6.a(W2.l6.b(composer)), padding, 6f
                        )
                        val rangePolicy = Z.g0_2.b(Z.j_2.g(gap), alignment, composer, 6)
                        val rangeHash = composer.P
                        val rangeLocals = composer.m()
                        val rangeMaterialized = E0.a_2.d(rangeModifier, composer)
                        val rangeFactory = d1.j_2.b
                        composer.V()
                        if (composer.O) {
                            composer.l(rangeFactory)
                        } else {
                            composer.e0()
                        }
                        s0.d_2.R(d1.j_2.f, rangePolicy, composer)
                        s0.d_2.R(d1.j_2.e, rangeLocals, composer)
                        val rangeSetHash = d1.j_2.g
                        if (composer.O || composer.H() != rangeHash) {
                            A.f_2.s(rangeHash, composer, rangeHash, rangeSetHash)
                        }
                        s0.d_2.R(d1.j_2.d, rangeMaterialized, composer)
                        composer.R(-1735815849)
                        // Each range chip gets its own FilterAction, numbered 1 for start and 2
                        // for end, keyed on the callback and the filter.
                        if (start != null) {
                            composer.R(1379522845)
                            val startChanged = composer.f(onFilterChange) or composer.f(filter)
                            var rememberedStart = composer.H()
                            if (startChanged || rememberedStart === empty) {
                                rememberedStart = FilterAction(onFilterChange, filter, 1)
                                composer.b0(rememberedStart)
                            }
                            val onClearStart = rememberedStart as () -> Any?
                            composer.p(false)
                            // The start label is built with FormattedLabel and the ui state. The
                            // end label below uses LabelText with the raw value.
                            p0.J_2.b(
                                onClearStart, A0.i_2.b(1344794088, FormattedLabel(3, client, start), composer), null,
                                false, null, null, PageSingletons.startIcon, null, null, null, null, null, composer,
                                12583302, 0
                            )
                        }
                        composer.p(false)
                        composer.R(-1735808817)
                        if (end != null) {
                            composer.R(1379529883)
                            val endChanged = composer.f(onFilterChange) or composer.f(filter)
                            var rememberedEnd = composer.H()
                            if (endChanged || rememberedEnd === empty) {
                                rememberedEnd = FilterAction(onFilterChange, filter, 2)
                                composer.b0(rememberedEnd)
                            }
                            val onClearEnd = rememberedEnd as () -> Any?
                            composer.p(false)
                            p0.J_2.b(
                                onClearEnd, A0.i_2.b(1030482207, LabelText(end, 5), composer), null, false, null,
                                null, PageSingletons.endIcon, null, null, null, null, null, composer, 12583302, 0
                            )
                        }
                        composer.p(false)
                        composer.p(true)
                    }
                    composer.p(false)
                    // Same four-sided 20 padding as the other kinds, but the spacing is built from
                    // 10, matching the search field's vertical gap.
                    val contentPadding = Z.c0_2(padding, padding, padding, padding)
                    val spacing = Z.j_2.g(listGap)
                    composer.R(1213303659)
                    val tabChanged = composer.f(currentTab)
                    // The list is rebuilt on a change to the ui state, tab, query state, filter,
                    // busy flag, onFilterChange or onOpen; onTabSelect is not among them.
                    val invalid = composer.h(client) or tabChanged or composer.f(state) or composer.f(filter) or
                        composer.g(busy) or composer.f(onFilterChange) or composer.f(options as (Any?) -> Any?)
                    var rememberedContent = composer.H()
                    if (invalid || rememberedContent === empty) {
                        // The fields are cast again here rather than reused from locals, so the
                        // arguments are currentTab, the ui state, busy, filter, state,
                        // onFilterChange and onOpen.
                        rememberedContent = FilteredListContent(
                            text as String,
                            api as AppUiState,
                            busy,
                            filter,
                            state,
                            handler as (Any?) -> Any?,
                            options as (Any?) -> Any?
                        )
                        composer.b0(rememberedContent)
                    }
                    val content = rememberedContent as (Any?) -> Any?
                    composer.p(false)
                    r7.a(null, null, contentPadding, false, spacing, null, null, false, content, composer, 24960, 235)
                    return Unit
                }
                composer.M()
                return Unit
            }
            2 -> {
                val composer = composerArg as s0.o_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.y()) {
                    composer.M()
                } else {
                    val padding = 20f
                    val contentPadding = Z.c0_2(padding, padding, padding, padding)
                    val spacing = Z.j_2.g(16f)
                    composer.R(-1467369109)
                    val apiChanged = composer.h(api as ApiClient)
                    val pageHost = handler as PageHost
                    val hostChanged = apiChanged or composer.h(pageHost) or composer.f(extra as (Any?) -> Any?)
                    val title = text as String
                    val titleChanged = hostChanged or composer.f(title)
                    val form = data as FormState
                    val formChanged = titleChanged or composer.f(form)
                    val items = options as ArrayList<*>
                    // The items list and the launcher are compared with composer.h, while the
                    // callback, title and form go through composer.f.
                    val invalid = formChanged or composer.h(items) or composer.g(busy) or composer.h(target as c.h)
                    var remembered = composer.H()
                    if (invalid || remembered === empty) {
                        // The callback is read from extra and the launcher from target, matching
                        // the form constructor's placement.
                        remembered = PageListContent(
                            api as ApiClient,
                            pageHost,
                            form,
                            target as c.h,
                            extra as (Any?) -> Any?,
                            title,
                            items,
                            state,
                            busy
                        )
                        composer.b0(remembered)
                    }
                    val content = remembered as (Any?) -> Any?
                    composer.p(false)
                    r7.a(null, null, contentPadding, false, spacing, null, null, false, content, composer, 24960, 235)
                }
                return Unit
            }
            3 -> {
                val composer = composerArg as s0.o_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.y()) {
                    composer.M()
                } else {
                    val padding = 20f
                    val contentPadding = Z.c0_2(padding, padding, padding, padding)
                    val spacing = Z.j_2.g(16f)
                    composer.R(-1858839160)
                    val apiChanged = composer.h(api as ApiClient)
                    val detail = options as DetailState
                    // The keys are api, detail, host, busy, the callback in target and the title;
                    // the two states in extra and data are passed along but not compared.
                    val detailChanged = apiChanged or composer.f(detail)
                    val pageHost = handler as PageHost
                    val hostChanged = detailChanged or composer.h(pageHost) or composer.g(busy) or
                        composer.f(target as (Any?) -> Any?)
                    val title = text as String
                    val invalid = hostChanged or composer.f(title)
                    var remembered = composer.H()
                    if (invalid || remembered === empty) {
                        remembered = PageListContent(
                            api as ApiClient,
                            pageHost,
                            detail,
                            target as (Any?) -> Any?,
                            title,
                            state,
                            extra as s0.U_2,
                            data as s0.U_2,
                            busy
                        )
                        composer.b0(remembered)
                    }
                    val content = remembered as (Any?) -> Any?
                    composer.p(false)
                    r7.a(null, null, contentPadding, false, spacing, null, null, false, content, composer, 24960, 235)
                }
                return Unit
            }
            else -> {
                val composer = composerArg as s0.o_2
                val changed = (changedArg as Number).toInt()
                // Here the inverted skip test guards the button loop, and composer.M() follows
                // only when both skip conditions hold.
                if ((changed and 0x11) != 16 || !composer.y()) {
                    // Every command except RESET and the one currently active
                    val commands = ArrayList<Command>()
                    val currentState = state
                    for (command in Command.entries) {
                        if (command != Command.RESET) {
                            // A name never equals a null value, so if state holds null, only RESET
                            // is left out. If it holds an entry's name, that entry is dropped too.
                            if (command.name != currentState.value as String?) {
                                commands.add(command)
                            }
                        }
                    }
                    // The list is rebuilt from Command.entries on every pass, so the buttons
                    // follow the current state value without any remembered list.
                    for (command in commands) {
                        composer.R(2099235783)
                        val isBusy = busy
                        val busyChanged = composer.g(isBusy)
                        val focusManager = api as J0.h
                        val focusChanged = busyChanged or composer.h(focusManager)
                        val keyboardController = text as e1.S0_2
                        val keyboardChanged = focusChanged or composer.f(keyboardController) or composer.f(currentState)
                        val pageHost = handler as PageHost
                        val hostChanged = keyboardChanged or composer.h(pageHost)
                        val runner = options as ActionRunner
                        // Each command has its own remembered CommandClick, rebuilt when busy,
                        // focus, keyboard, current state, host, runner or the command itself
                        // reports a change.
                        val invalid = hostChanged or composer.h(runner) or composer.f(command)
                        var remembered = composer.H()
                        if (invalid || remembered === empty) {
                            remembered = CommandClick(
                                command,
                                isBusy,
                                focusManager,
                                keyboardController,
                                pageHost,
                                runner,
                                currentState,
                                extra as s0.U_2,
                                data as s0.U_2,
                                target as s0.U_2
                            )
                            composer.b0(remembered)
                        }
                        val onClick = remembered as () -> Any?
                        composer.p(false)
                        // Receives !isBusy as its third argument, so that value flips with busy;
                        // the label is CommandLabel with 4 and the command.
                        p0.x0_2.h(
                            onClick, null, !isBusy, null, null, null, null,
                            androidx.compose.foundation.layout.b_2.a(8f, 0.0f, 2), null,
                            A0.i_2.b(-1803465103, CommandLabel(4, command), composer), composer, 817889280, 378
                        )
                    }
                    return Unit
                }
                composer.M()
                return Unit
            }
        }
    }
}
