/*
 * Loads the app Config from KEY_APP_CONFIG only when the cached field is null. Changes written to
 * storage later are not seen until appConfig is reset.
 */
package com.ng.loan.dompet.config

import com.google.gson.Gson
import com.ng.loan.dompet.model.Config
import com.ng.loan.dompet.preference.ConfigDataPreferenceUtil
import com.ng.loan.dompet.utils.DesUtil

object AppConfigManager {
    @JvmField
    var appConfig: Config? = null

    fun getAppConfig(): Config? {
        if (appConfig == null) {
            val str = ConfigDataPreferenceUtil.getInstance().preferences.getString("KEY_APP_CONFIG", "")
            val gson = Gson()
            appConfig = gson.fromJson(DesUtil.decodeBase64(str), Config::class.java)
        }
        return appConfig
    }
}
