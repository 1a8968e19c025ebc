package com.ng.loan.dompet.config

/**
 * 页面行为枚举
 * @property text 页面对应的标识文本
 */
enum class PageAction(val text: String) {
    /**
     * 信息页面
     */
    LOAN_PAGE("info_page"),
    
    /**
     * 添加银行卡页面
     */
    ADD_BANK_ACCOUNT("Add_new_card_page"),
    
    /**
     * 优惠券页面
     */
    COUPON_PAGE("coupon_page")
}
