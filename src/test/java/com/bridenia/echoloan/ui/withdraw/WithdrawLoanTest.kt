package com.bridenia.echoloan.ui.withdraw

import android.Manifest
import android.graphics.Bitmap
import android.hardware.Camera
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.liveness.NativeBridge
import backend.LivenessEndpoints
import backend.MineEndpoints
import backend.StepsEndpoints
import backend.Store
import backend.WithdrawEndpoints
import com.bridenia.echoloan.AppSession
import com.bridenia.echoloan.repository.LoanMainRepository
import com.bridenia.echoloan.ui.live.LiveDetectionViewModel
import com.bridenia.echoloan.ui.nav.WithdrawLoanDestination
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.model.OrderType
import com.ng.loan.dompet.nav.Nav
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.util.concurrent.CopyOnWriteArrayList

/** The withdraw page and the liveness step behind it, from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class WithdrawLoanTest : AppSession() {
    /** A signed-in customer who finished the application: an order to confirm and (if [card]) a bound card. */
    private fun customerWithApplication(card: Boolean = true): String {
        val mid = signIn().mid!!
        val customer = Store.customers.values.single { it.mid == mid }
        for ((field, value) in listOf("identity" to "12345678901", "emergencyContactPerson" to "Ada Obi", "customerType" to "1")) customer.info.addProperty(field, value)
        addCard(mid)
        return runBlocking { LoanMainRepository(RuntimeEnvironment.getApplication()).createTempOrder(OrderType.NORMAL) }!!
            .also { if (!card) StepsEndpoints.cards.remove(mid) }
    }

    private fun addCard(mid: String) {
        StepsEndpoints.cards[mid] = CopyOnWriteArrayList(listOf(JsonObject().apply {
            addProperty("cardNo", "0123456789"); addProperty("bankName", "First Bank"); addProperty("bankId", "7")
        }))
    }

    /** The withdraw page from the main screen, as the credit wait and the liveness record lead there; it opens at the top amount. */
    private fun openWithdraw(bizId: String) {
        startPastWelcome()
        see("Home")
        Nav.navigateTo(WithdrawLoanDestination(bizId), false)
        see("Bank account")
        see("10000")
    }

    private fun agree() {
        pause()
        compose.onNodeWithContentDescription("Unchecked").performScrollTo().performClick()
    }

    /** The home card's button, once the home data is there (until then it asks to try again). */
    private fun applyFromTheHomeCard() {
        startPastWelcome()
        see("Apply now")
        waitFor {
            ShadowToast.reset()
            pause(); tap("Apply now")
            ShadowToast.shownToastCount() == 0
        }
    }

    private fun toast(text: String) = waitFor { ShadowToast.getTextOfLatestToast() == text }

    private fun orders() = MineEndpoints.ordersOf(AccountManager.getInstance().getMid())

    @Test
    fun customerConfirmsTheLoanFromTheHomeCard_andTheOrderIsPlacedAndShownHome() {
        val bizId = customerWithApplication()
        StepsEndpoints.orders[bizId]!!.apply { livingStatus = "2"; evaluationQueries = StepsEndpoints.EVALUATION_WAITS } // credit evaluated
        applyFromTheHomeCard()
        see("**** **67 89")
        // The repayment plan of the amount and term, from the trial.
        pause(); tap("Order detail")
        see("Payment due")
        see("10,910")
        pause(); tap("Order details")
        // The loan agreement opens as the signed page the stand-in serves.
        pause(); tap("Agree to Loan Agreement.")
        waitFor { webUrl() != null }
        val page = WithdrawEndpoints.protocolPage(java.net.URI(webUrl()).rawQuery)
        assertTrue(page, page!!.contains("NGN 10000 for 91 days"))
        activity.onBackPressedDispatcher.onBackPressed()
        agree()
        pause(); tap("Withdraw")
        waitFor { orders().any { it["bizId"] == bizId } }
        val loan = orders().single { it["bizId"] == bizId }
        assertEquals("LENDING", loan["status"])
        assertEquals("10000", loan["applyAmount"])
        assertEquals("91", loan["applyPeriod"])
        assertEquals("0123456789", loan["cardNo"])
        // The result leads to the automatic repayment guide; back from it is the home card with the loan.
        see("Automatic repayment")
        activity.onBackPressedDispatcher.onBackPressed()
        see("Repay now")
        see("10,910")
    }

    @Test
    fun amountButtonsStepUpAndDown_eachDisabledAtItsEnd() {
        openWithdraw(customerWithApplication())
        fun step(button: String, amount: Int) {
            pause(); compose.onNodeWithContentDescription(button).performClick()
            see("$amount", substring = false)
        }
        compose.onNodeWithContentDescription("Reduce").assertIsEnabled()
        compose.onNodeWithContentDescription("Add").assertIsNotEnabled()
        step("Reduce", 9000)
        step("Add", 10000)
        for (amount in 9000 downTo 2000 step 1000) step("Reduce", amount)
        compose.onNodeWithContentDescription("Reduce").assertIsNotEnabled()
        compose.onNodeWithContentDescription("Add").assertIsEnabled()
    }

    @Test
    fun couponsHeldShowOnTheWithdrawPage_andTheLoanUsesThem() {
        val bizId = customerWithApplication()
        StepsEndpoints.orders[bizId]!!.apply { livingStatus = "2"; evaluationQueries = StepsEndpoints.EVALUATION_WAITS } // credit evaluated
        val coupons = MineEndpoints.couponsOf(AccountManager.getInstance().getMid())
        val end = System.currentTimeMillis() + 86_400_000
        coupons += mutableMapOf("id" to 31, "couponTypeCode" to "2", "worth" to "2000", "status" to 1, "endTime" to end)
        coupons += mutableMapOf("id" to 32, "couponTypeCode" to "rate_deduction_coupon", "couponTypeName" to "Interest off",
            "couponTitle" to "Half interest", "couponUsage" to "percent", "worth" to "50", "status" to 1, "endTime" to end)
        applyFromTheHomeCard()
        see("Increase loan amount coupon")
        see("Interest off -50%")
        see("12000") // the top amount raised by the coupon
        // The trial takes half the interest off and strikes through the plan without the coupon.
        pause(); tap("Order detail")
        see("12,546")
        see("13,092")
        pause(); tap("Order details")
        agree()
        pause(); tap("Withdraw")
        waitFor { orders().any { it["bizId"] == bizId } }
        assertEquals("12000" to "12546.00", orders().single { it["bizId"] == bizId }.run { get("applyAmount") to get("contractAmount") })
        assertTrue(coupons.all { it["status"] == 2 })
        // The Me tab's coupons page shows them among the unavailable ones.
        see("Automatic repayment")
        activity.onBackPressedDispatcher.onBackPressed()
        tap("Account")
        tap("Coupons")
        tap("Unavailable")
        see("Half interest")
    }

    @Test
    fun confirmChecksTheCardThenTheAgreement() {
        val bizId = customerWithApplication(card = false)
        openWithdraw(bizId)
        pause(); tap("Withdraw")
        toast("Please choose a bank account to receive the loan")
        // The card is bound meanwhile; the account row fetches the cards again and offers it.
        addCard(AccountManager.getInstance().getMid())
        pause(); tap("Bank account")
        see("First Bank")
        pause(); tap("First Bank")
        pause(); tap("Withdraw")
        toast("Please read and agree to the Loan Agreement first")
        assertTrue(orders().isEmpty())
    }

    /** From the home card of an order whose liveness is not passed yet to the SDK's licence refusal on the liveness page. */
    private fun livenessRefusedAtTheLicenceCheck(): String {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val bizId = customerWithApplication()
        applyFromTheHomeCard()
        see("Verify")
        waitFor { WithdrawEndpoints.licences.isNotEmpty() }
        pause(); tap("Verify")
        toast("LICENSE_INVALID")
        return bizId
    }

    /** The liveness page's view model, from the navigation's store of its back stack entry. */
    private fun liveDetectionViewModel(): LiveDetectionViewModel {
        return entryViewModels().filterIsInstance<LiveDetectionViewModel>().single()
    }

    @Test
    fun livenessStepFromTheHomeCardRunsToTheLicenceRefusal() {
        livenessRefusedAtTheLicenceCheck()
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.toList()
        assertTrue(started.none { it.component?.className == "aai.liveness.activity.LivenessActivity" })
        assertTrue(orders().isEmpty())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun passingLivenessResultIsUploadedScoredAndLeadsToTheCreditWait() {
        val bizId = livenessRefusedAtTheLicenceCheck()
        // Behind the check, as the SDK leaves it when its activity returns: the face image and its server's acceptance.
        val face = ByteArrayOutputStream().also { Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        NativeBridge.Oo0Oo00O0000o(face, face, face)
        NativeBridge.O0o0Oooo(LivenessEndpoints.detection(mapOf("bestImage" to face, "detail" to "{}".toByteArray())), 0)
        StepsEndpoints.orders[bizId]!!.evaluationQueries = -1_000_000 // the credit wait stays while the test looks
        val viewModel = liveDetectionViewModel()
        viewModel.liveSdkChannel!!.handleResult(viewModel) // what the page's activity-result callback calls
        see("Under review")
        val record = WithdrawEndpoints.liveResults.single { it["bizId"].asString == bizId }
        val result = JsonParser.parseString(record["respBody"].asString).asJsonObject
        assertEquals(LivenessEndpoints.livenessIds.last(), result["livenessId"].asString)
        assertTrue(MineEndpoints.files.containsKey(result["livePhotoId"].asString))
        assertEquals("2", StepsEndpoints.orders[bizId]!!.livingStatus)
    }
}
