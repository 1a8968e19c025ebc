/*
 * Internal BooleanExt subclass typed on Nothing, so covariance lets it stand for BooleanExt of any
 * type.
 */
package com.ng.loan.dompet.commonui.extension

internal class Otherwise : BooleanExt<Nothing>()
