/*
 * Wraps camera capture for Compose behind a CAMERA permission check. The returned function records
 * the target Uri, then either launches the take-picture contract at once or first asks for
 * permission, whose grant callback continues into the same launch helper. The saved pending Uri is
 * the state shared by the returned function, both result callbacks and launchPendingCamera, and
 * each end path (photo result, denial, launch failure) clears it. Callbacks read onPhoto and
 * onError through rememberUpdatedState, so the latest lambdas run even though the launchers are
 * registered once.
 */
package app.expense

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat

// 返回的函数接收相机写入的目标 Uri；待拍摄的 Uri 以字符串存入 SavedState，宿主重建后仍能取回
@Composable
internal fun rememberCameraLauncher(
    onPhoto: (Uri) -> Unit,
    onError: (String) -> Unit,
): (Uri) -> Unit {
    val context = LocalContext.current
    // An empty string means no capture is pending; holding a String lets rememberSaveable store
    // it.
    val pendingUri = rememberSaveable { mutableStateOf("") }
    val currentOnPhoto = rememberUpdatedState(onPhoto)
    val currentOnError = rememberUpdatedState(onError)
    val takePicture = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { success ->
        val photoUri = pendingUri.value
        // Cleared before calling back so a later result cannot reuse this Uri.
        pendingUri.value = ""
        // A cancelled capture (success false) gives neither a photo callback nor an error.
        if (success && photoUri.isNotBlank()) {
            currentOnPhoto.value(Uri.parse(photoUri))
        }
    }
    val requestCamera = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            launchPendingCamera(pendingUri, takePicture, currentOnError)
        } else {
            pendingUri.value = ""
            currentOnError.value("没有相机权限，请改用上传入口")
        }
    }
    return { photoUri ->
        pendingUri.value = photoUri.toString()
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            launchPendingCamera(pendingUri, takePicture, currentOnError)
        } else {
            // The Uri stays pending while the permission dialog is up, so the grant callback can
            // launch with it.
            requestCamera.launch(Manifest.permission.CAMERA)
        }
    }
}

// 按已记下的 Uri 打开相机；打不开时清掉待拍记录并提示改用上传
internal fun launchPendingCamera(
    pendingUri: MutableState<String>,
    takePicture: ManagedActivityResultLauncher<Uri, Boolean>,
    onError: State<(String) -> Unit>,
) {
    // With nothing pending, nothing is launched and no error is reported.
    if (!pendingUri.value.isBlank()) {
        val result = runCatching {
            val uri = Uri.parse(pendingUri.value)
            takePicture.launch(uri)
        }
        // Any exception from parsing or launching, such as no activity handling the capture
        // intent, is reported instead of thrown.
        if (result.exceptionOrNull() != null) {
            pendingUri.value = ""
            onError.value("无法打开相机，请改用上传入口")
        }
    }
}
