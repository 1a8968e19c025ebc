package com.ng.loan.dompet.commonui

object Constants {
    var appId: String? = null
    var appName: String? = null
    var channelCode: String? = null
    var languageCode: String? = null
    /**
     * Only countryCode starts non-null; every other string stays null until assigned.
     */
    var countryCode: String? = "NGA"

    var baseUrl: String? = null
    var termsUrl: String? = null
    var buildType: String? = null
    var privacyPolicyUrl: String? = null
    var versionName: String? = null
    var deviceType: String? = null
    var enabled: Boolean = true
    var sessionKey: String? = null
}
