/*
 * Checks the Me pages one at a time. The @Before signs a customer in and keeps its mid. Each test
 * then seeds the backend objects for that mid (orders, coupons, messages, cards) or the app
 * config, opens the page with open or Nav, and checks what it shows or what it sent back. waitFor
 * polls the backend maps until the app's requests show up there. FeedbackTest runs the feedback
 * page the same way, with its own sign-in.
 */
package com.bridenia.echoloan.ui.mine

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import backend.BackendServer
import com.bridenia.echoloan.AppSession
import com.bridenia.echoloan.Screenshots
import backend.MineEndpoints
import backend.StepsEndpoints
import com.google.gson.JsonObject
import java.util.concurrent.CopyOnWriteArrayList
import com.bridenia.echoloan.ui.nav.*
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.config.AppConfigManager
import com.ng.loan.dompet.config.AppDataManager
import com.ng.loan.dompet.model.Config
import com.ng.loan.dompet.nav.Nav
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Config as RobolectricConfig
import org.robolectric.shadows.ShadowToast

/** The Me pages for a customer signed in through the stand-in, each reached with the app's Nav. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RobolectricConfig(qualifiers = "w360dp-h800dp")
class MinePagesTest : AppSession() {
    /**
     * Set before each test; every seeded record and every backend check is keyed by it.
     */
    private lateinit var mid: String

    @Before
    fun signIn() {
        // Written as AppSession.signIn because this method has the same name; !! fails setup if
        // the login has no mid.
        mid = AppSession.signIn().mid!!
    }

    @Test
    fun meTab_showsTheCustomerMenuAndVersion_andOpensAMenuPage() {
        // Set on the backend record before the app starts, so the profile the main page fetches
        // carries the name.
        backend.Store.customers.values.single { it.mid == mid }.info.addProperty("realname", "Ada Obi")
        startPastWelcome()
        waitFor { AccountManager.getInstance().getCustomerInfo()?.realname != null } // the main page fetched the profile
        tap("Account")
        val phone = AppDataManager.getLoginPhone()
        // The phone is shown masked: the first three and last three characters kept, the rest
        // stars, so 11 characters give 3 + 5 stars + 3.
        see(phone.take(3) + "*".repeat(phone.length - 6) + phone.takeLast(3))
        for (text in listOf("Ada Obi", "Loan history", "My Cards", "Coupons", "Settings", "Version 1.0.0")) see(text)
        tap("Loan history")
        see("No records yet")
    }

    @Test
    fun meTab_offersSignInWhenSignedOut() {
        // Signed out before the start, so the main page's first request answers sign in.
        AccountManager.getInstance().logout()
        startPastWelcome()
        see("Enter your mobile phone number")
        // The main page's first request answers "sign in" and the app returns to phone entry: hold the frames there.
        compose.mainClock.autoAdvance = false
        Nav.navigateTo(MainDestination(2), false)
        // 100 ms of held clock lets the Me tab compose once in its signed-out state before the app
        // moves back to phone entry.
        compose.mainClock.advanceTimeBy(100)
        compose.onNodeWithText("Log in / Register").assertExists()
        compose.onNodeWithText("Version 1.0.0").assertExists()
        // Releasing the clock lets that return finish, which the last see confirms.
        compose.mainClock.autoAdvance = true
        see("Enter your mobile phone number")
    }

    @Test
    fun orders_listThenDetail() {
        val day = 24 * 3600 * 1000L
        // A single stage of 12000 due in 7 days; the order's period ends on the same day.
        val plan = mapOf("indexs" to 1, "shouldTotalAmount" to "12000", "shouldTime" to System.currentTimeMillis() + 7 * day, "state" to 0)
        MineEndpoints.ordersOf(mid) += mutableMapOf("bizId" to "B77", "status" to "NOTREPAID", "applyAmount" to 10000,
            "contractAmount" to "12000", "amountDue" to "12000", "totalUnpaidAmount" to "7000", "applyTime" to System.currentTimeMillis(),
            "periodTime" to System.currentTimeMillis() + 7 * day, "repaymentList" to listOf(plan))
        // A 5000 payment on B77: 12,000 due less this 5,000 gives the 7,000 unpaid the detail must
        // show.
        MineEndpoints.payments["B77"] = java.util.concurrent.CopyOnWriteArrayList(listOf(mapOf("factAmount" to "5000", "createTime" to System.currentTimeMillis())))
        open(OrderListDestination)
        see("12,000")
        // substring = true matches the amount inside a longer label.
        compose.onNodeWithText("12,000", substring = true).performClick()
        see("Order No. B77")
        see("7,000")
    }

    @Test
    fun coupons_availableAndUnavailable() {
        val now = System.currentTimeMillis()
        MineEndpoints.couponsOf(mid) += mutableMapOf("id" to 1, "couponTitle" to "Repayment discount", "worth" to "500", "status" to 1, "startTime" to now, "endTime" to now + 86_400_000)
        // Both coupons have status 1; only the dates differ, so the one that ended a day ago is
        // listed under Unavailable.
        MineEndpoints.couponsOf(mid) += mutableMapOf("id" to 2, "couponTitle" to "Old discount", "worth" to "300", "status" to 1, "startTime" to now - 2 * 86_400_000, "endTime" to now - 86_400_000)
        open(CouponDestination)
        see("Repayment discount")
        Screenshots.save(Screenshots.pixelCopy(activity), "target/screenshots/coupons.png")
        tap("Unavailable")
        see("Old discount")
    }

    @Test
    fun messages_shownAndMarkedRead() {
        // Opening the centre must mark every message of this customer read, which waitFor polls
        // for.
        MineEndpoints.send(mid, "2", "Repayment reminder", "Your bill is due in 3 days")
        open(MessageCenterDestination)
        see("Repayment reminder")
        waitFor { MineEndpoints.messagesOf(mid).all { it.read } }
    }

    @Test
    fun deleteAccount_applyThenCancel() {
        open(DeleteAccountDestination)
        see("Delete my account")
        tap("Delete my account")
        tap("Confirm")
        // Applying records a deletion for the mid with status 0; reopening the page then offers
        // the cancel, which sets status 2.
        waitFor { MineEndpoints.deletions[mid]?.get("status") == "0" }
        Nav.navigateTo(DeleteAccountDestination, false)
        see("Cancel the deletion")
        tap("Cancel the deletion")
        see("Cancel the deletion of your account?")
        tap("Confirm")
        waitFor { MineEndpoints.deletions[mid]?.get("status") == "2" }
    }

    @Test
    fun contactUs_eachRowStartsItsAction() {
        // Five customer-service rows, one of each type, given to the page as JSON in
        // APP_CUSTOMER_SERVICE.
        AppConfigManager.appConfig = Config().apply {
            APP_CUSTOMER_SERVICE = """[{"key":"Hotline","value":"08001234567","type":"dial"},
                {"key":"WhatsApp","value":"2348001234567","type":"whatsapp"},{"key":"Telegram","value":"help_desk","type":"telegram"},
                {"key":"E-mail","value":"help@127.0.0.1","type":"email"},{"key":"Office","value":"12 Marina Road","type":"address"}]"""
        }
        open(ContactUsDestination)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Each tap starts one activity, and nextStartedActivity takes the oldest one not yet read,
        // so each tap must be followed by its own read.
        fun started(value: String): Intent { tap(value); return app.nextStartedActivity }
        assertEquals("tel:08001234567", started("08001234567").data.toString())
        assertTrue(started("2348001234567").data.toString().startsWith("https://api.whatsapp.com/send?phone=2348001234567"))
        assertEquals("tg://resolve?domain=help_desk", started("help_desk").data.toString())
        // E-mail goes through a chooser; the wrapped intent carries the address as its
        // scheme-specific part.
        val chooser = started("help@127.0.0.1")
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("help@127.0.0.1", chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.data!!.schemeSpecificPart)
        // The address row is checked through the clipboard, not through a started activity.
        tap("12 Marina Road")
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("12 Marina Road", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun myCards_listed() {
        // One card under the mid in StepsEndpoints.cards, which the card page must list.
        StepsEndpoints.cards[mid] = CopyOnWriteArrayList(listOf(JsonObject().apply { addProperty("id", "1"); addProperty("bankName", "Test Bank"); addProperty("cardNo", "0123456789") }))
        open(SelectBankDestination())
        see("Test Bank")
        Screenshots.save(Screenshots.pixelCopy(activity), "target/screenshots/select-bank.png")
    }

    @Test
    fun settings_logoutAfterConfirming() {
        open(SettingDestination)
        tap("Log out")
        see("Are you sure you want to log out?")
        tap("Confirm")
        // Logout counts as done only when the app is signed out and the backend no longer holds a
        // session for the mid.
        waitFor { !AccountManager.getInstance().isLoggedIn() }
        assertTrue(mid !in backend.Store.sessions)
    }
}

/** Feedback in a JVM of its own: after another test of the Me pages its image upload never ran (not explained yet). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RobolectricConfig(qualifiers = "w360dp-h800dp")
class FeedbackTest : AppSession() {
    /**
     * Set before each test by signIn; the feedback checks are keyed by it.
     */
    private lateinit var mid: String

    @Before
    fun signIn() {
        mid = AppSession.signIn().mid!!
    }

    @Test
    fun feedback_refusedWhenEmpty_savedWithAnImage() {
        open(FeedbackDestination)
        see("Please choose a question type")
        tap("Please choose a question type")
        see("Repayment")
        tap("Repayment")
        tap("Submit")
        // A question type but no text: Submit is refused with a toast, and nothing for this mid
        // reaches MineEndpoints.feedback.
        assertEquals("Please describe the problem", ShadowToast.getTextOfLatestToast())
        assertTrue(MineEndpoints.feedback.none { it.first == mid })

        compose.onNode(hasSetTextAction()).performTextInput("The app shows an old bill")
        // A 40×40 JPEG written to the cache dir serves as the picked picture.
        val picture = File(activity.cacheDir, "bill.jpg").apply {
            outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        compose.onNodeWithContentDescription("Add Image").performClick()
        // Add Image starts an activity for a result; the test answers it with the file's URI, as a
        // picker would.
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // assertExists throws until the uploaded image shows, so runCatching turns it into a
        // condition for waitFor.
        waitFor { runCatching { compose.onNodeWithContentDescription("Uploaded Image").assertExists() }.isSuccess }
        pause() // the button takes one tap per 800 ms of clock time
        tap("Submit")
        waitFor { MineEndpoints.feedback.any { it.first == mid } }
        val saved = MineEndpoints.feedback.last { it.first == mid }.second
        assertEquals("The app shows an old bill", saved["contentText"].asString)
        // The first id in the saved imageList must name a file the backend stored.
        assertTrue(MineEndpoints.files.containsKey(saved["imageList"].asJsonArray[0].asString))
    }
}
