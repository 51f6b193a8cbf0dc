/*
 * Byte-stream helpers: one copies an input stream to an output stream through a single reused
 * buffer, and one reads a whole file stream into memory.
 */
package app.expense

import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.InputStream
import java.io.OutputStream

fun InputStream.copyStream(out: OutputStream, bufferSize: Int = 8192): Long {
    val buf = ByteArray(bufferSize)
    var total = 0L
    var n = read(buf)
    while (n >= 0) {
        out.write(buf, 0, n)
        total += n
        n = read(buf)
    }
    return total
}

fun FileInputStream.readAllBytes(): ByteArray {
    // available() only sizes the initial buffer; copyStream keeps reading until end of stream
    // regardless.
    val out = ByteArrayOutputStream(maxOf(DEFAULT_BUFFER_SIZE, available()))
    copyStream(out)
    return out.toByteArray()
}
