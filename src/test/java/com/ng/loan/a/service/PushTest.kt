/*
 * Drives the Firebase messaging service the way the platform would, with a new-token intent and
 * with a message intent. The first test checks that the new token reaches the server as an
 * "fcm/save" report. The second test seeds a coupon, starts the signed-in app, receives a coupon
 * push and checks the notification it posts. It then taps that notification and checks the
 * activity it starts, its extras, the deep-link action and the analytics event. Last, it hands the
 * intent to the running activity, which must then show the coupon page.
 */
package com.ng.loan.a.service

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import backend.MineEndpoints
import backend.Store
import com.bridenia.echoloan.AppSession
import com.appsflyer.AppsFlyerLib
import com.bridenia.echoloan.ECContainerActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.ng.loan.dompet.config.DeepLinkHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest : AppSession() {
    @Test
    fun newPushTokenIsSentToTheServer() {
        val refresh = Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "token-1")
        // The service is created and given one start command carrying the intent, which passes the
        // intent on to the service's token handling.
        Robolectric.buildService(MyFirebaseMessagingService::class.java, refresh).create().startCommand(0, 1)
        val sent = { Store.reports.any { it.first == "fcm/save" && it.second["token"]?.asString == "token-1" } }
        // The report is sent off the test thread, so the check polls every 100 ms for about WAIT
        // milliseconds; a WAIT of 5000 would give 50 tries before the assertion decides.
        repeat((WAIT / 100).toInt()) { if (!sent()) Thread.sleep(100) }
        assertTrue(sent())
    }

    @Test
    fun tappedPushOpensThePageItNames() {
        val mid = AppSession.signIn().mid!!
        val now = System.currentTimeMillis()
        // The coupon is valid for one day (86,400,000 ms) from now, so it is still in date when
        // the coupon page opened by the push lists it.
        MineEndpoints.couponsOf(mid) += mutableMapOf("id" to 1, "couponTitle" to "Welcome discount", "worth" to "300", "status" to 1, "startTime" to now, "endTime" to now + 86_400_000)
        agreePrivacyStatement()
        start()
        // The main screen has loaded its customer: it then asks for the notification permission
        waitFor { shadowOf(activity).lastRequestedPermission != null }
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // actionType "2" with action "coupon_page" names the page to open; eventCode is the event
        // expected among the AppsFlyer events once the notification is tapped.
        val push = Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
            .putExtra("gcm.notification.title", "Coupon").putExtra("gcm.notification.body", "A coupon is waiting")
            .putExtra("actionType", "2").putExtra("action", "coupon_page").putExtra("eventCode", "Push_coupon_open")
        Robolectric.buildService(MyFirebaseMessagingService::class.java, push).create().startCommand(0, 1)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails the test if the service posted no notification or more than one.
        val shown = shadowOf(manager).allNotifications.single()
        assertEquals("A coupon is waiting", shadowOf(shown).contentText)
        // Sending the content intent stands for the user's tap; the main looper is then idled so
        // that the work the tap posts has run before the started activity is read.
        shown.contentIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(ECContainerActivity::class.java.name, opened.component!!.className)
        assertEquals("coupon_page", opened.getStringExtra("action"))
        assertEquals("2", opened.getStringExtra("actionType"))
        assertEquals("coupon_page", DeepLinkHelper.deepLinkAction)
        assertTrue(AppsFlyerLib.getInstance().loggedEvents.any { it.first == "Push_coupon_open" })
        // The running app (singleTask) gets the intent
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, opened)
        see("Welcome discount")
    }
}
