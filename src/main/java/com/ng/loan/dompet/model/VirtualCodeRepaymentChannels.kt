/*
 * Pairs each repayment channel with a fixed integer code, with OTHER mapped to zero.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep

@Keep
enum class VirtualCodeRepaymentChannels(val channel: Int) {
    OTHER(0),
    OFFLINE_MONIFY(13),
    OFFLINE_PAYSTACK(19),
    OFFLINE_PALMPAY(25)
}
