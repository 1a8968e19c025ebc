/*
 * Mutable coupon record that the caller fills field by field, plus a date-range label derived from
 * the start and end timestamps.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Keep
class CouponsBean {
    var id: Long = 0
    var couponTypeCode: String? = null
    var couponTypeName: String? = null
    var couponTitle: String? = null
    var status: Int = 0
    var startTime: Long = 0
    var endTime: Long = 0
    var couponUsage: String? = null
    var worth //优惠券优惠的面额或比折
            : String? = null
    /**
     * The getter ignores the backing field and rebuilds the text on every read, so an assigned
     * value is never returned; a start on 3 March and an end on 10 April render as 03/03-10/04.
     */
    var validateTime: String = ""
        get() {
            val startTime: Long = this.startTime
            val endTime: Long = this.endTime
            // Uses the default locale and time zone, so the day shown near midnight depends on the
            // device zone.
            val format: DateFormat = SimpleDateFormat("dd/MM", Locale.getDefault())
            // Any formatting exception yields an empty string instead of being thrown.
            return try {
                format.format(Date(startTime)) + "-" + format.format(
                    Date(endTime)
                )
            } catch (e: Exception) {
                ""
            }
        }
}
