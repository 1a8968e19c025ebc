package com.ng.loan.dompet.enumerate

/**
 * 订单用户状态
 */
enum class OrderUserStatus(val code: String, private val description: String) {
    /**
     * 推送设备数据
     */
    PUSH_DEVICE_DATA("9", "Push device data"),

    /**
     * 活体检测模式
     */
    LOAN_LIVENES_MODE("10", "LOAN Liveness Mode"),

    /**
     * 信用评估中
     */
    LOAN_CREDIT_EVALUATION("11", "Calculating"),
    /**
     * 订单待确认
     */
    LOAN_CONFIRM("12", "Unconfirmed order"),
}
