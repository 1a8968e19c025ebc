/*
 * Loads the activity ad for an order status from the view model's ad repository.
 */
package com.bridenia.echoloan.viewmodel

import com.ng.loan.dompet.model.AdWrap

internal suspend fun MainViewModel.fetchActivityAd(orderStatus: String): AdWrap? {
    val repository = adRepo
    val adWrap = repository.loadAd(orderStatus)
    return adWrap
}
