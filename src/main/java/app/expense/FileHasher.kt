/*
 * Streams a file in 64 KiB chunks to get its SHA-256 as lowercase hex.
 */
package app.expense

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

fun sha256Hex(file: File): String = FileInputStream(file).use { stream ->
  MessageDigest.getInstance("SHA-256").let { digest ->
    val buffer = ByteArray(65_536)
    while (true) {
      val read = stream.read(buffer)
      if (read < 0) break
      digest.update(buffer, 0, read)
    }
    // Two digits per byte gives 64 characters.
    digest.digest().joinToString("") { "%02x".format(it) }
  }
}
