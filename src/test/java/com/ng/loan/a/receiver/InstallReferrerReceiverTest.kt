/*
 * Sends the Play Store install-referrer broadcast to the app's own package and checks that the
 * utm_source value in its referrer, "partner_a", is what AccountManager then gives as the channel.
 */
package com.ng.loan.a.receiver

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.ng.loan.dompet.config.AccountManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InstallReferrerReceiverTest {
    @Test
    fun referrerBroadcastSetsTheChannelRequestsCarry() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        app.sendBroadcast(Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.packageName)
            .putExtra("referrer", "utm_source=partner_a&utm_medium=cpc"))
        // The broadcast reaches the receiver only when the main looper runs its queued work, so
        // the looper is idled before the channel is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("partner_a", AccountManager.getChannel())
    }
}
