/*
 * Tests the main shell and home tab with a signed-in customer against BackendServer. Before each
 * test, the customer is signed in and the privacy statement is agreed, so home() lands on the main
 * screen. Each test seeds server data through Store, HomeEndpoints or MineEndpoints and starts the
 * app. It then checks the screen with see, tap and waitFor, or checks what reached the server
 * through Store.reports. Entries added to shared objects such as Store.config or
 * HomeEndpoints.activities are removed in finally blocks, because those objects outlive a single
 * test.
 */
package com.bridenia.echoloan

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import backend.BackendServer
import backend.HomeEndpoints
import backend.MineEndpoints
import backend.Store
import com.bridenia.echoloan.ui.nav.MainDestination
import com.bridenia.echoloan.viewmodel.MainViewModel
import com.ng.loan.a.base.ActivityLifeCallback
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.config.AppConfigManager
import com.ng.loan.dompet.config.AppSecretManager
import com.ng.loan.dompet.nav.Nav
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The main shell and its home tab, from the app's start with a signed-in customer, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HomeTest : AppSession() {
    /**
     * Customer id of the signed-in customer; it keys this customer's orders, coupons, messages and
     * reports on the server.
     */
    private lateinit var mid: String

    @Before
    fun signIn() {
        mid = AppSession.signIn().mid!!
        // The privacy statement was agreed on an earlier start: the welcome page goes on to the main screen
        agreePrivacyStatement()
        // Releases added by the upgrade tests are cleared, so no leftover release is offered to
        // another test.
        Store.releases.clear()
    }

    /**
     * Adds an order to this customer's list on the server; bizId comes from the mid (mid 42 gives
     * B42). The extra pairs come last in the map, so one named status or bizId overrides the
     * default.
     */
    private fun order(status: String, vararg fields: Pair<String, Any?>) =
        MineEndpoints.ordersOf(mid).add(mutableMapOf("bizId" to "B$mid", "status" to status, *fields))

    @Test
    fun homeShowsTheRepayCardOfTheCustomersOrder() {
        // amountDue 12500 is expected back on screen with a thousands separator, as 12,500.
        order("NOTREPAID", "amountDue" to "12500", "periodTime" to System.currentTimeMillis())
        home()
        see("12,500")
        see("Repay now")
        Screenshots.save(Screenshots.pixelCopy(activity), "target/screenshots/home-repay.png")
    }

    @Test
    fun tabs_bottomBarAndRoute() {
        home()
        tap("Bill")
        see("You have no bills")
        tap("Account")
        see("Version")
        tap("Home")
        see("Apply now")
        Screenshots.save(Screenshots.pixelCopy(activity), "target/screenshots/home-apply.png")
        // The Bill tab's text is gone once Home is chosen again, so the tabs replace each other's
        // content.
        compose.onNodeWithText("You have no bills").assertDoesNotExist()
        // Navigating to MainDestination(1) from code opens the same Bill tab that tapping Bill
        // did.
        Nav.navigateTo(MainDestination(1), false)
        see("You have no bills")
    }

    @Test
    fun configuration_atStartThenAgainOnResume() {
        // Store.config is shared by every test, so the finally block takes this entry out again.
        Store.config["CREDIT_INCREASE"] = "A,B" // an A/B test that the configuration names
        try {
            home()
            // The start fetch has to bring both the app configuration and the secret model before
            // the later checks.
            waitFor { AppConfigManager.getAppConfig()?.BANNER_AMOUNT == "50000" && AppSecretManager.secretModel != null }
            // The A/B test named in the configuration ends up on the server's customer record, and
            // a device id report is sent.
            waitFor { Store.customer(mid)!!.abTests.containsKey("CREDIT_INCREASE") && Store.reports.any { it.first == "channel/saveDeviceId" } }
            Store.config["BANNER_AMOUNT"] = "60000"
            // Pausing and resuming the same activity fetches the configuration again, so 60000
            // reaches AppConfigManager without a restart.
            app!!.pause().resume()
            waitFor { AppConfigManager.getAppConfig()?.BANNER_AMOUNT == "60000" }
        } finally {
            Store.config.remove("CREDIT_INCREASE")
            // Puts back 50000, the value this test waited for at start.
            Store.config["BANNER_AMOUNT"] = "50000"
        }
    }

    @Test
    fun notices_fewerOnResumeWhileTheLastShows() {
        // A second home-page bulletin next to the default one; both are shown in turn.
        val second = mapOf("id" to 9, "activityType" to "ACTIVITY_TYPE_BULLETIN", "activityArea" to "HOME_PAGE", "linkType" to 0,
            "activityName" to "Notice", "activityContent" to "Invite a friend to get a coupon.")
        HomeEndpoints.activities += second
        try {
            home()
            see("Repay on time to raise your credit limit.")
            // The notices turn every 3 s: the clock goes on by hand until the second one shows
            compose.mainClock.autoAdvance = false
            // Each poll moves the clock by 200 ms, so the 3 s turn is reached after about 15
            // polls.
            waitFor { compose.mainClock.advanceTimeBy(200); compose.onAllNodesWithText("Invite a friend to get a coupon.").fetchSemanticsNodes().isNotEmpty() }
            HomeEndpoints.activities -= second
            app!!.pause().resume()
            // The view model's notice list shrinking to one shows that the resume fetched the
            // notices again, before the screen is checked.
            waitFor { entryViewModels().filterIsInstance<MainViewModel>().any { it.uiState.value.notifyList?.size == 1 } }
            // One more second of clock time lets the rotation settle on the one notice left.
            compose.mainClock.advanceTimeBy(1_000)
            compose.onNodeWithText("Repay on time to raise your credit limit.").assertExists()
            assertTrue(compose.onAllNodesWithText("Invite a friend to get a coupon.").fetchSemanticsNodes().isEmpty())
        } finally {
            // -= removes nothing when the entry is already gone, so this matters only when the
            // test stops before its own removal.
            HomeEndpoints.activities -= second
        }
    }

    @Test
    fun deviceReports_idsAcceptedAndTheDeviceReportOncePerInstall() {
        // Reports of one path for this customer, matched on mid or, when mid is absent, on
        // mversion; the values are JSON elements, read with asString.
        fun reports(path: String) = Store.reports.filter { it.first == path && (it.second["mid"] ?: it.second["mversion"])?.asString == mid }.map { it.second }
        // Counts the device id reports of one type, "1" or "2".
        fun idReports(type: String) = reports("channel/saveDeviceId").count { it["type"].asString == type }
        home()
        // First start: one device report and one id report of each type.
        waitFor { reports("app-device").isNotEmpty() && idReports("1") == 1 && idReports("2") == 1 }
        // deviceInfo is itself a JSON string inside the report.
        val device = JSONObject(reports("app-device")[0]["deviceInfo"].asString)
        // 720*1280 follows from the class qualifiers: 360 dp by 640 dp at xhdpi's 2x density gives
        // 720 by 1280 pixels.
        assertEquals(listOf(Build.MODEL, Build.VERSION.RELEASE, "720*1280"), listOf(device["model"], device["osVersion"], device["displayResolution"]))
        // The next start reports the kept app instance id once; accepted, the app goes on to the advertising id
        close()
        home()
        // Type 2 reaching two means the second start's chain is done, so type 1 is counted after
        // it.
        waitFor { idReports("2") == 2 }
        assertEquals(2, idReports("1"))
        // Still one device report after two starts: it is sent once per install, not once per
        // start.
        assertEquals(1, reports("app-device").size)
    }

    @Test
    fun apply_asksForLocationFirstThenGoesOn() {
        // A second loan: the admitted customer's info is complete
        Store.customer(mid)!!.info.apply {
            // These fields describe a repeat customer whose identity and contacts are filled in.
            addProperty("doubleLoan", 1); addProperty("identity", "22222222222"); addProperty("emergencyContactPerson", "[]"); addProperty("customerType", "1")
        }
        home()
        // Waiting for the app's own copy of the customer info makes Apply now take the repeat-loan
        // path.
        waitFor { AccountManager.getInstance().getCustomerInfo()?.doubleLoan == 1 }
        tap("Why we need these permissions")
        see("we need your permission to use the following information")
        tap("Agree") // back to the home tab
        waitFor { compose.onAllNodesWithText("we need your permission", substring = true).fetchSemanticsNodes().isEmpty() }
        tap("Apply now")
        see("Agree")
        tap("Agree")
        // The activity's shadow records the last permission request it made.
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_COARSE_LOCATION), asked.requestedPermissions.toList())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        // The grant is set on the application first, so a permission check in the result handler
        // sees it; then the result is delivered by hand.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        see("Bank account")
    }

    @Test
    fun apply_confirmedCreditGoesToWithdraw() {
        // An APPLY order with userStatus 12 and an amount, so Apply now leads to the withdrawal
        // screen.
        order("APPLY", "userStatus" to "12", "applyAmount" to "30000")
        home()
        tap("Apply now")
        see("Withdraw Loan")
    }

    @Test
    fun refund_shownAppliedThenNoticed() {
        // orderTips is shown at the end of the refusal text.
        order("REFUSED", "orderTips" to "30")
        // "0" means no refund applied yet; the first tap turns it to "1" on the server.
        HomeEndpoints.refunds[mid] = "0"
        home()
        see("Sorry, your application was not approved. You can apply again after 30")
        see("Refund")
        tap("Refund")
        waitFor { ShadowToast.getTextOfLatestToast() == "Refund application is processed." }
        assertEquals("1", HomeEndpoints.refunds[mid])
        // pause lets the button's 800 ms debounce pass, so the second tap counts.
        pause() // the button takes one tap per 800 ms of clock time
        tap("Refund")
        // A second tap on an applied refund shows a notice instead of applying again.
        see("please pay attention to your account balance")
    }

    @Test
    fun couponDialog_raiseCreditCouponOpensTheCoupons() {
        val now = System.currentTimeMillis()
        // A coupon of type 2, valid for one day from now (86 400 000 ms); its title is what the
        // coupons screen is expected to show.
        MineEndpoints.couponsOf(mid) += mutableMapOf("id" to 1, "couponTitle" to "Credit raise", "worth" to "500", "status" to 1,
            "couponTypeCode" to "2", "startTime" to now, "endTime" to now + 86_400_000)
        home()
        // Clickable nodes that sit inside a dialog window.
        fun dialogButtons() = compose.onAllNodes(hasClickAction() and hasAnyAncestor(isDialog()))
        waitFor { dialogButtons().fetchSemanticsNodes().isNotEmpty() } // the dialog's window comes before its content
        // Index 0 is the first clickable node of the dialog, the one expected to open the coupons.
        dialogButtons()[0].performClick()
        see("Credit raise")
    }

    @Test
    fun accountBeingDeleted_applyShowsTheNoticeThatClosesTheApp() {
        // Status "0" marks a deletion still in progress for this customer.
        MineEndpoints.deletions[mid] = mutableMapOf("status" to "0")
        // The tracker registers the app's activity stack once per process; Robolectric keeps that across this class's tests
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(ActivityLifeCallback())
        // The callback is registered before home(), so it sees the activity that is created next.
        home()
        tap("Apply now")
        see("Your account is being deleted")
        tap("Confirm")
        // 300 ms of looper time lets the close run before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun upgrade_optionalIsSkipped() {
        // updateMode normal offers an upgrade that can be declined.
        Store.releases += mapOf("version" to "99", "updateMode" to "normal", "updateLog" to "Faster sign-in")
        home()
        see("Faster sign-in")
        tap("Not now")
        // Declining is reported to the server as a log whose extendComment contains the skipped
        // version.
        waitFor { Store.reports.any { it.first == "comment/saveLog" && "99" in it.second["extendComment"].asString } }
        compose.onNodeWithText("Faster sign-in").assertDoesNotExist()
    }

    @Test
    fun upgrade_forcedCannotBeSkipped() {
        Store.releases += mapOf("version" to "99", "updateMode" to "force", "updateLog" to "Required fixes")
        home()
        see("Required fixes")
        // A forced upgrade shows no Not now button.
        compose.onNodeWithText("Not now").assertDoesNotExist()
    }

    /** Pixels of the title bar's unread dot in the window (its red is drawn nowhere else on the home tab). */
    private fun dotPixels(): Int {
        val shot = Screenshots.pixelCopy(activity)
        // getPixels fills the array row by row with a stride of one bitmap width.
        val pixels = IntArray(shot.width * shot.height).also { shot.getPixels(it, 0, shot.width, 0, 0, shot.width, shot.height) }
        // Only exact ARGB matches count, so any count above zero means the dot is drawn.
        return pixels.count { it == 0xFFFC003B.toInt() }
    }

    @Test
    fun messageDot_shownUntilTheMessagesAreRead() {
        // Sends one unread message to the customer.
        MineEndpoints.send(mid, "2", "Repayment reminder", "Your bill is due in 3 days")
        home()
        waitFor { dotPixels() > 0 }
        // The title bar's bell: the 28 dp wide button beside the phone
        val buttons = compose.onAllNodes(hasClickAction())
        // 28 dp at xhdpi's 2x density is 56 px, the bell's width in root bounds.
        buttons[buttons.fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.width == 56f }].performClick()
        see("Repayment reminder")
        // Opening the message list marks the messages read on the server.
        waitFor { MineEndpoints.messagesOf(mid).all { it.read } }
        close()
        home() // the app again: the stand-in counts no unread message
        see("Apply now")
        // Half a second of real time passes before the window is copied to check that no dot is
        // drawn.
        Thread.sleep(500)
        assertEquals(0, dotPixels())
    }
}

