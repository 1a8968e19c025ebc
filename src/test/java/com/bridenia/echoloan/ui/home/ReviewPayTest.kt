/*
 * Checks the review card's Pay now twice for one signed-in customer. The first time no deduct card
 * is on record and the deduct guide opens. The second time a record with status 1 is set, and a
 * toast asks the customer to wait.
 */
package com.bridenia.echoloan.ui.home

import backend.BillEndpoints
import backend.MineEndpoints
import com.bridenia.echoloan.AppSession
import com.bridenia.echoloan.ui.nav.MainDestination
import com.google.gson.JsonObject
import com.ng.loan.dompet.nav.Nav
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The review card's "Pay now" (the deduct-card query): no card opens the deduct guide, a card being authorized says to wait. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class ReviewPayTest : AppSession() {
    @Test
    fun payNowOnTheReviewCard() {
        val mid = AppSession.signIn().mid!!
        // An EXECUTING order of 5000 over one period is what puts the review card with Pay now on
        // the home tab.
        MineEndpoints.ordersOf(mid) += mutableMapOf("bizId" to "B$mid", "status" to "EXECUTING", "applyAmount" to 5000, "period" to "1")
        open(MainDestination(0))
        see("Pay now")
        tap("Pay now")
        see("Repay on time without lifting a finger")
        // Set while the guide is open, so the second tap's query finds a card.
        BillEndpoints.deductCards[mid] = JsonObject().apply { addProperty("status", "1") }
        Nav.back()
        see("Pay now")
        tap("Pay now")
        waitFor { ShadowToast.getTextOfLatestToast() == "Your card is being authorized for automatic repayment, please wait" }
    }
}
