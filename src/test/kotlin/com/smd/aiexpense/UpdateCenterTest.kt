/*
 * Drives the update centre page inside a launched MainActivity against a local UpdateServer. The
 * server's manifest URL is stored in the "update" preferences, read back to build an
 * InstallController, and the page is set as the activity's content with that controller. The test
 * then polls the rendered texts with waitFor after each step: first the page's version texts and
 * notes, then the refusal message and the retry button after a click.
 */
package com.smd.aiexpense

import android.content.Context
import android.os.Looper
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.platform.ComposeView
import app.screens.UpdateCenterScreen
import app.update.InstallController
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.UpdateServer

/**
 * The update centre page on MainActivity, fed by the stand-in server that the `update`/`manifest_url` setting points at
 * (the controller built as the shell builds it; the page set as DocumentScreenTest sets its page).
 */
@RunWith(RobolectricTestRunner::class)
class UpdateCenterTest {
    @Test
    fun pageShowsTheOfferedVersionAndRefusesADownloadFailingItsCheck() {
        // The manifest's sizeBytes is taken from this array, so the size agrees with the served
        // body and the expected refusal is the checksum message.
        val apk = "not the offered package".toByteArray()
        val manifest = """{"version":"9.9","build":99,"versionCode":999,"url":"app.apk","sha256":"${"0".repeat(64)}","sizeBytes":${apk.size},"notes":"修复若干问题"}"""
        UpdateServer(manifest, apk).use { server ->
            val activity = launchWorkspace()
            val prefs = activity.get().getSharedPreferences("update", Context.MODE_PRIVATE)
            prefs.edit().putString("manifest_url", server.manifestUrl).commit()
            val controller = InstallController(activity.get().applicationContext, prefs.getString("manifest_url", "").orEmpty())
            activity.get().setContentView(ComposeView(activity.get()).apply {
                setContent { MaterialTheme { UpdateCenterScreen(controller.state.value, controller) {} } }
            })
            // The driver is built on the activity that launchWorkspace already set up, not through
            // UiDriver.launch, which would build a second activity.
            val ui = UiDriver(activity.get())
            // Each text is polled rather than read once, because the manifest fetch and the
            // download may finish off the main thread.
            ui.waitFor("0.6.12 (27)")
            ui.waitFor("9.9 (99)")
            ui.waitFor("修复若干问题")
            ui.click("立即更新")
            ui.waitFor("SHA-256 校验失败")
            ui.waitFor("重新检查更新")
            activity.destroy()
        }
    }

    /**
     * Runs up to 200 rounds of 50 ms of looper time plus 20 ms of real sleep, which gives
     * background threads time to progress. It returns on the first text containing the substring,
     * otherwise it fails with every text shown.
     */
    private fun UiDriver.waitFor(text: String) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (texts().any { text in it }) return
            Thread.sleep(20)
        }
        throw AssertionError("\"$text\" not shown; shown: ${texts()}")
    }
}
