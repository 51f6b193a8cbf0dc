// Stand-in for the update server (none can be had): serves /update.json (the manifest InstallController reads)
// and /app.apk on 127.0.0.1, for local runs and tests.
package standin

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

class UpdateServer(manifest: String, apk: ByteArray) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/update.json") { it.sendResponseHeaders(200, 0); it.responseBody.use { o -> o.write(manifest.toByteArray()) } }
        createContext("/app.apk") { it.sendResponseHeaders(200, apk.size.toLong()); it.responseBody.use { o -> o.write(apk) } }
        start()
    }
    val manifestUrl get() = "http://127.0.0.1:${server.address.port}/update.json"

    override fun close() = server.stop(0)
}
