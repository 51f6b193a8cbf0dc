package app.expense.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.expense.RouteUtils
import app.navigation.AppNavigation
import s0.compose

/** Shared detail widgets and the page-opening helpers that screens call as `DetailRows.x(...)`. */
object DetailRows {
    @JvmStatic fun money(cents: Long): String = MoneyFormat.money(cents)

    @JvmStatic fun row(label: String, value: String, composer: androidx.compose.runtime.Composer, changed: Int) = MoneyFormat.row(label, value, composer, changed)

    /** The app shell (ExpenseApp) under the stored theme and colour modes, whose changes go to their persisters. */
    @JvmStatic
    fun screen(viewModel: app.assistant.WorkspaceViewModel, themeMode: ThemeMode, colorMode: ColorMode, onThemeChange: j4.c_2, onColorChange: j4.c_2,
               composer: androidx.compose.runtime.Composer, changed: Int) = composer.compose {
        ExpenseApp(androidx.compose.ui.platform.LocalContext.current as com.smd.aiexpense.MainActivity, themeMode, colorMode, { onThemeChange(it) }, { onColorChange(it) })
    }

    @JvmStatic
    fun go(currentRoute: String?, stateHolder: Any?, navigation: AppNavigation, appState: State<*>?, navigatingBack: MutableState<*>, routeStack: MutableState<*>, target: String) =
        navigation.go(currentRoute, stateHolder, appState, navigatingBack, routeStack, target)

    /** A record's page the view model asks for from an editor (the record its save opens) takes the editor's place: back does not return to the saved editor. */
    @JvmStatic
    fun openDocumentRoute(currentRoute: String?, stateHolder: Any?, navigation: AppNavigation, appState: State<*>?, navigatingBack: MutableState<*>, routeStack: MutableState<*>, target: String) {
        if (currentRoute == null || !RouteUtils.isNewEntryRoute(currentRoute) || listOf("expense/", "claim/", "application/", "invoice/").none { target.startsWith(it) })
            return go(currentRoute, stateHolder, navigation, appState, navigatingBack, routeStack, target)
        navigation.back(navigatingBack, routeStack)
        go((routeStack.value as List<*>).last() as String, stateHolder, navigation, appState, navigatingBack, routeStack, target)
    }

    /**
     * The claim editor with the expense saved for it takes the place of the claim editor the expense editor was opened from
     * (and of the pages above it); the expense editor, if still open, stays on top and leaves on its own save result.
     */
    @JvmStatic
    fun openExpenseRoute(stateHolder: Any?, currentRoute: String?, navigation: AppNavigation, appState: State<*>?, navigatingBack: MutableState<*>, routeStack: MutableState<*>, target: String) {
        @Suppress("UNCHECKED_CAST") val stack = routeStack as MutableState<List<String>>
        val before = stack.value
        val from = before.indexOfLast { it == "new_claim" || it.startsWith("claim_edit/") || it.startsWith("claim_add_expense/") }
        if (from < 1) return go(currentRoute, stateHolder, navigation, appState, navigatingBack, routeStack, target)
        stack.value = before.take(from)
        go(before[from - 1], stateHolder, navigation, appState, navigatingBack, routeStack, target)
        if (from < before.lastIndex && RouteUtils.isNewEntryRoute(before.last())) stack.value = stack.value + before.last()
    }
}
