// Stand-in backend, the Me tab's endpoints (see BackendServer): the customer's orders and their
// payments, coupons, messages, feedback with its uploaded images, and the account
// deletion request, all held per customer in memory.
package backend

import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object MineEndpoints {
    private const val DAY = 24 * 3600 * 1000L

    /** Per customer (mid): orders (OrderBean fields) and coupons (CouponsBean fields). */
    val orders = ConcurrentHashMap<String, CopyOnWriteArrayList<MutableMap<String, Any?>>>()
    val coupons = ConcurrentHashMap<String, CopyOnWriteArrayList<MutableMap<String, Any?>>>()

    /** Payments made on an order (bizId): amount and time. */
    val payments = ConcurrentHashMap<String, CopyOnWriteArrayList<Map<String, Any?>>>()

    /** A message held for a customer; msgType "1" activity, "2" system. */
    class Message(val msgId: String, val msgType: String, val title: String, val content: String, val createTime: Long) {
        @Volatile var read = false
    }
    val messages = ConcurrentHashMap<String, CopyOnWriteArrayList<Message>>()

    /** What the customers sent: the saved feedback and the uploaded files by server path. */
    val feedback = CopyOnWriteArrayList<Pair<String, JsonObject>>()
    val files = ConcurrentHashMap<String, ByteArray>()

    /** Account deletion requests by mid (CheckAccountStatusResp fields). */
    val deletions = ConcurrentHashMap<String, MutableMap<String, Any?>>()

    /** Question types of the complaint form, by parent code. */
    val questionTypes = mapOf("APP_TICKET_QUESTION" to listOf(
        "1" to "Loan application", "2" to "Repayment", "3" to "Account and security", "4" to "Other"))

    fun ordersOf(mid: String) = orders.getOrPut(mid) { CopyOnWriteArrayList() }
    fun couponsOf(mid: String) = coupons.getOrPut(mid) { CopyOnWriteArrayList() }
    fun messagesOf(mid: String) = messages.getOrPut(mid) { CopyOnWriteArrayList() }

    /** Sends a message to a customer (newest first in the list). */
    fun send(mid: String, msgType: String, title: String, content: String) {
        messagesOf(mid).add(0, Message("${Store.nextId()}", msgType, title, content, System.currentTimeMillis()))
    }

    private fun outstanding(order: Map<String, Any?>) =
        order["status"] in setOf("APPLY", "EXECUTING", "TRANSACTION", "PASSED", "NOTREPAID", "LENDING", "OVERDUE", "PARTIAL")

    private fun amount(value: Any?) = value?.toString()?.toBigDecimalOrNull() ?: java.math.BigDecimal.ZERO

    fun install() = with(BackendServer) {
        route("loanmarket/ng/v2/order-list") { call ->
            val customer = call.requireCustomer() ?: return@route
            call.ok(ordersOf(customer.mid))
        }
        route("V2/order/repayment/history") { call ->
            val customer = call.requireCustomer() ?: return@route
            val order = ordersOf(customer.mid).firstOrNull { it["bizId"] == call.param("bizId") }
                ?: run { call.fail("400", "No such order"); return@route }
            val paid = payments[order["bizId"]].orEmpty()
            val paidAmount = paid.fold(java.math.BigDecimal.ZERO) { sum, p -> sum + amount(p["factAmount"]) }
            val due = amount(order["contractAmount"] ?: order["applyAmount"]) + amount(order["penalty"]) - amount(order["couponAmount"])
            call.ok(mapOf(
                "historyRepaymentList" to paid,
                "summaryInfo" to mapOf(
                    "applyAmount" to order["applyAmount"]?.toString(), "couponAmount" to (order["couponAmount"]?.toString() ?: "0"),
                    "paidAmount" to paidAmount.toPlainString(), "penaltyAmount" to (order["penalty"]?.toString() ?: "0"),
                    "unpaidAmount" to (due - paidAmount).max(java.math.BigDecimal.ZERO).toPlainString(),
                    "repaymentList" to order["repaymentList"])))
        }
        route("coupon/listMyCoupons") { call ->
            val customer = call.requireCustomer() ?: return@route
            val now = System.currentTimeMillis()
            // "1": usable now; "2": used or expired.
            val usable = { c: Map<String, Any?> -> c["status"]?.toString() == "1" && amount(c["endTime"]).toLong() >= now }
            call.ok(couponsOf(customer.mid).filter { if (call.param("status") == "1") usable(it) else !usable(it) })
        }
        route("msg/list") { call ->
            val customer = call.requireCustomer() ?: return@route
            val all = messagesOf(customer.mid).filter { it.msgType == call.param("msgType") }
            val size = call.param("pageSize")?.toIntOrNull()?.takeIf { it > 0 } ?: 10
            val pageNo = call.param("pageNo")?.toIntOrNull()?.takeIf { it > 0 } ?: 1
            val records = all.drop((pageNo - 1) * size).take(size).map {
                mapOf("msgId" to it.msgId, "title" to it.title, "createTime" to it.createTime, "msgStatus" to if (it.read) "1" else "0",
                    "contentJson" to JsonObject().apply { addProperty("content", it.content) }.toString())
            }
            call.ok(mapOf("count" to all.size, "pages" to (all.size + size - 1) / size, "pageNo" to pageNo, "records" to records))
        }
        route("msg/updateStatus") { call ->
            val customer = call.requireCustomer() ?: return@route
            messagesOf(customer.mid).forEach { it.read = true }
            call.ok(mapOf("data" to true))
        }
        route("msg/queryCount") { call ->
            val customer = call.requireCustomer() ?: return@route
            call.ok(mapOf("count" to messagesOf(customer.mid).count { !it.read }))
        }
        route("customer/complaint/query-by-pcode") { call ->
            call.ok(questionTypes[call.param("parentCode")].orEmpty().map { (code, name) -> mapOf("typeCode" to code, "typeName" to name) })
        }
        route("customer/complaint/save") { call ->
            val customer = call.requireCustomer() ?: return@route
            val images = call.body["imageList"]?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }.orEmpty()
            when {
                call.param("questionType").isNullOrBlank() -> call.fail("400", "Please choose a question type")
                call.param("contentText").isNullOrBlank() -> call.fail("400", "Please describe the problem")
                images.size > 5 || images.any { !files.containsKey(it) } -> call.fail("400", "Unknown image")
                else -> { feedback += customer.mid to call.body; call.ok(mapOf("data" to true)) }
            }
        }
        route("deleteInfo/checkStatus") { call ->
            val customer = call.requireCustomer() ?: return@route
            // Admission "1": a loan still open stops the deletion.
            val status = deletions[customer.mid] ?: mutableMapOf()
            call.ok(status + ("admission" to if (ordersOf(customer.mid).any(::outstanding)) "1" else "0"))
        }
        route("deleteInfo/applyDeleteInfo") { call ->
            val customer = call.requireCustomer() ?: return@route
            if (ordersOf(customer.mid).any(::outstanding)) { call.fail("400", "Please settle your loan first"); return@route }
            val now = System.currentTimeMillis()
            // Status "0": applied, the account goes after 15 days unless the request is cancelled.
            deletions[customer.mid] = mutableMapOf("status" to "0", "applyTime" to now, "delTime" to now + 15 * DAY,
                "isInterrupt" to "0", "isLogicDel" to "0")
            call.ok(mapOf("data" to true))
        }
        route("deleteInfo/terminationDelete") { call ->
            val customer = call.requireCustomer() ?: return@route
            val request = deletions[customer.mid]?.takeIf { it["status"] == "0" }
                ?: run { call.fail("400", "No deletion request"); return@route }
            request["status"] = "2"
            request["delTime"] = 0L
            call.ok(mapOf("data" to true))
        }
    }

    /**
     * file/upload (multipart/form-data, not JSON): keeps the "file" part and answers its serverPath.
     * The form's mid must be a signed-in customer.
     */
    fun upload(contentType: String?, body: ByteArray): String {
        val boundary = contentType?.substringAfter("boundary=", "")?.trim('"').orEmpty()
        val text = String(body, Charsets.ISO_8859_1)
        val parts = text.split("--$boundary").filter { it.contains("\r\n\r\n") }.associate { part ->
            val head = part.substringBefore("\r\n\r\n")
            val name = head.substringAfter("name=\"").substringBefore("\"")
            name to part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
        }
        val call = BackendServer.Call("file/upload", JsonObject(), parts["mid"]?.let { Store.signedIn(it) }, false)
        val customer = call.requireCustomer() ?: return call.reply!!
        val file = parts["file"]?.toByteArray(Charsets.ISO_8859_1)?.takeIf { it.isNotEmpty() }
            ?: return call.fail("400", "No file")
        val path = "upload/${customer.mid}/${Store.nextId()}.jpg"
        files[path] = file
        return call.ok(mapOf("serverPath" to path))
    }
}
