package com.ng.loan.dompet.commonui.trace

/**
 * 标记订单页
 */
interface LoanOrderPage
