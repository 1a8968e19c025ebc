/*
 * Maps server order status codes to display labels, and getStatusTextByStatus looks up a code and
 * returns its label text.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep

@Keep
enum class SuperProductOrderStatus(val status: String, private val description: String, private val statusText: String) {
    /**
     * Codes 1, 7, 9 and 10 all show "Apply now", and no entry has code 2.
     */
    Apply("1","apply","Apply now"),
    UNDER_REVIEW("3","Under review","In Review"),
    REJECTED("4", "rejected","Rejected"),

    LOAN_IN_PROGRESS("5", "Loan in progress","Paying"),
    TO_BE_REPAID("6","To be repaid","Repay"),
    LOAN_LIVENES_MODE("7","LOAN Liveness Mode","Apply now"),
    LOAN_CREDIT_EVALUATION("8","LOAN Credit Evaluation","Calculating..."),
    LOAN_CONFIRM("9","Loan Confirm","Apply now"),
    LOAN_PUSH_DATA("10","Push data","Apply now"),
    ;

    companion object{
        /**
         * Linear search over values(). For example, "6" gives "Repay", while null or an unknown
         * code gives null.
         */
        fun getStatusTextByStatus(status:String?):String?{
            values().find {  it.status == status }?.let {
                return it.statusText
            }
            return null
        }
    }
}
