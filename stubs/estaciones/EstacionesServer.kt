// Stand-in for the station server that MainActivity posts to, which can't be reached here: an HTTP
// server on 127.0.0.1 (port 0 takes a free one) that answers a POST to PATH with {"corridos": [...]},
// the stations being the JSON array in the stations file, read again at each request.
package estaciones

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

class EstacionesServer(stations: File, port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    val url get() = "http://127.0.0.1:${server.address.port}$PATH"

    init {
        server.createContext(PATH) { exchange ->
            exchange.requestBody.readBytes()
            if (exchange.requestMethod != "POST") {
                exchange.sendResponseHeaders(405, -1)
            } else {
                val body = """{"corridos": ${stations.readText()}}""".toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.write(body)
            }
            exchange.close()
        }
        server.start()
    }

    fun stop() = server.stop(0)

    companion object {
        const val PATH = "/estaciones/php/consultasBasicas.php"
    }
}
