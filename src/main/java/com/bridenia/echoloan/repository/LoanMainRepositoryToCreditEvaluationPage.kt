/*
 * Opens CreditWaitingDestination with the same three arguments. Coming from the "live" page it
 * uses tumble; from any other page it uses navigateTo with clearCurrent false.
 */
package com.bridenia.echoloan.repository

import com.bridenia.echoloan.ui.nav.CreditWaitingDestination

internal fun LoanMainRepository.toCreditEvaluationPage(fromPage : String, bizId: String, superProduct: Boolean, liveStep: String){
    if(fromPage=="live"){
        tumble(CreditWaitingDestination(bizId, superProduct, liveStep))
    }else{
        navigateTo(CreditWaitingDestination(bizId, superProduct, liveStep),clearCurrent = false)
    }
}
