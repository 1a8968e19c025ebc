// Stand-in backend (see BackendServer): the bill of a confirmed loan — the open orders with their
// stages (the home data's repay orders), the coupons that fit an order and what they take off, the
// repayment channels, the signed repayment page that settles the chosen stages when paid there, the
// deduct card's authorization at the bank's page, and the automatic deduction that settles stages.
package backend

import com.google.gson.JsonObject
import com.ng.loan.dompet.utils.sign.SignatureUtil
import java.math.BigDecimal
import java.util.TreeMap
import java.util.concurrent.ConcurrentHashMap

object BillEndpoints {
    /** One stage of an order: what it asks (shouldTotalAmount), when, and what was paid of it. */
    class Stage(val index: Int, val amount: BigDecimal, val dueTime: Long) {
        @Volatile var paid: BigDecimal = BigDecimal.ZERO
        val owed: BigDecimal get() = (amount - paid).max(BigDecimal.ZERO)
    }

    /** Stages by bizId, taken from the confirmed order's repayment plan on first use. */
    val stages = ConcurrentHashMap<String, List<Stage>>()

    /** Cards authorized for deduction by mid, and authorizations waiting at the bank's page by token. */
    val deductCards = ConcurrentHashMap<String, JsonObject>()
    private val authorizations = ConcurrentHashMap<String, Pair<String, JsonObject>>()

    /** The virtual-code channels a transfer can go through (channelNo as the app knows them). */
    private val channels = listOf(13 to "Monnify", 19 to "Paystack", 25 to "PalmPay")

    /** The account an offline transfer is paid into, handed out with the app configuration. */
    private val offlineAccount = mapOf("OFFLINE_ACCOUNT_BANK" to "Zenith Bank",
        "OFFLINE_ACCOUNT_NUMBER" to "1012345678", "OFFLINE_ACCOUNT_NAME" to "Echo Loan Collections")

    @Suppress("UNCHECKED_CAST")
    fun stagesOf(order: WithdrawEndpoints.Order): List<Stage> = stages.getOrPut(order.bizId) {
        (order.loan?.get("repaymentList") as? List<Map<String, Any?>>).orEmpty().map {
            Stage((it["indexs"] as Number).toInt(), BigDecimal(it["shouldTotalAmount"].toString()), (it["shouldTime"] as Number).toLong())
        }
    }

    /** The customer's confirmed orders with something still owed. */
    fun openOrders(mid: String) = WithdrawEndpoints.ordersOf(mid).filter { it.loan != null && stagesOf(it).any { s -> s.owed.signum() > 0 } }

    /** An order as the app's OrderBean reads it: settled stages state 1, overdue 2, else 0. */
    fun orderBean(order: WithdrawEndpoints.Order, now: Long = System.currentTimeMillis()): Map<String, Any?> {
        val list = stagesOf(order)
        val overdue = list.any { it.owed.signum() > 0 && it.dueTime < now }
        return mapOf("bizId" to order.bizId, "lid" to order.bizId, "status" to if (overdue) "OVERDUE" else order.status,
            "applyAmount" to order.loan?.get("applyAmount"), "applyPeriod" to order.loan?.get("applyPeriod"),
            "amountDue" to list.fold(BigDecimal.ZERO) { sum, s -> sum + s.owed }.toPlainString(),
            "showCouponView" to true, "orderType" to 0,
            "repaymentList" to list.map {
                mapOf("indexs" to it.index, "shouldTotalAmount" to it.amount.toPlainString(), "overdueBalance" to it.owed.toPlainString(),
                    "shouldTime" to it.dueTime, "state" to when { it.owed.signum() == 0 -> 1; it.dueTime < now -> 2; else -> 0 })
            })
    }

    private fun usableCoupons(mid: String, types: Collection<String>?) = MineEndpoints.couponsOf(mid).filter {
        it["status"]?.toString() == "1" && (it["endTime"] as? Number ?: 0).toLong() >= System.currentTimeMillis() &&
            (types == null || it["couponTypeCode"]?.toString() in types)
    }

    /** What the coupons [ids] of [mid] take off a repayment. */
    private fun couponWorth(mid: String, ids: Collection<String>) = usableCoupons(mid, null).filter { it["id"].toString() in ids }
        .fold(BigDecimal.ZERO) { sum, c -> sum + (c["worth"]?.toString()?.toBigDecimalOrNull() ?: BigDecimal.ZERO) }

    /**
     * Pays the stages [indexes] of [order] (all owed stages when empty), less the coupons [couponIds],
     * which are used up; the payment goes into the order's history. Returns the amount charged.
     */
    fun settle(order: WithdrawEndpoints.Order, indexes: Collection<String>, couponIds: Collection<String>): BigDecimal {
        val chosen = stagesOf(order).filter { it.owed.signum() > 0 && (indexes.isEmpty() || it.index.toString() in indexes) }
        val charged = (chosen.fold(BigDecimal.ZERO) { sum, s -> sum + s.owed } - couponWorth(order.mid, couponIds)).max(BigDecimal.ZERO)
        chosen.forEach { it.paid = it.amount }
        MineEndpoints.couponsOf(order.mid).filter { it["id"].toString() in couponIds }.forEach { it["status"] = 2 }
        MineEndpoints.payments.getOrPut(order.bizId) { java.util.concurrent.CopyOnWriteArrayList() }
            .add(mapOf("factAmount" to charged.toPlainString(), "createTime" to System.currentTimeMillis()))
        if (stagesOf(order).all { it.owed.signum() == 0 }) order.status = "FINISH"
        return charged
    }

