package com.bridenia.echoloan.ui.withdraw

import android.Manifest
import android.hardware.Camera
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.compose.composable
import backend.BackendServer
import backend.Store
import backend.WithdrawEndpoints
import com.bridenia.echoloan.repository.LoanMainRepository
import com.bridenia.echoloan.ui.nav.LiveDestination
import com.bridenia.echoloan.ui.nav.NavLambda14
import com.bridenia.echoloan.ui.nav.WithdrawLoanDestination
import com.bridenia.echoloan.ui.nav.liveDetectionLambda
import com.google.gson.JsonObject
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.model.CustomerInfo
import com.ng.loan.dompet.model.LoginBean
import com.ng.loan.dompet.model.OrderType
import com.ng.loan.dompet.nav.navAnimEffect
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The withdraw page and the liveness step behind it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class WithdrawLoanTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startBackend() { BackendServer.start(0) }

        @AfterClass @JvmStatic
        fun stopBackend() = BackendServer.stop()
    }

    private lateinit var activity: ComponentActivity

    /** A signed-in customer who finished the application: an order to confirm and (if [card]) a bound card. */
    private fun customerWithApplication(card: Boolean = true): String {
        val mid = "${Store.nextId()}"
        Store.customers["234$mid"] = Store.Customer(mid, "U$mid", "234$mid", "key-$mid")
        Store.sessions += mid
        AccountManager.getInstance().loginBean = LoginBean().apply { this.mid = mid; userNo = "U$mid"; staticKey = "key-$mid" }
        AccountManager.getInstance().setCustomerInfo(CustomerInfo().apply { custId = "C$mid"; this.mid = mid; realname = "Ada Obi" })
        if (card) addCard(mid)
        return runBlocking { LoanMainRepository(RuntimeEnvironment.getApplication()).createTempOrder(OrderType.NORMAL) }!!
    }

    private fun addCard(mid: String) {
        WithdrawEndpoints.cards[mid] = mutableListOf(JsonObject().apply {
            addProperty("cardNo", "0123456789"); addProperty("bankName", "First Bank"); addProperty("bankId", "7")
        })
    }

    /** The withdraw route in the app's animated nav host, with the liveness route beside it. */
    private fun openWithdraw(bizId: String) {
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            navAnimEffect(startDestination = WithdrawLoanDestination(bizId), savedInstanceState = null) {
                composable<WithdrawLoanDestination> { NavLambda14(it) }
                composable<LiveDestination>(content = liveDetectionLambda)
            }
        }
        waitFor("the products") { "2000" in texts() }
    }

    private fun nodes(): List<SemanticsNode> {
        val roots = mutableListOf<RootForTest>()
        fun walk(v: android.view.View) {
            if (v is RootForTest) roots += v
            if (v is android.view.ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(activity.window.decorView)
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        return roots.flatMap { all(it.semanticsOwner.rootSemanticsNode) }
    }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    private fun texts() = nodes().flatMap { it.texts() }

    /** Clicks like a person: the app's buttons take one click per 800 ms. */
    private fun click(text: String) {
        Thread.sleep(850)
        nodes().first { text in it.texts() && SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900))

    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "no $what; screen: ${texts()}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    private fun toast(text: String) = waitFor("toast '$text'") { ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun customerConfirmsTheLoanAndTheOrderIsPlaced() {
        val bizId = customerWithApplication()
        openWithdraw(bizId)
        assertTrue(texts().toString(), "**** **67 89" in texts())
        click("Unchecked")
        click("Withdraw")
        val order = WithdrawEndpoints.orders.getValue(bizId)
        waitFor("the confirmed order") { order.status == "LENDING" }
        assertEquals("2000", order.loan!!["applyAmount"])
        assertEquals("91", order.loan!!["applyPeriod"])
        assertEquals("0123456789", order.loan!!["cardNo"])
    }

    @Test
    fun confirmChecksTheCardThenTheAgreement() {
        val bizId = customerWithApplication(card = false)
        openWithdraw(bizId)
        click("Withdraw")
        toast("Please choose a bank account to receive the loan")
        // The card is bound meanwhile; the account row fetches the cards again and offers it.
        addCard(AccountManager.getInstance().getMid())
        click("Bank account")
        waitFor("the card sheet") { "First Bank" in texts() }
        click("First Bank")
        click("Withdraw")
        toast("Please read and agree to the Loan Agreement first")
        assertEquals("APPLY", WithdrawEndpoints.orders.getValue(bizId).status)
    }

    @Test
    fun livenessStepRunsToTheLicenceRefusal() {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val bizId = customerWithApplication()
        // The stand-in's risk engine asks this order for a second liveness before the loan.
        WithdrawEndpoints.orders.getValue(bizId).requiredLiveSteps += "second"
        openWithdraw(bizId)
        click("Unchecked")
        click("Withdraw")
        waitFor("the liveness page") { "Verify" in texts() }
        waitFor("the licence") { WithdrawEndpoints.licences.isNotEmpty() }
        click("Verify")
        toast("LICENSE_INVALID")
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals("APPLY", WithdrawEndpoints.orders.getValue(bizId).status)
    }
}
