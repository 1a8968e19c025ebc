/*
 * Only calls RouterManager.navigateToMain with argument 0; no request is sent.
 */
package com.bridenia.echoloan.repository

import com.ng.loan.build.RouterManager

/** 订单准入提交后通过 [RouterManager] 路由跳转。 */
internal fun orderAdmittanceSubmit4() {
    RouterManager.navigateToMain(0)
}
