package app.expense

import app.assistant.AppUiState
import app.assistant.AuthState
import app.claim2.SpaceMode

// The space (ledger) and actor of a state, written from their callers: an enterprise space is the
// signed-in tenant's, keyed by its user; the local ledger is "local" with actor "local-super".

fun AppUiState.getSyncKey(): String = cloud?.tenantId ?: "local"

@JvmName("syncKeyFor")
fun getSyncKey(state: AppUiState): String = state.getSyncKey()

fun syncKeyOf(state: AppUiState): String = state.getSyncKey()

fun spaceKey(state: AppUiState): String = state.getSyncKey()

fun AppUiState.getEnterpriseId(): String = cloud?.userId ?: "local-super"

@JvmName("enterpriseIdFor")
fun getEnterpriseId(state: AppUiState): String = state.getEnterpriseId()

fun enterpriseIdOf(state: AppUiState): String = state.getEnterpriseId()

fun actorKey(state: AppUiState): String = state.getEnterpriseId()

/** Whether the data shown is an enterprise's (online or from its offline cache). */
fun AppUiState.isOnline(): Boolean = cloud != null

@JvmName("isOnlineState")
fun isOnline(state: AppUiState): Boolean = state.isOnline()

fun isEnterpriseLedger(state: AppUiState): Boolean = state.isOnline()

/** LOCAL without an enterprise identity; ENTERPRISE while connected; OFFLINE on its cache; LOCKED while the identity changes or is not usable. */
fun AppUiState.resolveSpaceMode(): SpaceMode = when {
    identityChanging -> SpaceMode.LOCKED
    cloud == null -> SpaceMode.LOCAL
    cloudActive && authState == AuthState.AUTHENTICATED -> SpaceMode.ENTERPRISE
    authState == AuthState.OFFLINE -> SpaceMode.OFFLINE
    else -> SpaceMode.LOCKED
}

@JvmName("resolveSpaceModeOf")
fun resolveSpaceMode(state: AppUiState): SpaceMode = state.resolveSpaceMode()

fun spaceMode(state: AppUiState): SpaceMode = state.resolveSpaceMode()

fun AppUiState.resolveAccessMode(): SpaceMode = resolveSpaceMode()

/** The space mode, refusing a locked space before anything is read or written. */
fun AppUiState.requireUsableSpace(): SpaceMode = resolveSpaceMode().also { check(it != SpaceMode.LOCKED) { "请先进入原数据空间" } }

@JvmName("requireUsableSpaceOf")
fun requireUsableSpace(state: AppUiState): SpaceMode = state.requireUsableSpace()

/** Whether a record is the current user's own: always in the local ledger, else by the snapshot's ownership lists. */
fun AppUiState.canViewItem(type: String, id: String): Boolean =
    cloud == null || (ownedRecords[type] as? Collection<*>)?.contains(id) == true

@JvmName("canViewItemOf")
fun canViewItem(state: AppUiState, type: String, id: String): Boolean = state.canViewItem(type, id)
