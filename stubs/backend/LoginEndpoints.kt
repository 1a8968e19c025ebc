// Stand-in backend (see BackendServer): what sign-in needs beyond AppEndpoints, the sign-out from
// settings, which ends the customer's session (later calls with that mid get 10006).
package backend

object LoginEndpoints {
    fun install() = with(BackendServer) {
        route("customer/loginOut") { call ->
            val customer = call.requireCustomer() ?: return@route
            Store.sessions -= customer.mid
            call.ok("success")
        }
    }
}
