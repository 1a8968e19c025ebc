/*
 * Adds up the overdueBalance of each repayment entry that isSettled rejects, starting from "0", so
 * a null or fully settled list yields "0".
 */
package com.ng.loan.dompet.utils

import com.ng.loan.dompet.model.OrderBean

/**
 * Repayment states that count as settled
 */
fun isSettled(s:Int):Boolean=(s==1||s==3||s==5||s==6)

fun sumOverdueBalance (orderData: OrderBean) : String{
    var sumAmount = "0"
    orderData.repaymentList?.forEach {
        if (!isSettled(it.state)){
            sumAmount = NumberUtils.add2(it.overdueBalance,sumAmount)
        }
    }
    return sumAmount
}
