/*
 * Checks how DeepLinkHelper turns a push intent and an AppsFlyer deep link into a navigation
 * request on the shared NavChannel. The first test checks that a push naming the coupon page keeps
 * that action, and that the matching deep link sends CouponDestination. The second test checks
 * that web links open a WebViewDestination only for URLs under Constants.baseUrl.
 */
package com.ng.loan.dompet.config

import android.content.Intent
import com.appsflyer.AppsFlyerLib
import com.appsflyer.deeplink.DeepLink
import com.appsflyer.deeplink.DeepLinkResult
import com.bridenia.echoloan.ui.nav.CouponDestination
import com.bridenia.echoloan.ui.nav.WebViewDestination
import com.ng.loan.dompet.commonui.Constants
import com.ng.loan.dompet.nav.NavChannel
import com.ng.loan.dompet.nav.NavIntent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeepLinkHelperTest {
    @Test
    fun pushDeepLinkOpensThePageItNames() {
        // NavChannel is shared between tests, so it is drained first; anything left in it would
        // otherwise be read as this test's navigation.
        while (NavChannel.channel.tryReceive().isSuccess) Unit
        DeepLinkHelper.handleFcmIntent(Intent().putExtra("actionType", "2").putExtra("action", PageAction.COUPON_PAGE.text))
        assertEquals(PageAction.COUPON_PAGE.text, DeepLinkHelper.deepLinkAction)
        // AppsFlyer resolves the OneLink of the same push and hands it to the listener subscribed above
        val link = DeepLink(mapOf("deep_link_value" to "2", "deep_link_sub1" to PageAction.COUPON_PAGE.text))
        AppsFlyerLib.getInstance().deepLinkListener!!.onDeepLinking(DeepLinkResult(link, DeepLinkResult.Status.FOUND))
        assertEquals(CouponDestination, (NavChannel.channel.tryReceive().getOrThrow() as NavIntent.To).route)
    }

    @Test
    fun webDeepLinkOpensOnlyThePagesOfTheAppsOwnSite() {
        while (NavChannel.channel.tryReceive().isSuccess) Unit
        // An intent with no extras names no page, but the helper's deep-link listener must be set
        // before it is called below.
        DeepLinkHelper.handleFcmIntent(Intent())
        val own = Constants.baseUrl + "page/faq"
        // The foreign URL goes first, so the single route read below, followed by an empty
        // channel, shows that only the own-site URL led to navigation.
        for (url in listOf("https://elsewhere.example/offer", own)) {
            val link = DeepLink(mapOf("deep_link_value" to "1", "deep_link_sub1" to url))
            AppsFlyerLib.getInstance().deepLinkListener!!.onDeepLinking(DeepLinkResult(link, DeepLinkResult.Status.FOUND))
        }
        assertEquals(WebViewDestination("", "", own), (NavChannel.channel.tryReceive().getOrThrow() as NavIntent.To).route)
        assertTrue(NavChannel.channel.tryReceive().isFailure)
    }
}