/**
 * The home banner in a JVM of its own: after the other home tests, on a busy machine, its 3 s preload
 * never ended (not explained yet); alone it passes.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HomeBannerTest : AppSession() {
    /**
     * Customer id of the signed-in customer, used in the promo page URL.
     */
    private lateinit var mid: String

    @Before
    fun signIn() {
        // Same sign-in as HomeTest, without clearing the releases.
        mid = AppSession.signIn().mid!!
        agreePrivacyStatement()
    }

    @Test
    fun home_showsTheNoticeAndTheBannerThatOpensItsPage() {
        // imgUrl is a file URI of a drawable in the source tree, so the image loads from disk;
        // linkAddr points at BackendServer's promo page.
        val promo = mapOf("id" to 8, "activityArea" to "Home_Banner", "linkType" to 0, "activityCode" to "A8", "flag" to true,
            "imgUrl" to File("src/main/res/drawable/ic_home_header.png").toURI().toString(), "linkAddr" to BackendServer.baseUrl + "page/promo")
        HomeEndpoints.activities += promo
        try {
            home()
            see("Repay on time to raise your credit limit.")
            // The banner shows its loaded images after 3 s, then turns them for ever: the clock goes on by hand
            compose.mainClock.autoAdvance = false
            val banner = hasContentDescription("Banner")
            // Polls, moving the clock 200 ms each time, until a node described as Banner exists.
            waitFor { compose.mainClock.advanceTimeBy(200); compose.onAllNodes(banner).fetchSemanticsNodes().isNotEmpty() }
            // Scrolls the scrollable node that holds the banner down by 1000 px, so the banner is
            // in view for the screenshot.
            compose.onAllNodes(hasScrollAction() and hasAnyDescendant(banner))[0].performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, 1000f) }
            compose.mainClock.advanceTimeBy(1_000)
            Screenshots.save(Screenshots.pixelCopy(activity), "target/screenshots/home-banner.png")
            // Clicking the banner opens its link in a WebView screen.
            compose.onNode(banner).performSemanticsAction(SemanticsActions.OnClick)
            compose.mainClock.advanceTimeBy(1_000)
            // Flattens the view tree, parent before children.
            fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
            waitFor { compose.mainClock.advanceTimeBy(200); views(activity.window.decorView).filterIsInstance<WebView>().isNotEmpty() }
            val webView = views(activity.window.decorView).filterIsInstance<WebView>().first()
            // The page URL is linkAddr plus the promo's id, the customer's mid and its flag: id 8
            // and flag true give page/promo?activityId=8&mid=<mid>&flag=true.
            assertEquals(BackendServer.baseUrl + "page/promo?activityId=8&mid=$mid&flag=true", shadowOf(webView).lastLoadedUrl)
        } finally {
            HomeEndpoints.activities -= promo
        }
    }
}
