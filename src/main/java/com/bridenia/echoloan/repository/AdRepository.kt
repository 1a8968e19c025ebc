/*
 * Fetches the activity list from AdService, unwraps it and sorts it into an AdWrap by type, area
 * or code. A non-empty result is also kept in AccountConfigManager and stored in preferences under
 * KEY_APP_ACTIVITY. An empty result clears that stored copy.
 */
package com.bridenia.echoloan.repository

import android.app.Application
import android.text.TextUtils
import com.ng.loan.dompet.config.AccountConfigManager
import com.ng.loan.dompet.model.ActivityBean
import com.ng.loan.dompet.model.AdWrap
import com.ng.loan.dompet.preference.AccountPreferenceUtil
import com.ng.loan.dompet.services.AdService
import app.network.ApiClient
import kotlinx.coroutines.reactive.awaitFirst
import java.util.TreeMap

class AdRepository(application: Application) : BaseRepository() {

    /**
     * With LazyThreadSafetyMode.NONE there is no locking, so concurrent first reads could each
     * create a service.
     */
    private val adApi: AdService by lazy(LazyThreadSafetyMode.NONE) {
        ApiClient.createService(AdService::class.java)
    }

    suspend fun loadAd(status: String?): AdWrap {
        val params = TreeMap<String, String>()
        // A null or empty status sends no pageStatus. For example, status HOME is sent as
        // PAGE_STATUS_HOME.
        if (!TextUtils.isEmpty(status)) params["pageStatus"] = "PAGE_STATUS_$status"
        val baseResponse = adApi.getActivityList(params).awaitFirst()
        // awaitFirst suspends until the first response arrives. A response that is not a success
        // makes unwrapResult throw BaseException.
        val result = unwrapResult<MutableList<ActivityBean>?>(baseResponse)
        val adWrap = AdWrap(mutableListOf())
        if (result.isNullOrEmpty()) {
            // Null or empty list removes only the cached activities.
            AccountPreferenceUtil.getInstance().preferences.edit().remove("KEY_APP_ACTIVITY").commit()
            return adWrap
        }
        adWrap.allAds = result
        AccountConfigManager.appActivityList = result
        AccountPreferenceUtil.getInstance().putObject(result, "KEY_APP_ACTIVITY")
        // Each field filters the whole list on its own, so one activity can appear in several
        // fields. lottery and popup keep only the first match, or null.
        adWrap.bulletins = result.filter { it.activityType == "ACTIVITY_TYPE_BULLETIN" }
        adWrap.banners = result.filter { it.activityArea == "Home_Banner" }
        adWrap.lottery = result.firstOrNull { it.activityCode == "NiceNaira_lottery_activity_01" }
        adWrap.popup = result.firstOrNull { it.activityArea == "Home_Popup" }
        adWrap.homeMarkets = result.filter { it.activityArea == "HOME_PAGE" && it.isLoanMarket }
        return adWrap
    }


}
