/*
 * Builds the app's top level and the pieces its shell draws. ExpenseApp mirrors the view model's
 * state, keeps a route stack whose last entry is the shown page, holds filters and messages that
 * outlive single pages, and by auth state shows the restoring screen, the sign-in panel or a
 * scaffold around ApprovalPageContent. PageHostContent, BottomBarContent and MessageContent are
 * composable function objects drawing one page, the floating tab bar and the footer message from
 * those same states.
 */
package app.expense.ui

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountBalanceWallet
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.FactCheck
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.SmartToy
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.assistant.AppUiState
import app.assistant.AuthState
import app.assistant.ThemeHost
import app.assistant.WorkspaceViewModel
import app.claim.EditSessionEntity
import app.expense.pages.PageCatalog
import app.navigation.AppNavigation
import app.navigation.RouteNavigator
import app.update.InstallController
import app.update.UpdateStatus
import com.smd.aiexpense.MainActivity
import kotlinx.coroutines.CoroutineScope
import s0.compose
import s0.wrap

/**
 * Each alias is the same type under a second name, not a wrapper.
 */
typealias AppNavigator = RouteNavigator
typealias ExpenseTheme = ThemeSettings
typealias ApprovalActionHandler = DocumentImporter
typealias ApprovalConfig = app.claim2.EnterpriseConfiguration
typealias MessageLevel = app.theme.Tone

/**
 * The app's top level (MainActivity's content): the page stack starting at "home", the filters and
 * states the pages share, the stored appearance, and the scaffold whose body is [ApprovalPageContent].
 */
