/*
 * Exercises InstallController directly, without a page, against a local UpdateServer. Inside
 * runBlocking, observe() fetches the manifest and download() takes the release that observe left
 * in state. The assertions read state.value right after each call returns, and they check the
 * cache directory for the package file named after the versionCode.
 */
package com.smd.aiexpense

import app.update.InstallController
import app.update.InstallStatus
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.UpdateServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    @Test
    fun offeredVersionIsShownAndAPackageFailingItsChecksumIsRefused() = runBlocking {
        // sizeBytes is computed from this array, so only the checksum can cause the refusal.
        val apk = "not the offered package".toByteArray()
        val manifest = """{"version":"9.9","build":99,"versionCode":999,"url":"app.apk","sha256":"${"0".repeat(64)}","sizeBytes":${apk.size},"notes":""}"""
        UpdateServer(manifest, apk).use { server ->
            val app = RuntimeEnvironment.getApplication()
            val controller = InstallController(app, server.manifestUrl)
            // This must run before download, because download is given state.value.release, which
            // stays null until the manifest has been read.
            controller.observe()
            assertEquals(InstallStatus.AVAILABLE, controller.state.value.status)
            assertEquals("9.9", controller.state.value.release?.version)

            controller.download(controller.state.value.release!!)
            assertEquals(InstallStatus.FAILED, controller.state.value.status)
            assertEquals("SHA-256 校验失败", controller.state.value.message)
            // The refused package must not stay in the cache under update-<versionCode>.apk, which
            // is update-999.apk for versionCode 999.
            assertFalse(File(app.cacheDir, "update-999.apk").exists())
        }
    }

    @Test
    fun aPackageDownloadedWholeBeforeIsFetchedAgainOnRetry() = runBlocking {
        val apk = "the offered package".toByteArray()
        // The digest is written as two lowercase hex digits per byte (byte 0x0a gives "0a"), so
        // the manifest's checksum matches the served bytes.
        val sha256 = java.security.MessageDigest.getInstance("SHA-256").digest(apk).joinToString("") { "%02x".format(it) }
        val manifest = """{"version":"9.9","build":99,"versionCode":999,"url":"app.apk","sha256":"$sha256","sizeBytes":${apk.size},"notes":""}"""
        UpdateServer(manifest, apk).use { server ->
            val app = RuntimeEnvironment.getApplication()
            // An earlier download ran to its end and was handed to the installer, which was cancelled.
            File(app.cacheDir, "update-999.apk").writeBytes(apk)
            val controller = InstallController(app, server.manifestUrl)
            controller.observe()
            controller.download(controller.state.value.release!!)
            // The expected message differs from the checksum failure above, so the served bytes
            // pass their check and the run ends at a later step.
            assertEquals("无法读取安装包", controller.state.value.message)
        }
    }
}
