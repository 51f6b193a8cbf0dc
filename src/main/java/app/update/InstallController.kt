/*
 * Runs the update flow as Compose state. check reads a JSON manifest, and download fetches the
 * package into the cache, resuming a partial file. verify checks size, SHA-256, package name,
 * version code and signatures, and continueInstall streams the file into a PackageInstaller
 * session. Every step writes a new InstallTask through the task property. install chains check
 * (when no release is known) and download, and download calls continueInstall itself once
 * verification passes.
 */
package app.update

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest

/** Checks [manifestUrl] for a newer build, downloads and verifies it, and hands it to the device's package installer. */
class InstallController(private val context: Context, private val manifestUrl: String) : androidx.lifecycle.a_2() {
    val state = mutableStateOf(InstallTask())
    val loading = mutableStateOf(false)
    /**
     * Reads and writes go through state.value, so each assignment below replaces the whole
     * InstallTask and recomposes readers of state.
     */
    private var task: InstallTask
        get() = state.value
        set(value) { state.value = value }

    fun setLoading(value: Boolean) { loading.value = value }

    suspend fun observe() {
        // Only an IDLE task triggers a check; once check has run the status is never IDLE again.
        if (task.status == InstallStatus.IDLE) check()
    }

    suspend fun check() {
        task = InstallTask(InstallStatus.CHECKING)
        task = try {
            val json = withContext(Dispatchers.IO) { JSONObject(URL(manifestUrl).readText()) }
            val info = UpdateInfo(
                json.getString("version"), json.optLong("build"), json.getLong("versionCode"),
                URL(URL(manifestUrl), json.getString("url")).toString(), json.getString("sha256").lowercase(),
                json.getLong("sizeBytes"), json.optString("notes"),
            )
            // Only a strictly higher versionCode than the installed one is offered; an equal one
            // counts as up to date.
            if (info.versionCode > installedVersionCode()) InstallTask(InstallStatus.AVAILABLE, release = info)
            else InstallTask(InstallStatus.UP_TO_DATE)
        } catch (e: Exception) {
            // Network and JSON failures alike become FAILED; the copy below stamps lastCheckedAt
            // on every outcome.
            InstallTask(InstallStatus.FAILED, message = "检查更新失败：${e.message}")
        }.copy(lastCheckedAt = System.currentTimeMillis())
    }

    fun refresh(force: Boolean) {
        if (force || task.status == InstallStatus.IDLE) viewModelScope.launch { check() }
    }

    fun install() {
        viewModelScope.launch {
            try {
                // With no known release, check runs first; if it ends UP_TO_DATE or FAILED,
                // release stays null and nothing is downloaded.
                if (task.release == null) check()
                task.release?.let { download(it) }
            } finally {
                setLoading(false)
            }
        }
    }

    suspend fun download(info: UpdateInfo) {
        // Naming the file by versionCode lets a leftover part of the same build be resumed, while
        // a different build never appends to it.
        val file = File(context.cacheDir, "update-${info.versionCode}.apk")
        task = task.copy(status = InstallStatus.DOWNLOADING, progress = 0, message = null, release = info, resumeInfo = file)
        try {
            withContext(Dispatchers.IO) {
                // Resume only when the cached file is shorter than expected; a file of full or
                // greater length is rewritten from zero.
                val done = if (file.exists() && file.length() < info.sizeBytes) file.length() else 0L
                val conn = URL(info.url).openConnection() as HttpURLConnection
                try {
                    if (done > 0) conn.setRequestProperty("Range", "bytes=$done-")
                    // Appending needs both an offset and a 206 reply. A server ignoring Range
                    // answers 200 with the whole body, so the file is truncated and written
                    // restarts at 0. With 4 MB cached, the request carries bytes=4194304-.
                    val append = done > 0 && conn.responseCode == HttpURLConnection.HTTP_PARTIAL
                    if (conn.responseCode !in 200..299) error("HTTP ${conn.responseCode}")
                    var written = if (append) done else 0L
                    conn.inputStream.use { input ->
                        java.io.FileOutputStream(file, append).use { out ->
                            val buf = ByteArray(64 * 1024)
                            while (true) {
                                val n = input.read(buf)
                                if (n < 0) break
                                out.write(buf, 0, n)
                                written += n
                                // Percent is written*100/sizeBytes capped at 100: 4194304 of
                                // 10485760 bytes gives 40. The sizeBytes check avoids division by
                                // zero.
                                if (info.sizeBytes > 0) app.assistant.DispatchFunction<Int, Unit>(6, this@InstallController).invoke((written * 100 / info.sizeBytes).toInt().coerceAtMost(100))
                            }
                        }
                    }
                } finally {
                    conn.disconnect()
                }
            }
        } catch (e: Exception) {
            // The partial file and resumeInfo are kept, so the next download continues from the
            // file's length.
            task = task.copy(status = InstallStatus.FAILED, message = "下载中断：${e.message}")
            return
        }
        task = task.copy(status = InstallStatus.VERIFYING, progress = 100)
        val problem = withContext(Dispatchers.IO) { verify(file, info) }
        if (problem != null) {
            // A rejected file is deleted and resumeInfo cleared, so a retry starts from zero and
            // continueInstall finds nothing.
            file.delete()
            task = task.copy(status = InstallStatus.FAILED, message = problem, resumeInfo = null)
            return
        }
        task = task.copy(status = InstallStatus.READY_TO_INSTALL)
        continueInstall()
    }

