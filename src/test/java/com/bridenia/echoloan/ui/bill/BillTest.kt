/*
 * Drives the bill tab from the app's start. openBill puts a confirmed order into WithdrawEndpoints
 * for a freshly signed-in customer, and optionally a coupon into MineEndpoints, then opens the
 * tab. Each test then ticks stages or picks a repayment way, and checks the screen and the order's
 * state in the backend objects. tapStage finds a row's buttons by their position on screen.
 * followLink reads the web page the app opened over HTTP and follows one of its links. Most taps
 * come after pause(), which other tests in the document use to wait out the buttons'
 * one-tap-per-800-ms guard.
 */
package com.bridenia.echoloan.ui.bill

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import backend.BillEndpoints
import backend.MineEndpoints
import backend.Store
import backend.WithdrawEndpoints
import com.bridenia.echoloan.AppSession
import com.ng.loan.dompet.nav.INav
import com.ng.loan.dompet.utils.DateTool
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.URL

/**
 * Milliseconds in a day (24 × 3600 × 1000), used to put due dates and the coupon's end whole days
 * from now.
 */
private const val DAY = 86_400_000L

/** The bill tab of a customer with a confirmed loan, and its repayments, from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp") // a screen tall enough for an order of three stages
class BillTest : AppSession() {
    /**
     * The order made by openBill, kept so tests can read its stages and status afterwards;
     * lateinit, so it is only set once openBill has run.
     */
    private lateinit var order: WithdrawEndpoints.Order

    /** A signed-in customer whose confirmed loan is repaid in [stages] stages of 1100, the first due in 30 days, the first [settled] paid; the bill tab. */
    private fun openBill(stages: Int = 1, coupon: Boolean = false, settled: Int = 0) {
        val mid = signIn().mid!!
        order = WithdrawEndpoints.Order("B${Store.nextId()}", mid).apply {
            // Stage i is 1100 due i × 30 days from now: with stages = 3 the due dates are 30, 60
            // and 90 days ahead, and ticking stages shows 1,100, 2,200, 3,300.
            loan = mapOf("applyAmount" to "3000", "repaymentList" to (1..stages).map {
                mapOf("indexs" to it, "shouldTotalAmount" to "1100", "shouldTime" to System.currentTimeMillis() + it * 30 * DAY)
            })
        }
        // The order is registered before startPastWelcome, so it is already there when the app
        // first loads the tab.
        WithdrawEndpoints.orders[order.bizId] = order
        // Marks the first [settled] stages paid by setting paid to their amount; with settled = 1
        // of 3 the tab opens on Stage 2/3.
        BillEndpoints.stagesOf(order).take(settled).forEach { it.paid = it.amount }
        // Worth 300 and ending a day from now, so the coupon is still in date for the repayment.
        if (coupon) MineEndpoints.couponsOf(mid).add(mutableMapOf("id" to 77, "couponTypeCode" to "1", "couponTypeName" to "Repayment",
            "worth" to "300", "status" to 1, "endTime" to System.currentTimeMillis() + DAY))
        startPastWelcome()
        see("Bill")
        tap("Bill")
        see("Stage ${settled + 1}/$stages")
    }

    /** Ticks the checkbox at the end of stage [stage]'s row, or taps its expand [arrow], the row's first button. */
    private fun tapStage(stage: String, arrow: Boolean = false) {
        // The row is taken as the vertical span of the stage title's bounds; every clickable node
        // whose centre falls inside that span counts as one of its buttons.
        val row = compose.onNodeWithText(stage).fetchSemanticsNode().boundsInRoot
        val buttons = compose.onAllNodes(hasClickAction())
        val inRow = buttons.fetchSemanticsNodes().withIndex().filter { it.value.boundsInRoot.center.y in row.top..row.bottom }
        // Leftmost is the arrow, rightmost the checkbox; minBy and maxBy throw if no button lies
        // in the row.
        val box = if (arrow) inRow.minBy { it.value.boundsInRoot.left } else inRow.maxBy { it.value.boundsInRoot.left }
        pause()
        buttons[box.index].performClick()
    }

    /** Follows the link [id] of the page the web view shows, as a person tapping it there. */
    private fun followLink(id: String): String {
        waitFor { webUrl() != null }
        // The page is fetched directly over HTTP instead of being rendered, once the app has set a
        // web URL.
        val page = URL(webUrl()).readText()
        // The regex needs id to come right before href in the tag; !! fails the test if the link
        // is absent.
        val href = Regex("id=\"$id\" href=\"([^\"]+)\"").find(page)!!.groupValues[1]
        // A relative href is resolved against the page's own URL, so the request goes to the same
        // server.
        return URL(URL(webUrl()), href).readText()
    }

    @Test
    fun selectingStagesChangesTheAmountDue() {
        openBill(stages = 3)
        see("Stage 3/3")
        see("1,100")
        tapStage("Stage 2/3")
        see("2,200")
        tapStage("Stage 3/3")
        see("3,300")
    }

    @Test
    fun stageTitlesKeepTheWholeCountAfterTheBillTabIsOpenedAgain() {
        openBill(stages = 3, settled = 1)
        see("Stage 3/3")
        pause(); tap("Account")
        pause(); tap("Bill")
        see("Stage 2/3")
        see("Stage 3/3")
    }

    @Test
    fun aStagesArrowOpensAndClosesItsAmountAndDueDate() {
        openBill(stages = 3)
        // Dates formatted with the app's DateTool so they match the rows; stage 1 is dropped since
        // only stages 2 and 3 are expanded.
        val (due2, due3) = BillEndpoints.stagesOf(order).drop(1).map { DateTool.getFormattedDate(it.dueTime) }
        tapStage("Stage 2/3", arrow = true)
        see(due2)
        tapStage("Stage 3/3", arrow = true)
        see(due3)
        // Three Amount due labels on screen mean both expansions have shown before stage 3 is
        // collapsed again.
        waitFor { compose.onAllNodesWithText("Amount due").fetchSemanticsNodes().size == 3 }
        tapStage("Stage 3/3", arrow = true)
        waitFor { compose.onAllNodesWithText(due3).fetchSemanticsNodes().isEmpty() }
        see(due2)
    }

    @Test
    fun aCouponChosenForAllStagesIsTakenOffTheBillAndTheOnlineRepayment() {
        // 3 × 1100 = 3,300, less the coupon's 300, gives the 3,000 shown and the 3000 the payment
        // page must report.
        openBill(stages = 3, coupon = true)
        tapStage("Stage 3/3")
        see("3,300")
        pause(); tap("Available: 1")
        see("RP300")
        pause(); tap("RP300")
        pause(); tap("Confirm")
        see("3,000")
        pause(); tap("Repay now")
        pause(); tap("Online repayment")
        assert(followLink("pay").contains("Paid NGN 3000")) { "not paid" }
    }

    @Test
    fun onlineRepaymentOnTheStandInsPageSettlesTheStage() {
        openBill()
        pause(); tap("Repay now")
        pause(); tap("Online repayment")
        assert(followLink("pay").contains("Paid NGN 1100")) { "not paid" }
        assertEquals("FINISH", order.status)
        INav.back()
        see("You have no bills")
    }

    @Test
    fun automaticDeductionSettlesTheStage() {
        openBill()
        pause(); tap("Repay now")
        pause(); tap("Automatic repayment")
        see("Next")
        pause(); tap("Next")
        followLink("authorize")
        // Following the authorize link is what updates the customer's deduct-card record, checked
        // here as the string 2.
        assertEquals("2", BillEndpoints.deductCards[order.mid]!!["status"].asString)
        INav.back()
        INav.back()
        see("Repay now")
        pause(); tap("Repay now")
        pause(); tap("Automatic repayment")
        // With the card on record, Automatic repayment now leads to Pay now instead of Next.
        see("Pay now")
        pause(); tap("Pay now")
        see("Successful")
        assertEquals("FINISH", order.status)
    }

    @Test
    fun transfersShowTheAccountToPayInto() {
        openBill()
        pause(); tap("Repay now")
        pause(); tap("Offline transfer")
        // Offline transfer shows the collection account's number, bank and name; the online
        // transfer page must carry the same three.
        see("1012345678")
        see("Zenith Bank")
        see("Echo Loan Collections")
        INav.back()
        pause(); tap("Repay now")
        pause(); tap("Online transfer")
        waitFor { webUrl() != null }
        assert(URL(webUrl()).readText().contains("Transfer to Zenith Bank, 1012345678, Echo Loan Collections")) { "no account" }
    }
}
