/*
 * Lists order kinds, each with a numeric type and a status label, and maps between them in both
 * directions.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep
import com.ng.loan.dompet.config.AccountManager

@Keep
enum class OrderType constructor(
    val type: Int, private val description: String,
    val statusText: String
) {
    /**
     * 正常产品
     */
    NORMAL(0, "normal", "mainLoan"),

    /**
     * 超市
     */
    LOAN_MARKET(1, "loan market", "loanMarket"),

    /**
     * 加贷
     */
    LOAN_PLUS(3, "loan plus", "addLoan");

    companion object {

        /**
         * NORMAL maps to 2, or to 4 when AccountManager reports a double loan. These codes differ
         * from the enum's own type values, since NORMAL's type is 0.
         */
        fun getLoanType(type: OrderType): Int {
            return when (type) {
                LOAN_MARKET -> 1
                LOAN_PLUS -> 3
                else -> if (AccountManager.getInstance().isDoubleLoan()) 4 else 2
            }
        }

        /**
         * Matches on the enum's type field, not on getLoanType codes, so 3 gives "addLoan" while 2
         * or 4 give null.
         */
        fun getOrderTypeText(type: Int): String? {
            return OrderType.values().find { it.type == type }?.statusText
        }

    }


}
