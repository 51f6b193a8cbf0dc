/*
 * Lays out one page inside the padding its caller passes in, from top to bottom: a review status
 * section, an optional sync warning banner, the animated page host with a bottom bar floating over
 * it, and a footer for busy and draft notices. The page host, bottom bar and footer pieces all
 * receive the same MutableState holders, so a write through one holder shows up in the others on
 * the next recomposition.
 */
package app.expense.ui

import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.assistant.BusyContent
import app.claim.EditSessionEntity
import app.claim2.ExpenseSupport
import app.expense.pages.PageCatalog
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import s0.compose

/**
 * Acts as a (PaddingValues, Composer, Int) -> Unit body, so it can be passed where composable
 * content that takes padding is expected. Each call rebuilds the layout from the current field
 * values.
 */
class ApprovalPageContent(
    val viewModel: WorkspaceViewModel,
    val formState: androidx.compose.runtime.MutableState<AppUiState>,
    val pinnedRoutes: Set<String>,
    val pageRoute: String,
    val isEmbedded: Boolean,
    val reduceMotion: Boolean,
    val drafts: androidx.compose.runtime.MutableState<List<EditSessionEntity>>,
    val navigator: AppNavigator,
    val approvalConfig: androidx.compose.runtime.MutableState<ApprovalConfig?>,
    val pageCatalog: PageCatalog,
    val pageTitle: androidx.compose.runtime.MutableState<String>,
    val pageSubtitle: androidx.compose.runtime.MutableState<String>,
    val isRefreshing: androidx.compose.runtime.MutableState<Boolean>,
    val onPageChange: androidx.compose.runtime.MutableState<String>,
    val actionsHandler: ApprovalActionHandler,
    val onBack: () -> Unit,
    val onNavigate: (String) -> Unit,
    val theme: ExpenseTheme,
    val onSearch: (String) -> Unit,
    val onRefresh: (String) -> Unit,
    val statusMessage: androidx.compose.runtime.MutableState<String?>,
    val draftMessage: androidx.compose.runtime.MutableState<String?>
) : Function3<PaddingValues, Composer, Int, Unit> {
    override fun invoke(paddingValues: PaddingValues, composer: Composer, changed: Int) = composer.compose {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Reading formState.value in this body makes it recompose whenever the state object is
            // replaced.
            ReviewStatusSection(state = formState.value, viewModel = viewModel)
            // The banner condition reduces to: enterprise is available, and (data is not ready, or
            // it is stale, or there is a pending action id), and the route has no detail prefix.
            // For example, ready=true with stale=true still shows the banner, and "claim/42" hides
            // it, while a bare "claim" matches no prefix.
            val state = formState.value
            // 企业模式下数据未同步或有待同步回执时提示，单据详情页除外。
            if (ExpenseSupport.isEnterpriseAvailable(state) &&
                (!(state.businessDataReady && !state.businessStateStale) || state.pendingActionId != null) &&
                listOf("expense/", "claim/", "application/", "invoice/").none { pageRoute.startsWith(it) }
            ) {
                // A pending action id picks the receipt text over the not-synced text. The
                // remember call, keyed on formState and viewModel, keeps one action instance
                // across recompositions.
                ExpenseActionButton(
                    message = if (state.pendingActionId != null) "操作已有回执，最新状态待同步" else "企业数据尚未同步",
                    tone = MessageLevel.WARNING,
                    icon = X2.D3_2.a(),
                    label = if (state.busy) "同步中" else "刷新",
                    onAction = remember(formState, viewModel) { app.layout.FocusActions(5, viewModel) as () -> Unit },
                    modifier = Modifier
                        .statusBarsPadding()
                        .padding(horizontal = 16.dp),
                )
            }
            // weight(1f) gives this Box only the height left by the sections above and the footer
            // below, so a visible footer shrinks the page instead of covering it.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart,
            ) {
                // Any one of an expense route, "assistant", "scan_invoice" or embedded mode hides
                // the bar.
                val showBottomBar = !NavigationRoute.isExpenseRoute(pageRoute) &&
                    pageRoute != "assistant" && pageRoute != "scan_invoice" && !isEmbedded
                // The transition spec is rebuilt only when reduceMotion changes. It reads the
                // direction (isRefreshing holds the shell's navigatingBack) when a change starts.
                AnimatedContent(
                    targetState = pageRoute,
                    transitionSpec = remember(reduceMotion) { ContentTransformFactory(isRefreshing, reduceMotion) as AnimatedContentTransitionScope<String>.() -> ContentTransform },
                    label = "页面切换",
                ) { route ->
                    PageHostContent(
                        navigator, formState, approvalConfig, pageCatalog, pageRoute, pageTitle, pageSubtitle,
                        isRefreshing, onPageChange, viewModel, actionsHandler, onBack, onNavigate, theme,
                        onSearch, onRefresh, drafts, statusMessage,
                    ).invoke(this, route, currentComposer, 0)
                }
                // On enter, the bar fades over 200 ms while scaling up from 86% over 220 ms; on
                // exit it only fades, over 140 ms. reduceMotion sets all three durations to 0, so
                // the bar switches at once.
                androidx.compose.animation.AnimatedVisibility(
                    visible = showBottomBar,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    enter = fadeIn(tween(if (reduceMotion) 0 else 200)) +
                        scaleIn(tween(if (reduceMotion) 0 else 220), initialScale = 0.86f),
                    exit = fadeOut(tween(if (reduceMotion) 0 else 140)),
                ) {
                    // The bar gets the same navigator, state holders and catalog as the page host.
                    BottomBarContent(pageRoute, navigator, formState, approvalConfig, pageCatalog, drafts)
                        .invoke(this, currentComposer, 0)
                }
            }
            // Routes in pinnedRoutes skip navigationBarsPadding, which leaves only the 8 dp bottom
            // padding below the footer.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(if (pageRoute in pinnedRoutes) Modifier else Modifier.navigationBarsPadding())
                    .padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Either flag shows the busy card, and the card goes away only when both are
                // false.
                if (formState.value.busy || formState.value.importBusy) {
                    Surface(
                        shape = RoundedCornerShape(14.dp),
                        tonalElevation = 3.dp,
                        shadowElevation = 6.dp,
                    ) {
                        BusyContent(4, viewModel, formState).invoke(currentComposer, 0)
                    }
                }
                // The message is shown exactly while draftMessage is non-null, and MessageContent
                // is passed the holder itself rather than its value.
                AnimatedVisibility(
                    visible = draftMessage.value != null,
                    enter = fadeIn(tween(if (reduceMotion) 0 else 180)),
                    exit = fadeOut(tween(if (reduceMotion) 0 else 140)),
                ) {
                    MessageContent(draftMessage, 12).invoke(this, currentComposer, 0)
                }
            }
        }
    }
}
