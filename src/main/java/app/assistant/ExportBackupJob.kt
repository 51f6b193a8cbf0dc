/*
 * Copies a prepared expense export into a user-chosen content URI and returns the target's display
 * name when the provider reports one. Before it overwrites a non-empty target, it saves the
 * existing bytes to a temp file in the cache so that a failed write can put them back. If
 * restoring fails as well, that copy is kept and passed to BackupException. The job and the export
 * fingerprint are rechecked before each stage and each buffer, so cancellation or a withdrawn
 * export stops the write.
 */
package app.assistant

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns
import app.export.BackupException
import app.export.PreparedExpenseExport
import java.io.File
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.job

internal suspend fun exportBackupJob(
    client: WorkspaceViewModel,
    export: PreparedExpenseExport,
    target: Uri,
    expectedFingerprint: String
): String? {
    val coroutine = coroutineContext.job
    val appContext = client.appContext()
    val resolver = appContext.contentResolver
    val source = export.file
    // Only content URIs are accepted, and not those served by this app's own files authority.
    require(target.scheme == ContentResolver.SCHEME_CONTENT && target.authority != "${appContext.packageName}.files")
    // This is null when the provider returns no cursor or no row, and either column may also be
    // absent or null.
    val metadata = resolver.query(
        target,
        arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE),
        null,
        null,
        null
    )?.use { cursor ->
        if (!cursor.moveToFirst()) {
            return@use null
        }
        val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
        val fileName = nameIndex.takeIf { it >= 0 }?.let(cursor::getString)
        val fileSize = sizeIndex.takeIf { it >= 0 && !cursor.isNull(it) }?.let(cursor::getLong)
        Pair(fileName, fileSize)
    }
    val replaceDir = File(appContext.cacheDir, "expense-exports")
    replaceDir.mkdirs()
    val originalSize = metadata?.second
    check(coroutine.isActive && client.findExport(expectedFingerprint) != null)
    // This kind of export may only be written into an empty target file
    if (export.originalBackup && originalSize != 0L) {
        val isEmpty = checkNotNull(resolver.openInputStream(target)).use { it.read() < 0 }
        if (!isEmpty) {
            throw IllegalArgumentException("请使用新的空文件保存备份")
        }
    }
    // Only a target known to be zero bytes skips the backup copy, so an unknown size still gets
    // one.
    val temporaryTarget = if (originalSize != 0L && !export.originalBackup) {
        File.createTempFile("expense-backup-", ".${source.extension}", replaceDir)
    } else {
        null
    }
    // Set when the saved copy of the original target must be kept for recovery
    var recoveryFile: File? = null
    try {
        // Keep a copy of the current target content so it can be restored on failure
        if (temporaryTarget != null) {
            checkNotNull(resolver.openInputStream(target)).use { input ->
                temporaryTarget.outputStream().use { output -> input.copyTo(output) }
            }
        }
        source.inputStream().use { input ->
            check(coroutine.isActive && client.findExport(expectedFingerprint) != null)
            try {
                checkNotNull(resolver.openOutputStream(target, "wt")).use { output ->
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    while (true) {
                        check(coroutine.isActive && client.findExport(expectedFingerprint) != null)
                        val read = input.read(buffer)
                        if (read < 0) {
                            break
                        }
                        output.write(buffer, 0, read)
                    }
                }
            } catch (error: Exception) {
                // With no saved copy, reopening in wt mode just truncates the target to empty,
                // which matches its state before the write.
                val restoredOriginal = try {
                    checkNotNull(resolver.openOutputStream(target, "wt")).use { restored ->
                        temporaryTarget?.inputStream()?.use { saved -> saved.copyTo(restored) }
                    }
                    true
                } catch (restoreError: Exception) {
                    false
                }
                // An empty copy holds nothing worth recovering, so it is not kept.
                recoveryFile = temporaryTarget?.takeIf { !restoredOriginal && it.length() > 0L }
                throw BackupException(restoredOriginal, recoveryFile, error)
            }
        }
        temporaryTarget?.delete()
        return metadata?.first
    } catch (error: Throwable) {
        // This also catches the BackupException above; the temp file survives only when it became
        // the recovery file.
        if (recoveryFile == null) {
            temporaryTarget?.delete()
        }
        throw error
    }
}
