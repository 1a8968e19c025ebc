// Stand-in backend, the home tab's endpoints (see BackendServer): the home card from the
// customer's orders (the order the application steps created, the Me tab's order list), the home
// activities, refunds, the raise-credit coupon check and the pushed device data.
package backend

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object HomeEndpoints {
    /** Home activities (ActivityBean fields) with the order states they show for ("pageStatus"; none = all). */
    val activities = CopyOnWriteArrayList<Map<String, Any?>>(listOf(
        mapOf("id" to 1, "activityType" to "ACTIVITY_TYPE_BULLETIN", "activityArea" to "HOME_PAGE", "linkType" to 0,
            "activityName" to "Notice", "activityContent" to "Repay on time to raise your credit limit."),
    ))

    /** Refund state per customer (mid): "0" refundable, "1" applied, "2" paying out, "3" none, "4" ask service. */
    val refunds = ConcurrentHashMap<String, String>()

    private val repayStates = setOf("NOTREPAID", "LENDING", "OVERDUE", "PARTIAL")
    private val reviewStates = setOf("APPLY", "EXECUTING", "INIT", "TRANSACTION", "PASSED")

    private fun Store.Customer.has(field: String) = info[field]?.takeIf { it.isJsonPrimitive }?.asString?.isNotBlank() == true

    /** The next application step: 0 basic info, 1 contacts, 2 job, 3 all given. */
    private fun step(customer: Store.Customer) = listOf("identity", "emergencyContactPerson", "customerType").indexOfFirst { !customer.has(it) }.let { if (it < 0) 3 else it }

    /** The order the steps created, as the home card sees it while it is not yet withdrawn. */
    private fun created(order: StepsEndpoints.Order): Map<String, Any?> = mapOf(
        "bizId" to order.bizId, "status" to "APPLY", "orderType" to 0,
        "userStatus" to when {
            order.livingStatus != "2" -> "10"
            order.evaluationQueries < StepsEndpoints.EVALUATION_WAITS -> "11"
            else -> "12"
        },
    )

    fun install() = with(BackendServer) {
        route("product/V5/origin") { call ->
            val customer = call.requireCustomer() ?: return@route
            val orders = MineEndpoints.ordersOf(customer.mid)
            val creating = StepsEndpoints.orders.values.firstOrNull { o -> o.mid == customer.mid && orders.none { it["bizId"] == o.bizId } }
            // the confirmed loans that still owe something, with their stages (see BillEndpoints)
            val open = BillEndpoints.openOrders(customer.mid).map { BillEndpoints.orderBean(it) }
            val main = open.firstOrNull() ?: creating?.let(::created) ?: orders.lastOrNull()
            val busy = open.isNotEmpty() || main != null && main["status"] in reviewStates + repayStates
            call.ok(mapOf(
                "mainOrderInfo" to main, "creditOrderList" to main,
                "repayOrderList" to open + orders.filter { it["status"] in repayStates && open.none { o -> o["bizId"] == it["bizId"] } },
                "displayEntrance" to if (busy) 0 else 1,
                "displayAmount" to Store.config["BANNER_AMOUNT"], "creditNotExpired" to false,
                "step" to step(customer).toString(),
                "accountStatus" to if (MineEndpoints.deletions[customer.mid]?.get("status") == "0") "0" else "",
            ))
        }
        route("activity/list") { call ->
            val status = call.param("pageStatus")?.removePrefix("PAGE_STATUS_")
            call.ok(activities.filter { a -> (a["pageStatus"] as? List<*>)?.contains(status) ?: true })
        }
        route("deduct/refund/check") { call ->
            val customer = call.requireCustomer() ?: return@route
            call.ok(mapOf("status" to (refunds[customer.mid] ?: "3")))
        }
        route("deduct/refund/apply") { call ->
            val customer = call.requireCustomer() ?: return@route
            val applied = refunds.replace(customer.mid, "0", "1")
            call.ok(mapOf("result" to applied))
        }
        route("raise-credit/coupon/check-available") { call ->
            val customer = call.requireCustomer() ?: return@route
            val now = System.currentTimeMillis()
            val coupon = MineEndpoints.couponsOf(customer.mid).firstOrNull {
                it["couponTypeCode"] == "2" && it["status"]?.toString() == "1" && (it["endTime"]?.toString()?.toLongOrNull() ?: 0) >= now
            }
            call.ok(mapOf("isAvailable" to (coupon != null), "worth" to (coupon?.get("worth")?.toString() ?: ""),
                "couponTypeName" to (coupon?.get("couponTypeName")?.toString() ?: "")))
        }
        route("risk/v1/save-pushdata-device") { call ->
            call.requireCustomer() ?: return@route
            Store.reports += call.path to call.body
            call.ok(mapOf("data" to true))
        }
    }
}
