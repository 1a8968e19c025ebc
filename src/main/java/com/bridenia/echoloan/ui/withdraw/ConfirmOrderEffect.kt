/*
 * Reruns order confirmation through launchRequest, with a loading handler, only when the screen is
 * returned to from "live".
 */
package com.bridenia.echoloan.ui.withdraw

class ConfirmOrderEffect(
  private val backFrom: String?,
  private val viewModel: WithdrawLoanViewModel
) : Function0<Unit> {

  override fun invoke() {
    val vm = viewModel
    if (backFrom == "live") {
      vm.launchRequest({ vm.confirmOrder(false) }, ConfirmOrderDone, ConfirmOrderError, showLoading = ConfirmOrderLoading(vm))
    }
  }

}
