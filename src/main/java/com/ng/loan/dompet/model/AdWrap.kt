/*
 * Holds one set of ad entries in allAds, plus separate mutable slots for banners, bulletins,
 * lottery, popup and home markets, each starting empty or null.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import java.util.ArrayList

@Keep
@StabilityInferred(parameters = 0)
data class AdWrap(
    var allAds: List<ActivityBean>,
) {
    /**
     * Properties in this body sit outside the constructor, so equals, hashCode, copy and toString
     * consider allAds only.
     */
    var banners: List<ActivityBean> = ArrayList()
    var bulletins: List<ActivityBean> = ArrayList()
    var lottery: ActivityBean? = null
    var popup: ActivityBean? = null
    var homeMarkets: List<ActivityBean> = ArrayList()
}
