package com.ng.loan.dompet.config

/**
 * 登录状态变化监听器
 */
interface AccountLoginListener {
    // 登录时调用
    fun onLogin()
    // 登出时调用
    fun onLogout()
}
