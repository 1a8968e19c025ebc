/*
 * Navigates to a LiveDestination built from all four arguments, with clearCurrent set to true.
 */
package com.bridenia.echoloan.repository

import com.bridenia.echoloan.ui.nav.LiveDestination

internal fun LoanMainRepository.toLivePage(bizId: String, superProduct: Boolean, liveStep: String,livingCount : Int){
    navigateTo(LiveDestination(bizId,superProduct,liveStep,livingCount),clearCurrent = true)
}
