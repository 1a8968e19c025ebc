package com.ng.loan.dompet.commonui

object Constants {
    var appId: String? = null
    var appName: String? = null
    var channelCode: String? = null
    var languageCode: String? = null
    /**
     * Only countryCode starts non-null; every other string stays null until assigned.
     */
    @JvmField
    var countryCode: String? = "NGA"

    @JvmField
    var baseUrl: String? = null
    var termsUrl: String? = null
    var buildType: String? = null
    var privacyPolicyUrl: String? = null
    var versionName: String? = null
    var deviceType: String? = null
    @JvmField
    var enabled: Boolean = true
    var sessionKey: String? = null
    /** utm_source reported when the install referrer names none. */
    var DEFAULT_CHANNEL: String = "googleplay"
    /** clickId reported for an organic ("googleplay") install. */
    var organicClickId: String = "organic"
    var faqUrl: String? = null
    /** Folder under cacheDir for the app's own files (liveness photos). */
    var cacheFolder: String = "dompet"
}
