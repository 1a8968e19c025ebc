/*
 * Wraps a code and a banner list; both may be null, so callers must check.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep

@Keep
data class HomeBannerModel(
    var code: String?,
    var data: List<BannerDetailData>?
)