@Composable
fun ExpenseApp(activity: MainActivity, themeMode: ThemeMode, colorMode: ColorMode, onThemeChange: (ThemeMode) -> Unit, onColorChange: (ColorMode) -> Unit) {
    val viewModel = activity.viewModelLazy.value
    // Seeded from the current state so the first frame has data before collection starts.
    val appState = remember { mutableStateOf(viewModel.state.value) }
    // Keyed on the view model, so collection restarts only if a different instance arrives.
    LaunchedEffect(viewModel) { viewModel.state.collect { appState.value = it } }
    // Starts as the single route "home"; pushing and popping replace the list value.
    val routeStack = remember { mutableStateOf(listOf("home")) }
    // Built once, with the stack's list as it was on first composition.
    val navigation = remember { AppNavigation(routeStack.value) }
    val navigator = remember { RouteNavigator(navigation) }
    // Shared with back, the navigator, PageCatalog and the route effect, so they all see the same
    // direction flag.
    val navigatingBack = remember { mutableStateOf(false) }
    // The three filters live here rather than in a page, so their text survives page changes.
    val expenseFilter = remember { mutableStateOf("") }
    val claimFilter = remember { mutableStateOf("") }
    val invoiceFilter = remember { mutableStateOf("") }
    val pendingInvoicePath = remember { mutableStateOf("") }
    val saveableStateHolder = rememberSaveableStateHolder()
    // Rebuilt only when the saveable holder changes; PageHostContent casts pageCatalog.stateHolder
    // back to this wrapper type.
    val stateHolder = remember(saveableStateHolder) { B0.HolderRef(saveableStateHolder) }
    // The update manifest's address is a setting (none by default).
    val updateController = remember { InstallController(activity.applicationContext, activity.getSharedPreferences("update", Context.MODE_PRIVATE).getString("manifest_url", "").orEmpty()) }
    // The controller's own state object, so status changes recompose its readers directly.
    val updateStatus: MutableState<UpdateStatus> = updateController.state
    val approvalConfig = remember { mutableStateOf<ApprovalConfig?>(null) }
    val draftMessage = remember { mutableStateOf<String?>(null) }
    // Keyed on the message, so an equal message arriving twice in a row does not rerun the copy.
    LaunchedEffect(appState.value.message) { draftMessage.value = appState.value.message }
    // The footer message goes after its pause (DelayedStateClear).
    LaunchedEffect(draftMessage.value) { DelayedStateClear(draftMessage).invoke(this) }
    // Read on each recomposition, so it follows every replacement of the stack.
    val route = routeStack.value.last()
    // The view model's route requests (assistant, list pages, imports) open their page once.
    val selectedExpense = remember { mutableStateOf<String?>(null) }
    val selectedClaim = remember { mutableStateOf<String?>(null) }
    val selectedApplication = remember { mutableStateOf<String?>(null) }
    // The same state object as pendingInvoicePath, not a copy, so writes through either name are
    // seen by both.
    val documentList = pendingInvoicePath
    // Reruns only when routeRequest changes value; a repeated equal request does not restart it.
    LaunchedEffect(appState.value.routeRequest) {
        @Suppress("UNCHECKED_CAST")
        val effect = DocumentRouteEffect(appState.wrap(), viewModel, selectedExpense.wrap(), selectedClaim.wrap(), selectedApplication.wrap(),
            documentList.wrap(), routeStack.value.last(), stateHolder, navigation, navigatingBack.wrap(), routeStack.wrap(), null) as suspend CoroutineScope.() -> Unit
        // Runs on the effect's coroutine scope, so it is cancelled when routeRequest changes or
        // the app leaves composition.
        effect()
    }
    // A signed-in space whose business data is not loaded yet is synced once (SaveDraftEffect).
    LaunchedEffect(appState.value.isInit) {
        (SaveDraftEffect(appState.value, viewModel, null) as suspend CoroutineScope.() -> Unit)()
    }
    // One back action shared by the system back handler and ApprovalPageContent.
    val onBack = { back(navigation, navigatingBack, routeStack) }
    // With only "home" on the stack, back is not intercepted and is left to the system.
    BackHandler(enabled = routeStack.value.size > 1, onBack = onBack)
    // Not remembered, so a fresh catalog is built on each recomposition of ExpenseApp.
    val catalog = PageCatalog(
        routeStack, stateHolder, pendingInvoicePath, colorMode, updateController,
        onThemeChange,
        onColorChange,
        updateStatus, navigatingBack,
    )
    // The stored appearance is applied by the activity root (app.assistant.ScreenContent's ThemeHost).
    run {
        // A session being restored shows LoginScreenKt's wait screen; a signed-out user meets the account entry, whose
        // local experience or sign-in leads into the shell.
        if (appState.value.authState == AuthState.RESTORING) {
            // Any auth state other than RESTORING and SIGNED_OUT reaches the scaffold branch.
            showLoginScreen(appState.value, viewModel, themeMode, onThemeChange)
        } else if (appState.value.authState == AuthState.SIGNED_OUT) {
            Surface { SignInPanel(appState.value, viewModel, themeMode, onThemeChange) }
        } else Scaffold { padding ->
            ApprovalPageContent(
                viewModel, appState, emptySet(), route, false, false, remember { mutableStateOf(emptyList<EditSessionEntity>()) },
                navigator, approvalConfig, catalog, expenseFilter, claimFilter, navigatingBack, invoiceFilter,
                remember(viewModel) { DocumentImporter(viewModel) }, onBack,
                { target -> navigator.open(target, route, stateHolder, appState, navigatingBack, routeStack) },
                themeMode, {}, {}, remember { mutableStateOf<String?>(null) }, draftMessage,
            ).invoke(padding, currentComposer, 0)
            // Drawn after the page content inside the signed-in branch, so the review dialog can
            // only appear while signed in and draws nothing without an executionReviewId.
            ExecutionReviewDialog(appState.value, viewModel)
        }
    }
}

/** One page of the animated host: the route table's screen for [route], with the shell's states. */
class PageHostContent(
    val navigator: AppNavigator,
    val formState: MutableState<AppUiState>,
    val approvalConfig: MutableState<ApprovalConfig?>,
    val pageCatalog: PageCatalog,
    val pageRoute: String,
    val expenseFilter: MutableState<String>,
    val claimFilter: MutableState<String>,
    val navigatingBack: MutableState<Boolean>,
    val invoiceFilter: MutableState<String>,
    val viewModel: WorkspaceViewModel,
    val documentImporter: ApprovalActionHandler,
    val onBack: () -> Unit,
    val onNavigate: (String) -> Unit,
    val theme: ExpenseTheme,
    val onSearch: (String) -> Unit,
    val onRefresh: (String) -> Unit,
    val drafts: MutableState<List<EditSessionEntity>>,
    val statusMessage: MutableState<String?>,
) : (AnimatedContentScope, String, Composer, Int) -> Unit {
    /**
     * Each call draws the route it is handed, inside that route's own saved-state slot.
     */
    override fun invoke(scope: AnimatedContentScope, route: String, composer: Composer, changed: Int) = composer.compose {
        // Each page keeps its saved state under its route while it is on the stack.
        (pageCatalog.stateHolder as B0.HolderRef).SaveableStateProvider(route) {
            // route is the entry the animation is drawing and pageRoute the one this host was
            // built for; the two can differ while a transition runs.
            AppRouteScreen(
                pageCatalog.routeStack, navigator, route, pageRoute, pageCatalog.stateHolder, formState,
                expenseFilter, claimFilter, invoiceFilter, pageCatalog.pendingInvoicePath, viewModel, documentImporter,
                theme, pageCatalog.colorPalette, pageCatalog.updateController, pageCatalog.onThemeSettingsChange,
                pageCatalog.onColorPaletteChange, T.l_2(scope), navigatingBack, pageCatalog.updateStatus,
            ).RouteContent()
        }
    }
}

