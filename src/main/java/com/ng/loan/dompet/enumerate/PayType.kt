/*
 * Lists one online and three offline payment kinds as plain constants.
 */
package com.ng.loan.dompet.enumerate

enum class PayType {
    ONLINE,
    OFFLINE_MONIFY,
    OFFLINE_PAYSTACK,
    OFFLINE_PALMPAY
}
