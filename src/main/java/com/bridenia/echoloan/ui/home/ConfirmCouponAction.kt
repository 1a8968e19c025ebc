/*
 * Click handler that calls the view model's confirmSelection, and ignores the click when the view
 * model is null.
 */
package com.bridenia.echoloan.ui.home

import com.bridenia.echoloan.viewmodel.ChooseCouponViewModel

internal class ConfirmCouponAction(
    private val viewModel: ChooseCouponViewModel?
) : () -> Unit {
    override fun invoke() {
        viewModel?.confirmSelection()
    }
}