/** The floating bar of the top-level pages (AppNavigation.routes). */
class BottomBarContent(
    val pageRoute: String,
    val navigator: AppNavigator,
    val formState: MutableState<AppUiState>,
    val approvalConfig: MutableState<ApprovalConfig?>,
    val pageCatalog: PageCatalog,
    val drafts: MutableState<List<EditSessionEntity>>,
) : (AnimatedVisibilityScope, Composer, Int) -> Unit {
    override fun invoke(scope: AnimatedVisibilityScope, composer: Composer, changed: Int) = composer.compose {
        // Padding keeps the rounded bar above the system navigation bar and inset from the screen
        // edges.
        Surface(
            Modifier.navigationBarsPadding().padding(horizontal = 16.dp, vertical = 12.dp),
            shape = RoundedCornerShape(28.dp),
            tonalElevation = 3.dp,
            shadowElevation = 8.dp,
        ) {
            Row {
                // A tab is selected only when pageRoute equals its target; tapping opens the
                // target from the current route through the shared navigator.
                BOTTOM_TABS.forEach { (target, label, icon) ->
                    NavigationBarItem(
                        selected = pageRoute == target,
                        onClick = { navigator.open(target, pageRoute, pageCatalog.stateHolder, formState, pageCatalog.navigatingBack, pageCatalog.routeStack) },
                        icon = { Icon(icon, null) },
                        label = { Text(label) },
                    )
                }
            }
        }
    }

    companion object {
        /**
         * List order is the tabs' left-to-right order.
         */
        val BOTTOM_TABS: List<Triple<String, String, ImageVector>> = listOf(
            Triple("home", "首页", Icons.Outlined.Home),
            Triple("assistant", "助手", Icons.Outlined.SmartToy),
            Triple("documents", "单据", Icons.Outlined.Description),
            Triple("approvals", "审批", Icons.Outlined.FactCheck),
            Triple("finance", "财务", Icons.Outlined.AccountBalanceWallet),
            Triple("settings", "设置", Icons.Outlined.Settings),
        )
    }
}

/** The footer's message line. */
class MessageContent(val message: MutableState<String?>, val changed: Int) : (AnimatedVisibilityScope, Composer, Int) -> Unit {
    override fun invoke(scope: AnimatedVisibilityScope, composer: Composer, changed: Int) = composer.compose {
        Surface(shape = RoundedCornerShape(14.dp), tonalElevation = 3.dp) {
            // A null message draws an empty line rather than skipping the surface.
            Text(message.value.orEmpty(), Modifier.padding(horizontal = 16.dp, vertical = 10.dp), style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/** A notice line with one action (the enterprise sync warning). */
@Composable
fun ExpenseActionButton(message: String, tone: MessageLevel, icon: ImageVector, label: String, onAction: () -> Unit, modifier: Modifier = Modifier) {
    // Only WARNING and DANGER use the error container; every other tone gets the secondary
    // container.
    val color = if (tone == MessageLevel.WARNING || tone == MessageLevel.DANGER) MaterialTheme.colorScheme.errorContainer else MaterialTheme.colorScheme.secondaryContainer
    Surface(modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp), color = color) {
        Row(Modifier.padding(start = 14.dp, end = 6.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            Icon(icon, null)
            // The weight gives the message all remaining width, so the action button stays at the
            // end of the row.
            Text(message, Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
            TextButton(onClick = onAction) { Text(label) }
        }
    }
}

/** The line above every page while a saved draft waits for review against a newer version. */
@Composable
fun ReviewStatusSection(state: AppUiState, viewModel: WorkspaceViewModel) {
    // Nothing is drawn when no draft conflict is pending.
    val review = state.draftConflict ?: return
    Surface(Modifier.fillMaxWidth().padding(horizontal = 16.dp), shape = RoundedCornerShape(14.dp), color = MaterialTheme.colorScheme.tertiaryContainer) {
        // Names the conflicting record by its object type and record id.
        Text("草稿待核对：${review.objectType} ${review.recordId}", Modifier.padding(14.dp), style = MaterialTheme.typography.bodyMedium)
    }
}
