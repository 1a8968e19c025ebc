// Stand-in for the AppsFlyer SDK's deep link types (DeepLinkListener, DeepLinkResult, DeepLink).
package com.appsflyer.deeplink

fun interface DeepLinkListener {
    fun onDeepLinking(deepLinkResult: DeepLinkResult)
}

class DeepLink(private val values: Map<String, String?>) {
    val deepLinkValue: String? get() = values["deep_link_value"]
    fun getStringValue(key: String): String? = values[key]
    override fun toString() = values.toString()
}

class DeepLinkResult(val deepLink: DeepLink, val status: Status, val error: Error? = null) {
    enum class Status { FOUND, NOT_FOUND, ERROR }
    enum class Error { TIMEOUT, NETWORK, HTTP_STATUS_CODE, UNEXPECTED, DEVELOPER_ERROR }
    override fun toString() = "DeepLinkResult(status=$status, deepLink=$deepLink, error=$error)"
}
