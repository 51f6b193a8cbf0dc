package com.smd.aiexpense

import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import androidx.core.content.FileProvider
import androidx.lifecycle.viewModelScope
import app.assistant.AppUiState
import app.assistant.AuthState
import app.assistant.ConfirmDraftAction
import app.assistant.WorkspaceViewModel
import app.assistant2.AssistantAction
import app.expense.getSyncKey
import java.util.UUID
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.util.ReflectionHelpers

/**
 * Launches MainActivity for a view-model test. The view-model factory keeps the first test's application, and with
 * it one database for all tests: it is emptied here. The test collects the state as the screens do.
 */
fun launchWorkspace(): ActivityController<MainActivity> = UiDriver.freshFrameClock().let { Robolectric.buildActivity(MainActivity::class.java).setup().also {
    val vm = it.get().viewModelLazy.value
    Thread { vm.repository.database.clearAllTables() }.apply { start() }.join()
    routeRequests.clear()
    vm.viewModelScope.launch { vm.state.collect { state -> state.routeRequest?.let { if (routeRequests.lastOrNull() != it) routeRequests += it } } }
} }

/** The route requests the view model made since launch: the shell follows and clears each at once (DocumentRouteEffect). */
val routeRequests = mutableListOf<String>()

val ActivityController<MainActivity>.vm: WorkspaceViewModel get() = get().viewModelLazy.value

/** [launchWorkspace] with the device's own ledger entered, as the user does from a fresh (signed-out) start. */
fun launchLocalWorkspace(): ActivityController<MainActivity> = launchWorkspace().also {
    it.vm.enterLocalMode()
    it.vm.settle()
}

/**
 * The manifest's FileProvider is attached to this test's application, the view model keeps the first one's:
 * the provider is attached to the view model's application instead, so its paths are those the app writes to.
 */
fun WorkspaceViewModel.attachFilesProvider() {
    val app = getApplication<Application>()
    val files = RuntimeEnvironment.getApplication().packageManager.resolveContentProvider("${app.packageName}.files", PackageManager.GET_META_DATA)!!
    ShadowContentResolver.registerProviderInternal(files.authority, FileProvider().apply { attachInfo(app, files) })
}

/**
 * Idles the main looper until no operation runs, no session restore is in flight and the screens' state (combined with
 * Room's flows, which deliver on their own threads) has caught up with the view model's own.
 */
fun WorkspaceViewModel.settle(): AppUiState {
    var quiet = 0
    repeat(3000) {
        shadowOf(Looper.getMainLooper()).idle()
        val shown = state.value
        val caughtUp = shown.authState == uiState.value.authState && shown.busy == uiState.value.busy && shown.routeRequest == uiState.value.routeRequest &&
            shown.pendingActionId == uiState.value.pendingActionId && shown.getSyncKey() == currentSpaceKey()
        quiet = if (authMode.running.isEmpty() && shown.authState != AuthState.RESTORING && caughtUp) quiet + 1 else 0
        if (quiet > 20) return state.value
        Thread.sleep(5)
    }
    throw AssertionError("operations did not finish")
}

/** Stages a proposal as the assistant does and confirms it as the confirmation card does. */
fun WorkspaceViewModel.confirm(kind: String, payload: JSONObject): AppUiState {
    enqueueOperation("stage") { refreshSpace(AssistantAction(kind, kind, payload, ""), state.value, "确认") }
    val shown = settle()
    val staged = shown.pendingAction ?: throw AssertionError("not staged: ui=${uiState.value.pendingAction} uiId=${uiState.value.pendingActionId} stateId=${shown.pendingActionId} running=${authMode.running} msg=${uiState.value.message} issues=${uiState.value.issues}")
    enqueueOperation("confirm", block = ConfirmDraftAction(this, shown, staged, null, shown, staged.payload, UUID.randomUUID().toString())::invoke)
    return settle()
}

/** The activity the view model's application started last (it may be an earlier test's, with its own instrumentation). */
fun WorkspaceViewModel.startedByTheApp(): Intent? {
    val thread = ReflectionHelpers.getField<Any>(getApplication<Application>().baseContext, "mMainThread")
    val instrumentation = Shadow.extract<ShadowInstrumentation>(ReflectionHelpers.callInstanceMethod<Any>(thread, "getInstrumentation"))
    return ReflectionHelpers.callInstanceMethod<Intent?>(instrumentation, "getNextStartedActivity")
}
