// Stand-in for the update server (none can be had): serves /update.json (the manifest InstallController reads)
// and /app.apk on 127.0.0.1, for local runs and tests.
package standin

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

class UpdateServer(manifest: String, apk: ByteArray) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/update.json") { it.sendResponseHeaders(200, 0); it.responseBody.use { o -> o.write(manifest.toByteArray()) } }
        createContext("/app.apk") { ex ->
            // A resumed download asks for the rest ("Range: bytes=<from>-"); a range past the end is refused, as HTTP has it.
            val from = ex.requestHeaders.getFirst("Range")?.removePrefix("bytes=")?.removeSuffix("-")?.toIntOrNull() ?: 0
            if (from > 0 && from >= apk.size) {
                ex.sendResponseHeaders(416, -1)
                ex.close()
                return@createContext
            }
            ex.sendResponseHeaders(if (from > 0) 206 else 200, (apk.size - from).toLong())
            ex.responseBody.use { o -> o.write(apk, from, apk.size - from) }
        }
        start()
    }
    val manifestUrl get() = "http://127.0.0.1:${server.address.port}/update.json"

    override fun close() = server.stop(0)
}
