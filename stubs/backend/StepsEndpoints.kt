// Stand-in backend (see BackendServer): the loan application steps of the signed-in customer —
// real name and profile, the city tree, the bank list and the customer's cards, admittance, the
// order, and the order's liveness and credit evaluation record, which waits and then decides.
package backend

import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object StepsEndpoints {
    /** Province (code, name) → its cities (code, name). */
    private val cityTree = linkedMapOf(
        ("25" to "Lagos") to listOf("2501" to "Ikeja", "2502" to "Lekki", "2503" to "Surulere"),
        ("15" to "FCT Abuja") to listOf("1501" to "Garki", "1502" to "Wuse"),
        ("33" to "Oyo") to listOf("3301" to "Ibadan", "3302" to "Ogbomosho"),
        ("20" to "Kano") to listOf("2001" to "Kano Municipal", "2002" to "Nassarawa"),
    )

    /** Banks a card may be bound at: id, name, bank code. */
    private val banks = listOf(
        Triple("1", "Access Bank", "044"), Triple("2", "First Bank of Nigeria", "011"),
        Triple("3", "Guaranty Trust Bank", "058"), Triple("4", "United Bank for Africa", "033"),
        Triple("5", "Zenith Bank", "057"),
    )

    /** An order and its record: liveness "0" until passed ("2"), then the credit evaluation. */
    class Order(val bizId: String, val mid: String) {
        @Volatile var livingStatus = "0"
        @Volatile var livingCount = 3
        @Volatile var evaluationQueries = 0
    }

    /** How many record queries an evaluation stays at "wait" once liveness has passed. */
    const val EVALUATION_WAITS = 2

    val cards = ConcurrentHashMap<String, CopyOnWriteArrayList<JsonObject>>()
    val orders = ConcurrentHashMap<String, Order>()

    /** The liveness of order [bizId] passed: its credit evaluation starts. */
    fun livenessPassed(bizId: String) {
        orders[bizId]?.livingStatus = "2"
    }

    private fun Store.Customer.has(vararg fields: String) = fields.all { info[it]?.takeIf { v -> v.isJsonPrimitive }?.asString?.isNotBlank() == true }

    /** Admitted once steps 1–3 are filled: the real name with BVN, the contacts, the job. */
    private fun admitted(customer: Store.Customer) = customer.has("identity", "emergencyContactPerson", "customerType")

    private fun city(code: String, name: String, parent: String, leaf: Int) =
        mapOf("code" to code, "name" to name, "id" to code, "parent" to parent, "leaf" to leaf, "nation" to "NG")

    fun install() = with(BackendServer) {
        route("customer/realName") { call ->
            val customer = call.requireCustomer() ?: return@route
            val bvn = call.param("identity") ?: ""
            when {
                call.param("firstName").isNullOrBlank() || call.param("lastName").isNullOrBlank() -> call.fail("400", "Please enter your name")
                !bvn.matches(Regex("22\\d{9}")) -> call.fail("400", "The BVN is not valid")
                else -> {
                    for (key in listOf("firstName", "midName", "lastName", "realname", "sex", "identity", "birthDate")) {
                        call.param(key)?.let { customer.info.addProperty(key, it) }
                    }
                    call.ok(mapOf("custId" to customer.info["custId"].asString))
                }
            }
        }
        route("customer/modifyBaseInfo") { call ->
            val customer = call.requireCustomer() ?: return@route
            val common = setOf("mid", "userNo", "custId", "appId", "version", "appPackage", "appName", "sourceCommonParamReq")
            for ((key, value) in call.body.entrySet()) if (key !in common) customer.info.add(key, value)
            call.ok(mapOf("data" to true))
        }
        route("customer/saveMemberBehaviorLog") { call -> Store.reports += call.path to call.body; call.ok(mapOf("data" to true)) }
        route("deviceFingerprint/TDEvent") { call -> Store.reports += call.path to call.body; call.ok(mapOf("data" to true)) }
        route("cityList") { call ->
            val parent = call.param("parent") ?: "-1"
            call.ok(if (parent == "-1") cityTree.keys.map { (code, name) -> city(code, name, parent, 0) }
                else cityTree.entries.firstOrNull { it.key.first == parent }?.value?.map { (code, name) -> city(code, name, parent, 1) } ?: emptyList())
        }
        route("bankCard/bankList") { call ->
            call.ok(banks.map { (id, name, code) -> mapOf("id" to id, "bankName" to name, "name" to name, "prompt" to code, "payType" to "1") })
        }
        route("bankCard/v2/verifyBindBankCard") { call ->
            val customer = call.requireCustomer() ?: return@route
            val bank = banks.firstOrNull { it.first == call.param("bankId") }
            val cardNo = call.param("cardNo") ?: ""
            if (bank == null) return@route call.fail("400", "Please choose your bank").let { }
            if (!cardNo.matches(Regex("\\d{10}"))) return@route call.fail("400", "The account number must have 10 digits").let { }
            val owned = cards.getOrPut(customer.mid) { CopyOnWriteArrayList() }
            val card = owned.firstOrNull { it["cardNo"].asString == cardNo && it["bankId"].asString == bank.first }
                ?: JsonObject().apply {
                    addProperty("id", "${Store.nextId()}"); addProperty("mid", customer.mid)
                    addProperty("bankId", bank.first); addProperty("bankName", bank.second); addProperty("bankCode", bank.third)
                    addProperty("cardNo", cardNo); addProperty("valid", 1)
                    owned += this
                }
            customer.info.addProperty("bankId", bank.first)
            customer.info.addProperty("bankCode", bank.third)
            customer.info.addProperty("cardName", bank.second)
            customer.info.addProperty("cardNo", cardNo)
            call.ok(mapOf("tiedCardId" to card["id"].asString, "isFirstBind" to (owned.size == 1)))
        }
        route("bankCard/queryCard") { call ->
            val customer = call.requireCustomer() ?: return@route
            call.ok(cards[customer.mid] ?: emptyList<JsonObject>())
        }
        route("order/admittanceSubmit") { call ->
            val customer = call.requireCustomer() ?: return@route
            call.ok(mapOf("admission" to admitted(customer)))
        }
        route("V4/creationOrder") { call ->
            val customer = call.requireCustomer() ?: return@route
            when {
                !admitted(customer) -> call.fail("400", "Please complete your information first")
                cards[customer.mid].isNullOrEmpty() -> call.fail("400", "Please add a bank account first")
                else -> {
                    val order = orders.values.firstOrNull { it.mid == customer.mid }
                        ?: Order("B${Store.nextId()}", customer.mid).also { orders[it.bizId] = it }
                    call.ok(mapOf("bizId" to order.bizId))
                }
            }
        }
        route("risk/V2/ng/getCreationOrderLivingInfo") { call ->
            val customer = call.requireCustomer() ?: return@route
            val order = orders[call.param("bizId")]?.takeIf { it.mid == customer.mid }
                ?: return@route call.fail("400", "No such order").let { }
            val risk = when {
                order.livingStatus != "2" -> ""
                order.evaluationQueries++ < EVALUATION_WAITS -> "wait"
                admitted(customer) -> "pass"
                else -> "reject"
            }
            call.ok(mapOf("livingStatus" to order.livingStatus, "livingCount" to order.livingCount, "riskStatus" to risk,
                "superProduct" to false))
        }
    }
}
