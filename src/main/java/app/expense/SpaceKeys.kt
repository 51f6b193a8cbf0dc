package app.expense

import app.assistant.AppUiState
import app.assistant.AuthState
import app.claim2.SpaceMode

// The active data space and its keys: the enterprise tenant and user while an enterprise identity
// is signed in (online or from its cached snapshot), else the device ledger "local"/"local-super".

fun AppUiState.resolveSpaceMode(): SpaceMode = when {
    cloudActive && cloud != null -> SpaceMode.ENTERPRISE
    authState == AuthState.OFFLINE && cloud != null -> SpaceMode.OFFLINE
    authState == AuthState.AUTHENTICATED -> SpaceMode.LOCAL
    else -> SpaceMode.LOCKED
}

@JvmName("resolveSpaceModeOf")
fun resolveSpaceMode(state: AppUiState): SpaceMode = state.resolveSpaceMode()

fun spaceMode(state: AppUiState): SpaceMode = state.resolveSpaceMode()

fun AppUiState.resolveAccessMode(): SpaceMode = resolveSpaceMode()

fun AppUiState.requireUsableSpace(): SpaceMode =
    resolveSpaceMode().also { check(it != SpaceMode.LOCKED) { "请先进入原数据空间" } }

@JvmName("requireUsableSpaceOf")
fun requireUsableSpace(state: AppUiState): SpaceMode = state.requireUsableSpace()

fun AppUiState.isOnline(): Boolean = resolveSpaceMode() == SpaceMode.ENTERPRISE

@JvmName("isOnlineOf")
fun isOnline(state: AppUiState): Boolean = state.isOnline()

fun isEnterpriseLedger(state: AppUiState): Boolean =
    state.resolveSpaceMode().let { it == SpaceMode.ENTERPRISE || it == SpaceMode.OFFLINE }

fun AppUiState.getSyncKey(): String = if (isEnterpriseLedger(this)) cloud!!.tenantId else "local"

@JvmName("getSyncKeyOf")
fun getSyncKey(state: AppUiState): String = state.getSyncKey()

fun syncKeyOf(state: AppUiState): String = state.getSyncKey()

fun AppUiState.syncKey(): String = getSyncKey()

fun spaceKey(state: AppUiState): String = state.getSyncKey()

fun AppUiState.getEnterpriseId(): String = if (isEnterpriseLedger(this)) cloud!!.userId else "local-super"

@JvmName("getEnterpriseIdOf")
fun getEnterpriseId(state: AppUiState): String = state.getEnterpriseId()

fun enterpriseIdOf(state: AppUiState): String = state.getEnterpriseId()

fun actorKey(state: AppUiState): String = state.getEnterpriseId()

/** Whether a record is the current user's own: always in the local ledger, else by the snapshot's ownership lists. */
fun AppUiState.canViewItem(type: String, id: String): Boolean =
    !isEnterpriseLedger(this) || (ownedRecords[type] as? Collection<*>)?.contains(id) == true

@JvmName("canViewItemOf")
fun canViewItem(state: AppUiState, type: String, id: String): Boolean = state.canViewItem(type, id)
