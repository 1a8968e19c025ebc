// Stand-in for the liveness SDK's servers, reached at the system property app.livenessUrl: the
// licence check (POST /liveness/auth, which always refuses), the detection upload
// (POST /liveness/detection, multipart) and the telemetry upload (POST /liveness/telemetry/<type>,
// multipart). State and handlers; handle() is what a server mounts under /liveness/.
package backend

import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

object LivenessEndpoints {
    /** Licence checks asked for (their JSON bodies). */
    val authRequests = CopyOnWriteArrayList<String>()

    /** Liveness ids given to accepted detections. */
    val livenessIds = CopyOnWriteArrayList<String>()

    /** Telemetry batches received: report type (log, shence, crash) and the batch's JSON. */
    val telemetryBatches = CopyOnWriteArrayList<Pair<String, String>>()

    /** The licence server: no licence is valid here. */
    fun auth(body: String): String {
        authRequests += body
        return """{"success":false,"code":"LICENSE_INVALID","message":"The liveness licence was refused"}"""
    }

    /** Accepts a detection whose report parses and whose best image is a JPEG. */
    fun detection(parts: Map<String, ByteArray>): String {
        val image = parts["bestImage"]
        val report = parts["detail"]?.let { runCatching { JsonParser.parseString(String(it)).asJsonObject }.getOrNull() }
        if (image == null || image.size < 4 || image[0] != 0xFF.toByte() || image[1] != 0xD8.toByte() || report == null) {
            return """{"success":false,"code":"NO_FACE_IMAGE","message":"No face image in the upload"}"""
        }
        val livenessId = UUID.randomUUID().toString()
        livenessIds += livenessId
        return """{"success":true,"code":"SUCCESS","message":"OK","transactionId":"${UUID.randomUUID()}",""" +
            """"pricingStrategy":"PAY","data":{"livenessId":"$livenessId"}}"""
    }

    /** Stores a telemetry batch (one file part holding a JSON array of records). */
    fun telemetry(type: String, parts: Map<String, ByteArray>): String {
        val batch = parts["file"] ?: return """{"success":false,"code":"NO_FILE"}"""
        val records = JsonParser.parseString(String(batch)).asJsonArray
        telemetryBatches += type to records.toString()
        return """{"success":true,"count":${records.size()}}"""
    }

    /** Routes one request: the reply's status and body, or null for a path that is not ours. */
    fun handle(path: String, contentType: String?, body: ByteArray): Pair<Int, String>? = when {
        path == "/liveness/auth" -> 200 to auth(String(body))
        path == "/liveness/detection" -> 200 to detection(multipart(contentType, body))
        path.startsWith("/liveness/telemetry/") -> 200 to telemetry(path.substringAfterLast('/'), multipart(contentType, body))
        else -> null
    }

    /** The parts of a multipart/form-data body, by name. */
    fun multipart(contentType: String?, body: ByteArray): Map<String, ByteArray> {
        val boundary = contentType?.substringAfter("boundary=", "")?.trim().orEmpty()
        if (boundary.isEmpty()) return emptyMap()
        val text = String(body, Charsets.ISO_8859_1)
        return text.split("--$boundary").drop(1).filter { !it.startsWith("--") }.mapNotNull { part ->
            val head = part.substringBefore("\r\n\r\n")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            name to part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }.toMap()
    }

    /** A server of these endpoints alone on 127.0.0.1 (port 0: any free one). */
    fun start(port: Int = 0): HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
        createContext("/liveness/") { exchange ->
            val reply = handle(exchange.requestURI.path, exchange.requestHeaders.getFirst("Content-Type"), exchange.requestBody.readBytes())
            val bytes = (reply?.second ?: "").toByteArray()
            exchange.sendResponseHeaders(reply?.first ?: 404, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }
}
