// Stand-in backend's state (see BackendServer): customers, sign-in sessions, SMS codes, the app
// configuration and what the app reported, all in memory.
package backend

import com.google.gson.JsonObject
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

object Store {
    class Customer(val mid: String, val userNo: String, val phone: String, var staticKey: String) {
        /** The customer's profile (CustomerInfo fields by their JSON names). */
        val info = JsonObject()
        val abTests = ConcurrentHashMap<String, Int>()
    }

    val random = SecureRandom()
    private val ids = AtomicLong(100000)
    fun nextId(): Long = ids.incrementAndGet()

    /** Customers by phone, and the mids with a live session. */
    val customers = ConcurrentHashMap<String, Customer>()
    val sessions: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val smsCodes = ConcurrentHashMap<String, String>()

    /** Phones on the allow list (checkPhoneIsRegister reports it). */
    val allowList: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** app-configuration: switch and text names to values. */
    val config = ConcurrentHashMap(mapOf(
        "JNI_SIGN_OPEN" to "ON", "BANNER_AMOUNT" to "50000", "APP_MSG_CENTER_CLOSE" to "OFF",
        "APP_CUSTOMER_SERVICE_HOTLINE" to "+234 800 000 0000", "APP_CUSTOMER_SERVICE_EMAIL" to "help@127.0.0.1",
        "SENDING_NOTIFICATIONS_NUMBER" to "3", "all_Product_Term" to "91,120,180",
        "APP_CONTRACT_TEMPLATE" to "LOAN_AGREEMENT_NG",
    ))

    /** wsp: the API paths ("/api/...", comma-separated) whose bodies are encrypted, or all ("1"). */
    @Volatile var secretPaths = ""
    @Volatile var secretAll = "0"

    /** appUpgradeNG: released versions, newest last (version code as text, mode "normal"/"force"). */
    val releases = CopyOnWriteArrayList<Map<String, String>>()

    /** What the app reported: device ids, the device report, push tokens and logs, as received. */
    val reports = CopyOnWriteArrayList<Pair<String, JsonObject>>()

    fun customer(mid: String): Customer? = customers.values.firstOrNull { it.mid == mid }

    fun signedIn(mid: String): Customer? = customer(mid)?.takeIf { mid in sessions }

    fun newKey(): String = ByteArray(16).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }
}
