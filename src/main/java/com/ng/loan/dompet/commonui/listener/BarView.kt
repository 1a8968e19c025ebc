package com.ng.loan.dompet.commonui.listener

/**
 * Marker annotation kept only in source, with an empty companion object.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class BarView {
    companion object
}
