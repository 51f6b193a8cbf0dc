/*
 * Moves a stored file to and from a server in fixed-size chunks through the api callback, and
 * either direction can resume after an interruption. Upload asks the server which chunks it
 * already holds, reads the source URI once from start to end, and sends only the missing chunks
 * before completing the session to get a file id. Download checks a manifest, appends verified
 * chunks to a part file, and records progress atomically after each chunk. It then hashes the part
 * file, renames it into a per-scope directory and returns a FileProvider URI with the MIME type.
 */
package app.json

import app.ai.StoredFile

import android.app.Application
import android.net.Uri
import android.util.Base64

import androidx.core.content.FileProvider

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.concurrent.CancellationException

import org.json.JSONObject

class ChunkedFileTransfer(
    private val context: Application,
    private val scope: String,
    private val api: suspend (String, JSONObject) -> Any,
    private val progressListener: (String) -> Unit
) {
    /**
     * Volatile so that a write from another thread is seen by the running loop. Nothing here
     * resets it, so the caller must clear it before starting again.
     */
    @Volatile var paused = false

    private fun checkNotPaused() {
        if (paused) throw CancellationException("文件传输已暂停，可重新选择原文件继续")
    }

    suspend fun uploadFile(file: StoredFile): String {
        val begin = invokeWithRetry("beginUpload", JSONObject()
            .put("name", file.name)
            .put("mime", file.mime)
            .put("sizeBytes", file.size)
            .put("sha256", file.hash))
        // A server that already holds the whole file answers complete with its fileId, and all
        // chunk work is skipped.
        if (begin.optBoolean("complete")) return begin.getString("fileId")
        val uploadId = begin.getString("uploadId")
        val chunkSize = begin.getInt("chunkSize")
        // The session must echo this file's size and hash and use a chunk size from 65536 to
        // 524288 bytes, or nothing is sent.
        require(chunkSize in 65536..524288 &&
                begin.getLong("sizeBytes") == file.size &&
                begin.getString("sha256") == file.hash) { "上传会话与文件不一致" }
        val received = begin.getJSONArray("received").let { array ->
            (0 until array.length()).mapTo(mutableSetOf()) { array.getInt(it) }
        }
        // Ceiling division: with a size of 1000000 and a chunk size of 262144, this gives 1262143
        // / 262144, which truncates to 4 chunks.
        val totalChunks = ((file.size + chunkSize - 1) / chunkSize).toInt()
        context.contentResolver.openInputStream(Uri.parse(file.uri))?.use { input ->
            for (index in 0 until totalChunks) {
                checkNotPaused()
                // Only the last chunk can be short. In the example above, chunk 3 is 1000000 -
                // 786432 = 213568 bytes.
                val currentSize = minOf(chunkSize.toLong(), file.size - index * chunkSize.toLong()).toInt()
                val bytes = ByteArray(currentSize)
                var read = 0
                while (read < currentSize) {
                    val count = input.read(bytes, read, currentSize - read)
                    // End of stream before the chunk is full means the source shrank after its
                    // size was recorded.
                    require(count > 0) { "原文件长度已变化，请重新选择文件" }
                    read += count
                }
                // Chunks the server already has are read but not sent again
                if (index !in received) {
                    val digest = sha256Hex(bytes)
                    val result = invokeWithRetry("uploadChunk", JSONObject()
                        .put("uploadId", uploadId)
                        .put("index", index)
                        .put("data", Base64.encodeToString(bytes, Base64.NO_WRAP))
                        .put("sha256", digest))
                    // The server's receipt must name the same index and digest, so a chunk that
                    // was stored wrongly stops the upload.
                    require(result.getInt("index") == index && result.getString("sha256") == digest) {
                        "服务器分片回执不一致"
                    }
                }
                progressListener("正在上传原件（${index + 1}/$totalChunks）")
            }
            // After the last chunk the stream must be at its end, because any extra byte means the
            // source grew.
            require(input.read() < 0) { "原文件长度已变化，请重新选择文件" }
        } ?: throw IllegalStateException("原件暂时无法读取，请重新选择")
        checkNotPaused()
        return invokeWithRetry("completeUpload", JSONObject().put("uploadId", uploadId)).getString("fileId")
    }

    suspend fun downloadFile(fileId: String): Pair<String, String> {
        val manifest = invokeWithRetry("fileManifest", JSONObject().put("fileId", fileId))
        val sizeBytes = manifest.getLong("sizeBytes")
        val sha256 = manifest.getString("sha256")
        val chunkSize = manifest.getInt("chunkSize")
        val chunks = manifest.getInt("chunks")
        val extension = manifest.getString("extension")
        // The manifest must give a size between 1 byte and 64 MiB, a lowercase 64-character hex
        // hash, one of four extensions, and a chunk count equal to the ceiling of size over chunk
        // size.
        require(sizeBytes in 1L..67108864L && sha256.matches(Regex("[a-f0-9]{64}")) &&
                extension in listOf("pdf", "jpg", "png", "webp") &&
                chunkSize in 1..3145728 &&
                chunks == ((sizeBytes + chunkSize - 1) / chunkSize).toInt()) { "文件下载清单无效" }
        // Hashing the scope keeps each scope's files apart without putting the scope text itself
        // into a path.
        val directory = File(context.filesDir, "receipts/enterprise-${sha256Hex(scope.toByteArray(Charsets.UTF_8))}")
        directory.mkdirs()
        val finalFile = File(directory, "$sha256.$extension")
        // A finished file whose length and full hash both match is returned without contacting the
        // server for chunks.
        if (finalFile.isFile && finalFile.length() == sizeBytes && sha256OfFile(finalFile) == sha256) {
            return createFileInfo(finalFile, manifest.getString("mime"))
        }
        val partFile = File(directory, "$sha256.part")
        val stateFile = android.util.AtomicFile(File(directory, "$sha256.json"))
        // Resume point saved after the last chunk that was written to the part file
        var firstIndex = runCatching {
            JSONObject(stateFile.openRead().use { it.readBytes() }.toString(Charsets.UTF_8))
        }.getOrNull()?.takeIf {
            it.optString("fileId") == fileId && it.optString("sha256") == sha256
        }?.optInt("next", 0) ?: 0
        // A part file shorter than the saved offset means the state claims more than is on disk,
        // so the saved progress is discarded.
        if (firstIndex !in 0..chunks || !partFile.exists() ||
            partFile.length() < minOf(sizeBytes, firstIndex * chunkSize.toLong())) {
            firstIndex = 0
        }
        // Truncates the part file to the resume offset, so bytes from a chunk that was only partly
        // written are dropped. For example, next 3 with chunk size 1048576 keeps 3145728 bytes.
        RandomAccessFile(partFile, "rw").use { it.setLength(minOf(sizeBytes, firstIndex * chunkSize.toLong())) }
        FileOutputStream(partFile, true).use { output ->
            for (index in firstIndex until chunks) {
                checkNotPaused()
                val result = invokeWithRetry("downloadChunk", JSONObject()
                    .put("fileId", fileId)
                    .put("index", index))
                val bytes = Base64.decode(result.getString("data"), Base64.NO_WRAP)
                val currentSize = minOf(chunkSize.toLong(), sizeBytes - index * chunkSize.toLong()).toInt()
                require(result.getInt("index") == index &&
                        bytes.size == currentSize &&
                        sha256Hex(bytes) == result.getString("sha256")) { "下载分片校验失败，请重试" }
                output.write(bytes)
                // The data is synced before the state is written, so the state never points past
                // bytes that are actually on disk.
                output.fd.sync()
                // AtomicFile replaces the whole state at once, so a crash leaves either the old
                // progress or the new one.
                val progressFile = stateFile.startWrite()
                try {
                    progressFile.write(JSONObject()
                        .put("fileId", fileId)
                        .put("sha256", sha256)
                        .put("next", index + 1)
                        .toString().toByteArray(Charsets.UTF_8))
                    stateFile.finishWrite(progressFile)
                } catch (e: Exception) {
                    stateFile.failWrite(progressFile)
                    throw e
                }
                progressListener("正在下载原件（${index + 1}/$chunks）")
            }
        }
        // On a mismatch, the state and part files are both deleted before the exception is thrown,
        // so the next call restarts from chunk 0.
        check(partFile.length() == sizeBytes && sha256OfFile(partFile) == sha256) {
            stateFile.delete()
            partFile.delete()
            "原件完整性校验失败，请重新下载"
        }
        // The atomic rename means the final name appears only for a file that is already complete
        // and verified.
        Files.move(
            partFile.toPath(),
            finalFile.toPath(),
            StandardCopyOption.REPLACE_EXISTING,
            StandardCopyOption.ATOMIC_MOVE
        )
        stateFile.delete()
        return createFileInfo(finalFile, manifest.getString("mime"))
    }

    // Retries once after an I/O error or a retryable API error
    private suspend fun invokeWithRetry(action: String, payload: JSONObject): JSONObject {
        // Pause is checked before the first attempt and again before the single retry.
        checkNotPaused()
        return try {
            // The cast requires every action used here to return a JSONObject.
            api(action, payload) as JSONObject
        } catch (e: ApiException) {
            if (!e.isRetryable) throw e
            checkNotPaused()
            api(action, payload) as JSONObject
        } catch (_: IOException) {
            checkNotPaused()
            api(action, payload) as JSONObject
        }
    }

    /**
     * Builds the content URI under the authority made of the package name plus ".files", paired
     * with the manifest's MIME type.
     */
    private fun createFileInfo(file: File, mime: String): Pair<String, String> = Pair(
        FileProvider.getUriForFile(context, "${context.packageName}.files", file).toString(),
        mime
    )

    companion object {
        // Reads the file in 8192-byte blocks and produces lowercase hex, the same form the
        // manifest hash must match.
        private fun sha256OfFile(file: File): String {
            val digest = java.security.MessageDigest.getInstance("SHA-256")
            file.inputStream().use { input ->
                val buffer = ByteArray(8192)
                while (true) {
                    val count = input.read(buffer)
                    if (count < 0) break
                    digest.update(buffer, 0, count)
                }
            }
            return digest.digest().joinToString("") { "%02x".format(it) }
        }

        private fun sha256Hex(bytes: ByteArray): String =
            java.security.MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
    }
}
