/*
 * Marker annotation with no parameters; SOURCE retention drops it after compilation, so reflection
 * never sees it.
 */
package com.ng.loan.dompet.model

@Retention(AnnotationRetention.SOURCE)
annotation class CouponType
