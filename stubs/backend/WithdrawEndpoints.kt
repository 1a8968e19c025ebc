// Stand-in backend (see BackendServer): the withdrawal of a loan: the products and terms a
// customer may take, with the customer's coupons that fit them (MineEndpoints' store), the trial
// (cost and repayment plan of an amount and term, less a rate coupon), the confirmed loan of an
// order (StepsEndpoints' orders and cards), which uses up its coupons, the signed loan agreement
// page, and the liveness licence, result uploads and score as the app's liveness step asks for them.
package backend

import com.google.gson.JsonObject
import com.ng.loan.dompet.utils.sign.SignatureUtil
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.TreeMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object WithdrawEndpoints {
    /** A product: one loan term (days) with its amount range, step and daily interest rate. */
    class Product(val pid: String, val did: String, val days: Int, val min: Int, val max: Int, val step: Int, val dailyRate: BigDecimal)

    /** What every customer may borrow; the service fee is taken from the amount paid out. */
    val products = listOf(
        Product("P91", "D91", 91, 2000, 10000, 1000, BigDecimal("0.0010")),
        Product("P120", "D120", 120, 2000, 10000, 1000, BigDecimal("0.0008")),
    )
    val serviceFeeRate = BigDecimal("0.05")

    /** Licences handed out; liveness results. Orders and cards are StepsEndpoints', confirmed loans MineEndpoints' orders. */
    val licences = CopyOnWriteArrayList<String>()

    /** A confirmed loan (its trial and terms in [loan]) as the bill reads it, by bizId. */
    class Order(val bizId: String, val mid: String) {
        @Volatile var status = "LENDING"
        @Volatile var loan: Map<String, Any?>? = null
    }
    val orders = ConcurrentHashMap<String, Order>()
    fun ordersOf(mid: String) = orders.values.filter { it.mid == mid }
    val liveResults = CopyOnWriteArrayList<JsonObject>()

    /** Coupon types a withdrawal takes: one raises the amount, the other takes off the interest. */
    const val RAISE_COUPON = "2"
    const val RATE_COUPON = "rate_deduction_coupon"

    /**
     * The cost of [amount] over [product]'s term: interest less what the rate coupon [coupon] takes off
     * ("percent": its worth in percent of it, else its worth in naira), fee, what is paid out and paid back.
     */
    fun trial(product: Product, amount: Int, now: Long = System.currentTimeMillis(), coupon: Map<String, Any?>? = null): Map<String, Any?> {
        val principal = BigDecimal(amount)
        val full = (principal * product.dailyRate * BigDecimal(product.days)).setScale(2, RoundingMode.HALF_UP)
        val off = (if (coupon?.get("couponUsage") == "percent") full * worth(coupon).movePointLeft(2) else worth(coupon))
            .min(full).setScale(2, RoundingMode.HALF_UP)
        val interest = full - off
        val fee = (principal * serviceFeeRate).setScale(2, RoundingMode.HALF_UP)
        val total = principal + interest
        val due = now + product.days * 86_400_000L
        val plan = mapOf("indexs" to 1, "shouldCapital" to principal.toPlainString(), "shouldInterest" to interest.toPlainString(),
            "shouldOtherTotalFee" to "0", "shouldTotalAmount" to total.toPlainString(), "preShouldTotalAmount" to (principal + full).toPlainString(),
            "couponAmount" to off.toPlainString(), "shouldTime" to due, "state" to 0)
        return mapOf("payAmount" to (principal - fee).toPlainString(), "serviceFee" to fee.toPlainString(),
            "totalInsterst" to interest.toPlainString(), "totalFee" to fee.toPlainString(), "totalAmount" to total.toPlainString(),
            "rate" to product.dailyRate.toPlainString(), "shouldTime" to due, "interestTime" to now, "repaymentList" to listOf(plan))
    }

    private fun product(pid: String?, did: String?) = products.firstOrNull { it.pid == pid || it.did == did }

    /** [amount] on [p]'s grid, up to its top raised by [raise] (an amount-raising coupon's worth). */
    private fun validAmount(p: Product, amount: Int?, raise: Int = 0) =
        amount != null && amount in p.min..p.max + raise && (amount == p.min || amount == p.max + raise || amount % p.step == 0)

    /** The coupons of [mid] still usable, of [types], and with the ids [ids] unless null. */
    private fun coupons(mid: String, types: Collection<String>, ids: Collection<String>? = null) = MineEndpoints.couponsOf(mid).filter {
        it["status"]?.toString() == "1" && (it["endTime"]?.toString()?.toLongOrNull() ?: 0) >= System.currentTimeMillis() &&
            it["couponTypeCode"] in types && (ids == null || it["id"].toString() in ids)
    }

    private fun worth(coupon: Map<String, Any?>?) = coupon?.get("worth")?.toString()?.toBigDecimalOrNull() ?: BigDecimal.ZERO

    private fun BackendServer.Call.list(name: String) = body[name]?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }.orEmpty()

    /** The order's liveness record as the app's LiveRecordBean reads it. */
    private fun liveRecord(order: StepsEndpoints.Order) =
        mapOf("livingStatus" to order.livingStatus, "livingCount" to order.livingCount, "riskStatus" to "", "superProduct" to false)

    private fun BackendServer.Call.order(customer: Store.Customer): StepsEndpoints.Order? =
        StepsEndpoints.orders[param("bizId") ?: ""]?.takeIf { it.mid == customer.mid }

    fun install() = with(BackendServer) {
        route("product/V4/findXjdProductList") { call ->
            val customer = call.requireCustomer() ?: return@route
            call.ok(products.mapIndexed { i, p ->
                mapOf("pid" to p.pid, "productName" to "${p.days} days", "intervalStart" to p.days, "intervalType" to 1, "state" to 1,
                    "limitMin" to "${p.min}", "limitMax" to "${p.max}", "computeLimitMax" to "${p.max}", "limitInterval" to "${p.step}",
                    "grantcreditAmount" to "${p.max}", "isDefaultSelect" to (i == 0), "couponList" to coupons(customer.mid, call.list("typeCodeList")),
                    "productDueList" to listOf(mapOf("did" to p.did, "necessaryperiod" to "1", "paidType" to "1", "loanAmount" to "${p.max}")))
            })
        }
        route("product/V3/trial") { call ->
            val customer = call.requireCustomer() ?: return@route
            val p = product(null, call.param("did"))
            val amount = call.param("loanAmount")?.toIntOrNull()
            // The amount may reach the top raised by the customer's amount-raising coupon, which the trial is not told of.
            val raise = worth(coupons(customer.mid, listOf(RAISE_COUPON)).firstOrNull()).toInt()
            if (p == null || !validAmount(p, amount, raise)) call.fail("400", "No such term or amount")
            else call.ok(trial(p, amount!!, coupon = coupons(customer.mid, listOf(RATE_COUPON), call.list("couponIds")).firstOrNull()))
        }
        route("V3/userConfirmLoan") { call ->
            val customer = call.requireCustomer() ?: return@route
            val order = call.order(customer)
            val p = product(call.param("pid"), null)
            val amount = call.param("applyAmount")?.toIntOrNull()
            val card = StepsEndpoints.cards[customer.mid]?.firstOrNull { it["cardNo"]?.asString == call.param("cardNo") }
            val raise = coupons(customer.mid, listOf(RAISE_COUPON), listOfNotNull(call.param("raiseCreditCouponId"))).firstOrNull()
            val rate = coupons(customer.mid, listOf(RATE_COUPON), call.list("couponIds")).firstOrNull()
            when {
                order == null || MineEndpoints.ordersOf(customer.mid).any { it["bizId"] == order.bizId } -> call.fail("400", "No order to confirm")
                p == null || !validAmount(p, amount, worth(raise).toInt()) -> call.fail("400", "No such term or amount")
                card == null -> call.fail("400", "Choose a receiving bank account")
                order.livingStatus != "2" -> call.fail("400", "Liveness detection is not passed")
                else -> {
                    // The loan is paid out at once: the order is to be repaid, as the home card, the bill and the order list show it.
                    val trial = trial(p, amount!!, coupon = rate)
                    // The coupons the loan takes are used (the Me tab's coupons page shows them unavailable).
                    listOfNotNull(raise, rate).forEach { it["status"] = 2 }
                    MineEndpoints.ordersOf(customer.mid) += mutableMapOf("bizId" to order.bizId, "status" to "LENDING", "orderType" to 0,
                        "applyAmount" to "$amount", "applyPeriod" to "${p.days}", "period" to "1", "applyTime" to trial["interestTime"],
                        "releaseTime" to trial["interestTime"], "periodTime" to trial["shouldTime"], "contractAmount" to trial["totalAmount"],
                        "lendAmount" to trial["payAmount"], "interest" to trial["totalInsterst"], "capital" to "$amount",
                        "amountDue" to trial["totalAmount"], "totalUnpaidAmount" to trial["totalAmount"],
                        "cardNo" to card["cardNo"]?.asString, "repaymentList" to trial["repaymentList"])
                    orders[order.bizId] = Order(order.bizId, customer.mid).apply {
                        loan = trial + mapOf("applyAmount" to "$amount", "applyPeriod" to "${p.days}", "pid" to p.pid,
                            "cardNo" to card["cardNo"]?.asString, "applyTime" to System.currentTimeMillis())
                    }
                    call.ok(mapOf("bizId" to order.bizId))
                }
            }
        }
        route("thirdData/V2/getLivingLicense") { call ->
            call.requireCustomer() ?: return@route
            // A licence token for the SDK; its own licence check refuses every token anyway.
            val token = Store.newKey()
            licences += token
            call.ok(mapOf("token" to token))
        }
        route("thirdData/V3/getLivingScoreBylivenessId") { call ->
            val customer = call.requireCustomer() ?: return@route
            val order = call.order(customer) ?: return@route call.fail("400", "No such order").let { }
            // A liveness id that the SDK's server gave an accepted detection passes the order's liveness.
            if (call.param("livenessId") in LivenessEndpoints.livenessIds) StepsEndpoints.livenessPassed(order.bizId)
            call.ok(liveRecord(order))
        }
        route("comment/upload/living") { call ->
            val customer = call.requireCustomer() ?: return@route
            val order = call.order(customer)
            if (order == null) { call.fail("400", "No such order"); return@route }
            liveResults += call.body
            // Each result uploaded uses up one try.
            order.livingCount = (order.livingCount - 1).coerceAtLeast(0)
            call.ok(mapOf("data" to true))
        }
        route("risk/V3/getCreationOrderLivingTimeOut") { call ->
            val customer = call.requireCustomer() ?: return@route
            call.ok(mapOf("data" to (call.order(customer)?.livingStatus == "2")))
        }
    }

    /** GET getProtocol: the loan agreement of the signed query, or null when the sign is wrong. */
    fun protocolPage(query: String?): String? {
        val params = TreeMap<String, Any>()
        (query ?: "").split("&").filter { it.contains("=") }.forEach { params[it.substringBefore("=")] = it.substringAfter("=") }
        val sign = params.remove("sign")
        val customer = Store.customer(params["mid"]?.toString() ?: "") ?: return null
        if (sign != SignatureUtil.createClientSignV4(params, customer.staticKey)) return null
        val p = product(params["pid"]?.toString(), params["did"]?.toString())
        return "<html><body><h1>${params["agreementName"]}</h1><p>Loan agreement of ${params["loanDate"]}: " +
            "the borrower ${customer.phone} takes NGN ${params["loanAmount"]} for ${p?.days ?: "-"} days at " +
            "${p?.dailyRate?.movePointRight(2)?.toPlainString() ?: "-"}% a day.</p></body></html>"
    }
}
