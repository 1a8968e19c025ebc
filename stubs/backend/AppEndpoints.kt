// Stand-in backend (see BackendServer): app configuration, device reports, and the customer's
// sign-in (SMS code, login, profile, sign-out).
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonParser

object AppEndpoints {
    fun install() = with(BackendServer) {
        route("app-configuration") { it.ok(Store.config) }
        route("wsp") { it.ok(mapOf("paths" to Store.secretPaths, "isA" to Store.secretAll)) }
        route("nga/app/config/shuntList") { call ->
            val customer = call.requireCustomer() ?: return@route
            val asked = JsonParser.parseString(call.param("keyAndValueVo") ?: "[]") as JsonArray
            call.ok(asked.map { it.asJsonObject }.map { test ->
                val key = test["key"].asString
                // Each customer is put in group 1 or 0 of a test once, at random, and stays there.
                val label = customer.abTests.getOrPut(key) { Store.random.nextInt(2) }
                mapOf("key" to key, "value" to test["value"]?.asString, "label" to label)
            })
        }
        route("appUpgradeNG") { call ->
            val current = call.param("versionCode")?.toIntOrNull() ?: 0
            val newer = Store.releases.filter { (it["version"]?.toIntOrNull() ?: 0) > current }
            call.ok(mapOf("appVersionExist" to newer.isNotEmpty(), "results" to newer.reversed()))
        }
        for (path in listOf("channel/saveDeviceId", "fcm/save", "comment/saveLog")) {
            route(path) { call -> Store.reports += path to call.body; call.ok(mapOf("data" to true)) }
        }
        route("app-device") { call -> Store.reports += "app-device" to call.body; call.ok("success") }
        route("customer/checkPhoneIsRegister") { call ->
            val phone = call.param("mobile") ?: ""
            call.ok(mapOf("data" to Store.customers.containsKey(phone), "isAllowedList" to (phone in Store.allowList)))
        }
        route("customer/sendSmsCode") { call ->
            val phone = call.param("mobile") ?: ""
            if (!phone.matches(Regex("234\\d{10}"))) {
                call.fail("400", "Invalid phone number")
                return@route
            }
            val code = "%06d".format(Store.random.nextInt(1_000_000))
            Store.smsCodes[phone] = code
            // Unlike a real SMS service, no message goes out here: the code is only printed and
            // kept in Store.smsCodes, where BackendServer.lastSmsCode reads it.
            println("backend: SMS code for $phone is $code")
            call.ok(mapOf("mobile" to phone))
        }
        route("customer/login") { call ->
            val phone = call.param("mobile") ?: ""
            val code = call.param("code")
            if (code == null || Store.smsCodes[phone] != code) {
                call.fail("400", "Wrong verification code")
                return@route
            }
            Store.smsCodes.remove(phone)
            val isNew = !Store.customers.containsKey(phone)
            val customer = Store.customers.getOrPut(phone) {
                val id = Store.nextId()
                Store.Customer("$id", "U$id", phone, "").apply {
                    info.addProperty("custId", "C$id")
                    info.addProperty("mid", mid)
                    info.addProperty("mbPhone", phone)
                    info.addProperty("step", "0")
                }
            }
            // Each sign-in gets a new key: what the previous session signed no longer verifies.
            customer.staticKey = Store.newKey()
            Store.sessions += customer.mid
            call.ok(mapOf("isSuccess" to true, "mid" to customer.mid, "phone" to phone, "isRegister" to if (isNew) 1 else 0,
                "userNo" to customer.userNo, "staticKey" to customer.staticKey))
        }
        route("customer/queryBaseInfo") { call -> call.requireCustomer()?.let { call.ok(it.info) } }
        route("customer/cancel") { call ->
            val customer = call.requireCustomer() ?: return@route
            Store.sessions -= customer.mid
            call.ok("success")
        }
    }
}