    /** Returns why [file] must not be installed, or null when it is the offered build of this app. */
    private fun verify(file: File, info: UpdateInfo): String? {
        // Cheapest check first: the size, then a hash of the whole file as lowercase hex (matching
        // the lowercased manifest hash), then the archive's package name, versionCode and
        // signature set.
        if (file.length() != info.sizeBytes) return "安装包大小不符"
        val digest = MessageDigest.getInstance("SHA-256")
        file.inputStream().use { s -> val b = ByteArray(64 * 1024); while (true) { val n = s.read(b); if (n < 0) break; digest.update(b, 0, n) } }
        if (digest.digest().joinToString("") { "%02x".format(it) } != info.checksum) return "SHA-256 校验失败"
        val pm = context.packageManager
        @Suppress("DEPRECATION")
        val archive = pm.getPackageArchiveInfo(file.path, android.content.pm.PackageManager.GET_SIGNATURES)
            ?: return "无法读取安装包"
        if (archive.packageName != context.packageName) return "应用标识不符"
        @Suppress("DEPRECATION")
        if (archive.versionCode.toLong() != info.versionCode) return "版本号不符"
        @Suppress("DEPRECATION")
        val own = pm.getPackageInfo(context.packageName, android.content.pm.PackageManager.GET_SIGNATURES).signatures?.toSet()
        @Suppress("DEPRECATION")
        if (archive.signatures?.toSet() != own) return "签名不符"
        return null
    }

    fun continueInstall() {
        val file = task.resumeInfo ?: return
        // Without the unknown-apps permission on API 26 and later, the user is sent to its
        // settings page. The file stays in resumeInfo, and continueInstall must be called again
        // after returning.
        if (Build.VERSION.SDK_INT >= 26 && !context.packageManager.canRequestPackageInstalls()) {
            task = task.copy(status = InstallStatus.AWAITING_PERMISSION, message = "请允许本应用安装未知应用后返回")
            context.startActivity(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${context.packageName}"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            return
        }
        val installer = context.packageManager.packageInstaller
        // id stays -1 until a session exists, so the catch abandons only a created session.
        var id = -1
        try {
            id = installer.createSession(PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL))
            installer.openSession(id).use { session ->
                session.openWrite("update.apk", 0, file.length()).use { out -> file.inputStream().use { it.copyTo(out) }; session.fsync(out) }
                // The session id is the request code; FLAG_MUTABLE lets the installer add its
                // result extras to the broadcast.
                val intent = PendingIntent.getBroadcast(context, id, Intent("${context.packageName}.UPDATE_INSTALLED").setPackage(context.packageName),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
                session.commit(intent.intentSender)
            }
        } catch (e: Exception) {
            if (id >= 0) runCatching { installer.abandonSession(id) }
            task = task.copy(status = InstallStatus.FAILED, message = "安装失败：${e.message}")
            return
        }
        // INSTALLING only means the session was committed; the result arrives later by broadcast.
        task = task.copy(status = InstallStatus.INSTALLING, message = "已交由系统安装")
    }

    @Suppress("DEPRECATION")
    private fun installedVersionCode(): Long = context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toLong()
}
