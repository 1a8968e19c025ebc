/*
 * Models one activity record; id defaults to -1.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep

/**
 * Only linkType lacks a default, so callers must always pass it.
 */
@Keep
data class ActivityBean (
    var activityArea: String = "",
    var activityContent: String = "",
    var activityType: String = "",
    var activityName: String = "",
    var id: Int = -1,
    var imgUrl: String = "",
    var linkAddr: String = "",
    var linkType: Int,
    var activityCode: String = "",
    var flag: Boolean = false,
    var isLoanMarket: Boolean = false,
)
