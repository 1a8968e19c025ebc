package com.bridenia.echoloan.ui.bill

import android.os.Looper
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.compose.composable
import backend.BackendServer
import backend.BillEndpoints
import backend.MineEndpoints
import backend.Store
import backend.WithdrawEndpoints
import com.bridenia.echoloan.ui.nav.AutomaticRepaymentDestination
import com.bridenia.echoloan.ui.nav.ChooseCouponsDestination
import com.bridenia.echoloan.ui.nav.DeductGuideDestination
import com.bridenia.echoloan.ui.nav.MainDestination
import com.bridenia.echoloan.ui.nav.NavLambda16
import com.bridenia.echoloan.ui.nav.NavLambda17
import com.bridenia.echoloan.ui.nav.NavLambda18
import com.bridenia.echoloan.ui.nav.NavLambda19
import com.bridenia.echoloan.ui.nav.NavLambda22
import com.bridenia.echoloan.ui.nav.WebViewDestination
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.model.CustomerInfo
import com.ng.loan.dompet.model.LoginBean
import com.ng.loan.dompet.nav.INav
import com.ng.loan.dompet.nav.navAnimEffect
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.time.Duration

/** The bill tab of a customer with a confirmed loan, and its repayments, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp") // a screen tall enough for an order of three stages
class BillTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startBackend() { BackendServer.start(0) }

        @AfterClass @JvmStatic
        fun stopBackend() = BackendServer.stop()

        private const val DAY = 86_400_000L
    }

    private val controller = Robolectric.buildActivity(ComponentActivity::class.java)
    private lateinit var order: WithdrawEndpoints.Order

    @After
    fun close() {
        controller.pause().stop().destroy()
        idle() // lets the frame the teardown asked for run, so the next test's frames are not held back
    }

    /** A signed-in customer whose confirmed loan is repaid in [stages] stages of 1100, the first due in 30 days. */
    private fun openBill(stages: Int = 1, coupon: Boolean = false) {
        val mid = "${Store.nextId()}"
        Store.customers["234$mid"] = Store.Customer(mid, "U$mid", "234$mid", "key-$mid")
        Store.sessions += mid
        AccountManager.getInstance().loginBean = LoginBean().apply { this.mid = mid; userNo = "U$mid"; staticKey = "key-$mid" }
        AccountManager.getInstance().setCustomerInfo(CustomerInfo().apply { custId = "C$mid"; this.mid = mid })
        order = WithdrawEndpoints.Order("B${Store.nextId()}", mid).apply {
            status = "LENDING"
            loan = mapOf("applyAmount" to "3000", "repaymentList" to (1..stages).map {
                mapOf("indexs" to it, "shouldTotalAmount" to "1100", "shouldTime" to System.currentTimeMillis() + it * 30 * DAY)
            })
        }
        WithdrawEndpoints.orders[order.bizId] = order
        if (coupon) MineEndpoints.couponsOf(mid).add(mutableMapOf("id" to 77, "couponTypeCode" to "1", "couponTypeName" to "Repayment",
            "worth" to "300", "status" to 1, "endTime" to System.currentTimeMillis() + DAY))
        controller.setup().get().setContent {
            navAnimEffect(startDestination = MainDestination(), savedInstanceState = null) {
                composable<MainDestination>(content = NavLambda22.lambda)
                composable<ChooseCouponsDestination> { NavLambda16(it) }
                composable<DeductGuideDestination>(content = NavLambda17.lambda)
                composable<AutomaticRepaymentDestination>(content = NavLambda19.lambda)
                composable<WebViewDestination>(content = NavLambda18.lambda)
            }
        }
        waitFor("the tabs") { "Bill" in texts() }
        click("Bill")
        waitFor("the stages") { "Stage 1/$stages" in texts() }
    }

    private fun nodes(): List<SemanticsNode> {
        val decors = windows()
        fun views(v: android.view.View): List<android.view.View> =
            listOf(v) + if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        return decors.flatMap { views(it) }.filterIsInstance<RootForTest>().distinct().flatMap { all(it.semanticsOwner.rootSemanticsNode) }
    }

    /** This test's activity's windows (its dialogs' too), not those of earlier tests. */
    private fun windows() = listOf(controller.get().window.decorView) + android.view.WindowManagerGlobal.getInstance().windowViews
        .filter { v -> generateSequence(v.context) { (it as? android.content.ContextWrapper)?.baseContext }.any { it === controller.get() } }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun texts() = nodes().flatMap { it.texts() }

    /** Whether an amount [amount] (e.g. "2200") shows, however it is grouped. */
    private fun shows(amount: String) = texts().any { it.replace(",", "").startsWith(amount) }

    private fun click(node: () -> SemanticsNode) {
        Thread.sleep(850)
        idle()
        node().config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    private fun click(text: String) = click { nodes().first { text in it.texts() && SemanticsActions.OnClick in it.config } }

    /** The checkbox at the end of stage [stage]'s row. */
    private fun checkStage(stage: String) {
        click {
            val row = nodes().first { stage in it.texts() }.boundsInRoot
            nodes().filter { SemanticsActions.OnClick in it.config && it.boundsInRoot.center.y in row.top..row.bottom }
                .maxBy { it.boundsInRoot.left }
        }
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

    /** Follows the link [id] of the page the web view shows, as a person tapping it there. */
    private fun followLink(id: String): String {
        waitFor("the web page") { webUrl() != null }
        val page = URL(webUrl()).readText()
        val href = Regex("id=\"$id\" href=\"([^\"]+)\"").find(page)!!.groupValues[1]
        return URL(URL(webUrl()), href).readText()
    }

    private fun webUrl(): String? = windows()
        .flatMap { v -> generateSequence(listOf(v)) { l -> l.flatMap { (it as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.takeIf { it.isNotEmpty() } }.flatten() }
        .filterIsInstance<WebView>().firstNotNullOfOrNull { shadowOf(it).lastLoadedUrl }

    @Test
    fun selectingStagesChangesTheAmountDue() {
        openBill(stages = 3)
        assert("Stage 3/3" in texts() && shows("1100")) { texts() }
        checkStage("Stage 2/3")
        waitFor("two stages' amount") { shows("2200") }
        checkStage("Stage 3/3")
        waitFor("three stages' amount") { shows("3300") }
    }

    @Test
    fun aChosenCouponTakesItsWorthOffTheBill() {
        openBill(coupon = true)
        click("Available: 1")
        waitFor("the coupons") { "RP300" in texts() }
        click("RP300")
        click("Confirm")
        waitFor("the coupon on the bill") { shows("800") }
    }

    @Test
    fun onlineRepaymentOnTheStandInsPageSettlesTheStage() {
        openBill()
        click("Repay now")
        click("Online repayment")
        assert(followLink("pay").contains("Paid NGN 1100")) { "not paid" }
        assertEquals("FINISH", order.status)
        INav.back()
        waitFor("the bill without the loan") { "You have no bills" in texts() }
    }

    @Test
    fun automaticDeductionSettlesTheStage() {
        openBill()
        click("Repay now")
        click("Automatic repayment")
        waitFor("the deduct guide") { "Next" in texts() }
        click("Next")
        followLink("authorize")
        assertEquals("2", BillEndpoints.deductCards[order.mid]!!["status"].asString)
        INav.back()
        INav.back()
        waitFor("the bill") { "Repay now" in texts() }
        click("Repay now")
        click("Automatic repayment")
        waitFor("the automatic repayment page") { "Pay now" in texts() }
        click("Pay now")
        waitFor("the deduction's answer") { "Successful" in texts() }
        assertEquals("FINISH", order.status)
    }
}
