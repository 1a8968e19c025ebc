/*
 * Tests ApiClient against BackendServer, giving the app and the server the same key or different
 * keys for a customer. signIn puts a customer, and optionally a live session, into Store and a
 * matching LoginBean into AccountManager. fetchConfig then makes one blocking configuration call
 * through the app's full client. The tests check the response code, AccountManager's state,
 * NavChannel and AppsFlyer's logged events.
 */
package com.bridenia.echoloan

import android.os.Looper.getMainLooper
import androidx.test.core.app.ApplicationProvider
import app.network.ApiClient
import backend.BackendServer
import com.appsflyer.AppsFlyerLib
import backend.Store
import com.bridenia.echoloan.ui.nav.InputPhoneNumDestination
import com.bridenia.echoloan.viewmodel.AppConfigViewModel
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.config.AppConfigManager
import com.ng.loan.dompet.model.LoginBean
import com.ng.loan.dompet.nav.NavChannel
import com.ng.loan.dompet.nav.NavIntent
import com.ng.loan.dompet.services.AppConfigService
import network.diagnostic.ApiFailureStats
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The app's own HTTP client (interceptors, sign check, login-error handling) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class NetworkTest : AppSession() {
    /** Signs the app in as a customer the backend knows (with a live session), holding [appKey]. */
    private fun signIn(mid: String, serverKey: String, appKey: String, session: Boolean = true) {
        // The phone number is built from the mid: mid 11 gives 2348000011.
        Store.customers["23480000$mid"] = Store.Customer(mid, "U$mid", "23480000$mid", serverKey)
        // Without a session, the server answers as it does for an expired login.
        if (session) Store.sessions += mid else Store.sessions -= mid
        // appKey may differ from serverKey, so that the app and the server sign with different
        // keys.
        AccountManager.getInstance().loginBean = LoginBean().apply { this.mid = mid; userNo = "U$mid"; staticKey = appKey }
    }

    /**
     * blockingFirst waits on the calling thread for the first response.
     */
    private fun fetchConfig() = ApiClient.createService(AppConfigService::class.java).getAppConfiguration(mapOf()).blockingFirst()

    @Test
    fun appFetchesItsConfigurationVerified() {
        signIn("11", "key-11", "key-11")
        val vm = AppConfigViewModel(ApplicationProvider.getApplicationContext())
        vm.fetchConfig()
        // Up to WAIT/50 rounds of 50 ms looper time plus 50 ms sleep; rounds after the config
        // arrives do nothing.
        repeat((WAIT / 50).toInt()) { if (vm.publicState.value.config == null) { shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) } }
        assertEquals(Store.config["BANNER_AMOUNT"], vm.publicState.value.config?.BANNER_AMOUNT)
        assertEquals(Store.config["BANNER_AMOUNT"], AppConfigManager.getAppConfig()?.BANNER_AMOUNT)
    }

    @Test
    fun responseSignedWithAnotherKeyIsRejectedWith201() {
        signIn("12", "key-12", "stale-key")
        // The response is checked with the app's stale key, so the mismatch comes back as code
        // 201.
        assertEquals("201", fetchConfig().code)
    }

    @Test
    fun expiredLoginSignsOutAndOpensThePhoneScreen() {
        while (NavChannel.channel.tryReceive().isSuccess) Unit
        signIn("13", "key-13", "key-13", session = false)
        // 10006 answers a missing session; the client then signs out and asks for the phone
        // screen.
        assertEquals("10006", fetchConfig().code)
        assertFalse(AccountManager.getInstance().isLoggedIn())
        assertEquals(NavIntent.OffAllTo(InputPhoneNumDestination("")), NavChannel.channel.tryReceive().getOrNull())
    }

    @Test
    fun networkErrorReportCarriesTheFailureRate() {
        signIn("14", "key-14", "key-14")
        // The counters are read first, because other calls in the same process have already
        // counted.
        val (failed, total) = ApiFailureStats.failedCount.get() to ApiFailureStats.totalCount.get()
        fetchConfig()
        val url = BackendServer.baseUrl + "no-such-endpoint" // the stand-in answers 404
        // runCatching keeps the failing call from ending the test; the response is closed.
        runCatching { ApiClient.getHttpClient().newCall(Request.Builder().url(url).post("{}".toRequestBody()).build()).execute().close() }
        // The events are copied to an array, then the latest Response_Error for this URL is taken.
        fun report() = AppsFlyerLib.getInstance().loggedEvents.toTypedArray().lastOrNull { it.first == "Response_Error" && it.second["url"] == url }
        waitFor { report() != null }
        // Two calls counted, one of them failed: 3 failed of 10 before gives 4/12=33.33%.
        assertEquals("${failed + 1}/${total + 2}=${"%.2f".format((failed + 1f) / (total + 2) * 100)}%", report()!!.second["apiFailedScale"])
    }
}
