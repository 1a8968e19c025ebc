// Stand-in for the app's backend API server (not reachable here): one JDK HTTP server on
// 127.0.0.1 serving the endpoints the app's services call, with the response envelope
// {code, msg, message, result, sign} signed the way CheckSignInterceptor verifies, and state in
// memory (Store). The customer is the body's mid, or its mversion where the app's CommonInterceptor
// dropped mid for it (an empty one names nobody). Endpoint groups register with route(); see
// AppEndpoints for the first ones.
package backend

import com.geecloud.lib.jni.NativeCryptor
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ng.loan.dompet.model.SecretModel
import com.ng.loan.dompet.utils.sign.JSON_TYPE
import com.ng.loan.dompet.utils.sign.MD5Utils
import com.ng.loan.dompet.utils.sign.SignatureUtil
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetSocketAddress

object BackendServer {
    /** Setting: the port to listen on; 0 = any free port. */
    const val PORT_SETTING = "app.backendPort"
    const val DEFAULT_PORT = 8480

    private val gson = Gson()
    private val routes = mutableMapOf<String, (Call) -> Unit>()
    private var server: HttpServer? = null

    val port: Int get() = server?.address?.port ?: -1

    /** The API base URL the app is to use (also set as the app.baseUrl setting by start). */
    val baseUrl: String get() = "http://127.0.0.1:$port/api/"

    /** Serves path (relative to /api/, e.g. "customer/login") with handler. */
    fun route(path: String, handler: (Call) -> Unit) {
        routes[path] = handler
    }

    /** The last SMS code sent to phone (as the app sends it, e.g. 2348012345678). */
    fun lastSmsCode(phone: String): String? = Store.smsCodes[phone]

    @Synchronized
    fun start(port: Int = System.getProperty(PORT_SETTING)?.toInt() ?: DEFAULT_PORT): String {
        if (server == null) {
            // Each endpoint group registers its routes here, one line a group.
            AppEndpoints.install()
            MineEndpoints.install()
            StepsEndpoints.install()
            HomeEndpoints.install()
            WithdrawEndpoints.install()
            BillEndpoints.install()
            server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
                createContext("/") { exchange -> exchange.use { handle(it) } }
                start()
            }
            System.setProperty("app.baseUrl", baseUrl)
            System.setProperty("app.livenessUrl", "http://127.0.0.1:$port")
            println("backend: listening on $baseUrl")
        }
        return baseUrl
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        println("backend: ${exchange.requestMethod} $path")
        val bytes0 = exchange.requestBody.readBytes()
        val text = bytes0.decodeToString()
        val apiPath = path.removePrefix("/api/")
        val reply = when {
            path.startsWith("/liveness/") ->
                LivenessEndpoints.handle(path, exchange.requestHeaders.getFirst("Content-Type"), bytes0)?.second
            exchange.requestMethod == "GET" && apiPath in BillEndpoints.pages -> BillEndpoints.pages.getValue(apiPath)(exchange.requestURI.rawQuery)
            exchange.requestMethod == "GET" && apiPath == "getProtocol" -> WithdrawEndpoints.protocolPage(exchange.requestURI.rawQuery)
            exchange.requestMethod == "GET" && apiPath.startsWith("page/") ->
                "<html><body><h1>${apiPath.removePrefix("page/")}</h1></body></html>"
            apiPath == "file/upload" -> MineEndpoints.upload(exchange.requestHeaders.getFirst("Content-Type"), bytes0)
            routes.containsKey(apiPath) -> dispatch(apiPath, text, routes.getValue(apiPath))
            else -> backend.TrackingEndpoints.handle(path, text)
        }
        val bytes = (reply ?: "").toByteArray()
        exchange.responseHeaders.add("Content-Type", if (reply?.startsWith("<") == true) "text/html" else "application/json; charset=utf-8")
        exchange.sendResponseHeaders(if (reply == null) 404 else 200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun dispatch(path: String, text: String, handler: (Call) -> Unit): String {
        val secret = SecretModel(Store.secretPaths, Store.secretAll).isMachSecret("/api/$path")
        val json = if (text.isBlank()) "{}" else if (secret) NativeCryptor.decryptCommon(text) else text
        val body = JsonParser.parseString(json).asJsonObject
        val mid = (body["mid"] ?: body["mversion"])?.takeIf { it.isJsonPrimitive }?.asString?.ifEmpty { null }
        val customer = mid?.let { Store.signedIn(it) }
        val call = Call(path, body, customer, secret)
        // A mid without a live session (signed out, or never signed in here) is an expired login.
        if (mid != null && customer == null) call.fail("10006", "Login expired, please sign in again")
        else runCatching { handler(call) }.onFailure { call.fail("500", it.toString()) }
        return call.reply ?: call.fail("500", "No reply")
    }

    /** md5("200" + the result's values as the app joins them + the customer's key). */
    fun sign(resultText: String, key: String): String {
        val values = when (JSON_TYPE.getJSONType(resultText)) {
            JSON_TYPE.JSON_TYPE_OBJECT -> SignatureUtil.buildSignString(SignatureUtil.parseJsonToMap(resultText))
            JSON_TYPE.JSON_TYPE_ARRAY -> SignatureUtil.joinFirstMapValues(SignatureUtil.parseJsonArrayToList(resultText))
            else -> ""
        }
        return MD5Utils.md5Hex("200$values$key")
    }

    /** One request: its JSON body, the signed-in customer (if any) and the reply helpers. */
    class Call(val path: String, val body: JsonObject, val customer: Store.Customer?, private val encrypt: Boolean) {
        var reply: String? = null
            private set

        /** A body field as text, or null. */
        fun param(name: String): String? = body[name]?.takeIf { it.isJsonPrimitive }?.asString

        /** The signed-in customer, or a 10006 reply (login expired) and null. */
        fun requireCustomer(): Store.Customer? = customer ?: run { fail("10006", "Please sign in"); null }

        /** Code 200 with result (any object Gson can write), signed with the customer's key. */
        fun ok(result: Any?): String {
            val envelope = JSONObject().put("code", "200").put("msg", "success").put("message", "success")
            val text = gson.toJson(result)
            val value: Any? = when (JSON_TYPE.getJSONType(text)) {
                JSON_TYPE.JSON_TYPE_OBJECT -> JSONObject(text)
                JSON_TYPE.JSON_TYPE_ARRAY -> JSONArray(text)
                else -> result
            }
            val plain = value?.toString() ?: ""
            if (value != null) envelope.put("result", if (encrypt) NativeCryptor.encryptCommon(plain) else value)
            envelope.put("sign", sign(plain, customer?.staticKey ?: ""))
            return envelope.toString().also { reply = it }
        }

        fun fail(code: String, msg: String): String =
            gson.toJson(mapOf("code" to code, "msg" to msg, "message" to msg)).also { reply = it }
    }
}
