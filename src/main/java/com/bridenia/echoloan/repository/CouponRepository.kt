/*
 * Fetches the user's coupons from the coupon service and shapes the results for callers. Each call
 * builds a parameter map, suspends until the service's reactive response emits its first value,
 * and passes that value through unwrapResult from BaseRepository. Two of the lookups return null
 * without any request when no user is logged in or bizId is null or empty. The raise-credit check
 * also saves its result under a preference key, or removes that entry, so later readers of the key
 * see the outcome of the last check.
 */
package com.bridenia.echoloan.repository

import android.app.Application
import app.network.ApiClient
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.config.AppDataManager
import com.ng.loan.dompet.model.AvailableRaiseCreditCouponBean
import com.ng.loan.dompet.model.CouponsRepayInfo
import com.ng.loan.dompet.model.CouponsBean
import com.ng.loan.dompet.model.LoginBean
import com.ng.loan.dompet.preference.ConfigDataPreferenceUtil
import com.ng.loan.dompet.services.UserCouponsService
import kotlinx.coroutines.reactive.awaitFirst
import java.util.TreeMap

class CouponRepository(application: Application) : BaseRepository() {
    /**
     * Created lazily, so the service is built on the first request rather than when the repository
     * is constructed.
     */
    private val couponApi: UserCouponsService by lazy {
        ApiClient.createService(UserCouponsService::class.java)
    }

    suspend fun queryOrderAvailableCoupons(bizId: String?, typesCode: Array<String>?): Any? {
        if (!AccountManager.getInstance().isLoggedIn() || bizId.isNullOrEmpty()) {
            return null
        }
        val params = mutableMapOf<String, Any?>()
        params["bizId"] = bizId
        params["typeCodeList"] = typesCode
        return unwrapResult(couponApi.listMyAvailableCoupons(params).awaitFirst())
    }

    suspend fun getCouponRepaymentInfo(
        bizId: String?,
        loanAmount: String?,
        indexes: String?,
        couponIds: List<String>?
    ): CouponsRepayInfo? {
        if (!AccountManager.getInstance().isLoggedIn() || bizId.isNullOrEmpty()) {
            return null
        }
        val params = TreeMap<String, Any?>()
        params["bizId"] = bizId
        params["loanAmount"] = loanAmount
        params["selectedIndexes"] = indexes
        params["couponIds"] = couponIds
        // The caller's couponIds are written back onto the response, so the result carries the
        // selection it was computed for and replaces whatever the service returned in that field.
        val couponsRepayInfo = unwrapResult(couponApi.getCouponRepaymentInfo(params).awaitFirst())
                as CouponsRepayInfo?
        couponsRepayInfo?.couponIds = couponIds
        return couponsRepayInfo
    }

    suspend fun queryCoupons(status: String?): List<CouponsBean>? {
        // Unlike the other lookups, this one checks neither login state nor its argument, so a
        // null status is still sent.
        val params = TreeMap<String, Any?>()
        params["status"] = status
        return unwrapResult(couponApi.listMyCoupons(params).awaitFirst())
    }

    suspend fun checkAvailableRaiseCreditCoupon(pageKey: String?): AvailableRaiseCreditCouponBean? {
        return if (pageKey.isNullOrEmpty()) {
            // Without a key, ask for the keys of the enabled A/B experiments
            val abTestFlag =
                AccountManager.getInstance().isAbTestOn("APP_NewCustomer_AmountUp_Coupon_Random")
            val abTestFlagB =
                AccountManager.getInstance().isAbTestOn("APP_NewCustomer_AmountUp_Coupon_Random_testB")
            // No request is made unless at least one of the two experiments is on.
            if (abTestFlag || abTestFlagB) {
                val params = TreeMap<String, String>()
                params["mid"] = AccountManager.getInstance().getMid()
                val builder: StringBuilder = StringBuilder()
                if (abTestFlag) {
                    builder.append("APP_NewCustomer_AmountUp_Coupon_Random")
                }
                if (abTestFlagB) {
                    // The length check puts a comma only between two keys: with both flags on the
                    // key is
                    // "APP_NewCustomer_AmountUp_Coupon_Random,APP_NewCustomer_AmountUp_Coupon_Random_testB",
                    // and with only the second flag it is that name alone.
                    if (builder.length > 0) {
                        builder.append(",")
                    }
                    builder.append("APP_NewCustomer_AmountUp_Coupon_Random_testB")
                }
                params["bizId"] = AppDataManager.lastBizId
                params["key"] = builder.toString()
                val couponBean =
                    unwrapResult(couponApi.checkAvailableRaiseCreditCoupon(params)
                        .awaitFirst()) as AvailableRaiseCreditCouponBean?
                if (couponBean != null) {
                    // Only a non-null result is stored, so a null response leaves the previously
                    // saved coupon in place.
                    ConfigDataPreferenceUtil.getInstance().putObject(
                        couponBean,
                        "KEY_AVAILABLE_RAISE_CREDIT_COUPON"
                    )
                }
                couponBean
            } else {
                // With both experiments off, the saved coupon is cleared so stale data is not read
                // later.
                ConfigDataPreferenceUtil.getInstance()
                    .remove("KEY_AVAILABLE_RAISE_CREDIT_COUPON")
                null
            }
        } else {
            val params = TreeMap<String, String>()
            // An empty LoginBean stands in when nobody is logged in, so the mid comes from that
            // default object instead of failing.
            params["mid"] =
                (AccountManager.getInstance().loginBean ?: LoginBean()).mid
            // The bizId comes from the last one recorded in AppDataManager, not from the caller.
            params["bizId"] = AppDataManager.lastBizId
            params["key"] = pageKey
            val couponBean =
                unwrapResult(couponApi.checkAvailableRaiseCreditCoupon(params).awaitFirst())
                        as AvailableRaiseCreditCouponBean?
            if (couponBean != null) {
                ConfigDataPreferenceUtil.getInstance().putObject(
                    couponBean,
                    "KEY_AVAILABLE_RAISE_CREDIT_COUPON"
                )
            }
            couponBean
        }
    }
}
