package com.ng.loan.dompet.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Dates of the app as shown to the customer: day/month/year of an epoch-millisecond time. */
object DateTool {
    fun getDate2String(time: Long): String = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(Date(time))

    fun formatDate(time: Long): String = getDate2String(time)

    fun getFormattedDate(time: Long): String = getDate2String(time)
}
