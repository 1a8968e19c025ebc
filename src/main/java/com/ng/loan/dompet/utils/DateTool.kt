package com.ng.loan.dompet.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Dates shown to the customer, from epoch milliseconds, as day/month/year. */
object DateTool {
    fun getDate2String(time: Long): String = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date(time))

    fun formatDate(time: Long): String = getDate2String(time)

    fun getFormattedDate(time: Long): String = getDate2String(time)
}
