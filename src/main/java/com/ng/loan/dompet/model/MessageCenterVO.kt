/*
 * Holds one page of records; totalCount returns count, or zero when it is absent.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep
import java.util.ArrayList

@Keep
class MessageCenterVO {

    var count: Long? = null
    val pages: Long? = null
    var pageNo: Long? = null
    var records: ArrayList<MessageCenterItemVO>? = null

    fun totalCount(): Long = count ?: 0
}
