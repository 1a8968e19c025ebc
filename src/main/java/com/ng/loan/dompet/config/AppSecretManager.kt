/*
 * Lazily parses a SecretModel from KEY_APP_SECRET and asks it whether a URL matches. When no model
 * could be parsed, the answer is false and the parse is tried again on the next call.
 */
package com.ng.loan.dompet.config

import com.google.gson.Gson
import com.ng.loan.dompet.model.SecretModel
import com.ng.loan.dompet.preference.ConfigDataPreferenceUtil
import com.ng.loan.dompet.utils.DesUtil

object AppSecretManager {

    @JvmField
    var secretModel: SecretModel? = null

    fun isSecretUrl(url: String) : Boolean{
        if (secretModel == null){
            val str = ConfigDataPreferenceUtil.getInstance().preferences.getString("KEY_APP_SECRET", "")
            val gson = Gson()
            secretModel = gson.fromJson(DesUtil.decodeBase64(str), SecretModel::class.java)
        }
        return secretModel?.isMachSecret(url) ?: false
    }
}
