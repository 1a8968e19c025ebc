/*
 * Singleton action with no captured state; each call passes MainDestination(1) to Nav.offAllTo.
 */
package com.bridenia.echoloan.ui.mine

import com.bridenia.echoloan.ui.nav.MainDestination
import com.ng.loan.dompet.nav.Nav

/**
 * 替代匿名类: OrderListScreenKt$OrderItem$1
 */
internal object OrderItemNavigateLambda : Function0<Unit> {
    override fun invoke() {
        Nav.offAllTo(MainDestination(1))
    }
}
