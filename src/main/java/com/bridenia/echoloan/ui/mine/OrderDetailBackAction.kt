/*
 * Callable object whose invoke delegates to INav.back() for navigation.
 */
package com.bridenia.echoloan.ui.mine

import com.ng.loan.dompet.nav.INav

/** Navigate back. */
internal object OrderDetailBackAction : () -> Unit {
    override fun invoke() {
        INav.back()
    }
}
