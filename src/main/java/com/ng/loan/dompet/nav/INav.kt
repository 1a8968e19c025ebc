/*
 * Every method here forwards to Nav with single-top off, so the companion or any implementer can
 * navigate without its own wiring.
 */
package com.ng.loan.dompet.nav

import com.bridenia.echoloan.ui.nav.WithdrawLoanDestination

interface INav {
    /** INav.back(), INav.navigateTo(...): the navigator itself. */
    companion object : INav

    /**
     * 替换当前路由，即接下来跳转到App界面不能返回之前的路由
     */
    fun replace(route: Any) {
        Nav.replace(route, false)
    }

    fun back(route: Any? = null, backArguments: Map<String, Any?>? = null) {
        Nav.back(route, false, backArguments)
    }

    fun navigateTo(enter: Any, to: Boolean = false) {
        // The to flag is passed as inclusive, but with no popUpTo route it has no effect on the
        // back stack.
        Nav.navigateTo(enter, false, null, to)
    }
}
