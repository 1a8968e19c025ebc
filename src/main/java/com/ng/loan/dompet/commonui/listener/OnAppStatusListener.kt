package com.ng.loan.dompet.commonui.listener

/**
 * Callback interface with one no-argument method called when a status changes.
 */
interface OnAppStatusListener  {
    fun onStatusChanged()
}
