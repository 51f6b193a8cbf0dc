/*
 * Reads a BufferedReader to its end into one String, copying DEFAULT_BUFFER_SIZE char chunks until
 * read returns -1; the reader is not closed.
 */
package app.expense

import java.io.BufferedReader
import java.io.IOException
import java.io.StringWriter

object ReaderUtils {
    @Throws(IOException::class)
    fun readAllText(reader: BufferedReader): String {
        val sw = StringWriter()
        val buf = CharArray(DEFAULT_BUFFER_SIZE)
        var n: Int
        while (reader.read(buf).also { n = it } >= 0) sw.write(buf, 0, n)
        return sw.toString()
    }
}