    private fun ids(value: Any?): List<String> = when (value) {
        is com.google.gson.JsonArray -> value.map { it.asString }
        is com.google.gson.JsonPrimitive -> value.asString.split(",").filter { it.isNotBlank() }
        else -> emptyList()
    }

    private fun BackendServer.Call.order(customer: Store.Customer) =
        WithdrawEndpoints.orders[param("bizId") ?: ""]?.takeIf { it.mid == customer.mid }

    fun install() = with(BackendServer) {
        Store.config.putAll(offlineAccount)
        route("coupon/listMyCurrentlyAvailableCoupons") { call ->
            val customer = call.requireCustomer() ?: return@route
            call.ok(usableCoupons(customer.mid, call.body["typeCodeList"]?.let { ids(it) }))
        }
        route("coupon/getCouponRepaymentInfo") { call ->
            val customer = call.requireCustomer() ?: return@route
            val worth = couponWorth(customer.mid, ids(call.body["couponIds"])).toPlainString()
            call.ok(mapOf("couponIds" to ids(call.body["couponIds"]), "couponAmount" to worth, "orderCouponAmount" to worth))
        }
        route("repayment/ng/v1/route/query-channel-list") { call ->
            val customer = call.requireCustomer() ?: return@route
            if (call.order(customer) == null) call.fail("400", "No such order")
            else call.ok(channels.map { (no, name) -> mapOf("channelNo" to no, "channelName" to name) })
        }
        route("bankCard/getDeductCard") { call ->
            val customer = call.requireCustomer() ?: return@route
            call.ok(listOfNotNull(deductCards[customer.mid]))
        }
        route("bankCard/deductBankCard") { call ->
            val customer = call.requireCustomer() ?: return@route
            if (deductCards.containsKey(customer.mid)) { call.ok(mapOf("status" to true)); return@route }
            val token = Store.newKey()
            authorizations[token] = customer.mid to call.body
            call.ok(mapOf("status" to false, "authorizationUrl" to "${BackendServer.baseUrl}deductAuthorization?token=$token"))
        }
        route("deduct/deduct") { call ->
            val customer = call.requireCustomer() ?: return@route
            val order = call.order(customer)
            when {
                order == null -> call.ok(mapOf("rtcode" to "400", "rtmsg" to "No such order"))
                !deductCards.containsKey(customer.mid) -> call.ok(mapOf("rtcode" to "400", "rtmsg" to "No card authorized for deduction"))
                else -> {
                    val charged = settle(order, ids(call.body["repaymentWay"]), ids(call.body["couponIds"]))
                    call.ok(mapOf("amount" to charged.toPlainString(), "rtcode" to "200", "rtmsg" to "success"))
                }
            }
        }
    }

    /** GET pages by path: the signed repayment page and its pay link, the bank's authorization page and its confirm link. */
    val pages: Map<String, (String?) -> String?> = mapOf(
        "initiateRepayment" to { query -> repayment(query, pay = false) },
        "initiateRepayment/pay" to { query -> repayment(query, pay = true) },
        "deductAuthorization" to { query -> authorization(query, confirm = false) },
        "deductAuthorization/confirm" to { query -> authorization(query, confirm = true) },
    )

    private fun query(query: String?) = TreeMap<String, Any>().apply {
        (query ?: "").split("&").filter { it.contains("=") }.forEach { put(it.substringBefore("="), it.substringAfter("=")) }
    }

    /** The repayment of the signed query: what it comes to, or (pay) the stages settled; null when the sign is wrong. */
    private fun repayment(query: String?, pay: Boolean): String? {
        val params = query(query)
        val sign = params.remove("sign")
        val customer = Store.customer(params["mid"]?.toString() ?: "") ?: return null
        if (sign != SignatureUtil.createClientSignV4(params, customer.staticKey)) return null
        val order = WithdrawEndpoints.orders[params["bizId"]]?.takeIf { it.mid == customer.mid } ?: return null
        val indexes = ids(params["selectedIndexes"]?.let { com.google.gson.JsonPrimitive(it.toString()) })
        val coupons = ids(params["couponIds"]?.let { com.google.gson.JsonPrimitive(it.toString()) })
        if (pay) return "<html><body><h1>Paid NGN ${settle(order, indexes, coupons).toPlainString()}</h1></body></html>"
        val owed = stagesOf(order).filter { it.owed.signum() > 0 && (indexes.isEmpty() || it.index.toString() in indexes) }
            .fold(BigDecimal.ZERO) { sum, s -> sum + s.owed }
        val due = (owed - couponWorth(customer.mid, coupons)).max(BigDecimal.ZERO).toPlainString()
        // A transfer (payType 2) is paid into the account that the configuration names
        val account = if (params["payType"]?.toString() == "2") "<p>Transfer to ${offlineAccount.keys.joinToString(", ") { Store.config[it].toString() }}</p>" else ""
        return "<html><body><h1>Repay loan ${order.bizId}</h1><p>Amount: NGN $due</p>$account" +
            "<a id=\"pay\" href=\"initiateRepayment/pay?$query\">Pay NGN $due</a></body></html>"
    }

    /** The bank's page that authorizes deductions from the card sent; confirming it makes it the deduct card. */
    private fun authorization(query: String?, confirm: Boolean): String? {
        val token = query(query)["token"]?.toString() ?: return null
        val (mid, card) = authorizations[token] ?: return null
        if (!confirm) return "<html><body><h1>Authorize deductions from ${card["bankName"]?.asString ?: "your card"}</h1>" +
            "<a id=\"authorize\" href=\"deductAuthorization/confirm?token=$token\">Authorize</a></body></html>"
        authorizations.remove(token)
        deductCards[mid] = card.deepCopy().apply { addProperty("status", "2") }
        return "<html><body><h1>Authorized</h1></body></html>"
    }
}
