/*
 * Only navigates: opens BindBankCardDestination with true through INav; nothing is submitted here.
 */
package com.bridenia.echoloan.repository

import com.bridenia.echoloan.ui.nav.BindBankCardDestination
import com.ng.loan.dompet.nav.INav

/** 订单准入提交后跳转绑卡页。 */
internal fun orderAdmittanceSubmit2() {
    INav.navigateTo(BindBankCardDestination(true))
}
