/*
 * Pairs a nullable channel number with a non-null name that defaults to empty.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep

@Keep
data class VirtualCodeRepaymentChannelsBean(
    var channelNo: Int?,
    var channelName: String = ""
)
