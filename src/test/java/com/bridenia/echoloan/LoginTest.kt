/*
 * Tests sign-in by putting the login screens into ECContainerActivity directly. The app's
 * navigation requests are read from NavChannel instead of being carried out. Each test starts
 * signed out, with the privacy statement agreed and the channel drained, and ends with a logout
 * and cleared config preferences. signIn goes through the phone screen and the code screen, using
 * the code BackendServer sent, and returns the route the app asks for after login; tests compare
 * it with BasicInfoDestination or MainDestination.
 */
package com.bridenia.echoloan

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.LinkAnnotation
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import backend.Store
import com.bridenia.echoloan.ui.login.InputPhoneNumScreen
import com.bridenia.echoloan.ui.login.LoginScreen
import com.bridenia.echoloan.ui.nav.BasicInfoDestination
import com.bridenia.echoloan.ui.nav.InputPhoneNumDestination
import com.bridenia.echoloan.ui.nav.LoginDestination
import com.bridenia.echoloan.ui.nav.MainDestination
import com.bridenia.echoloan.viewmodel.SettingViewModel
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.nav.NavChannel
import com.ng.loan.dompet.nav.NavIntent
import com.ng.loan.dompet.preference.ConfigDataPreferenceUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Sign-in against the backend stand-in: phone entry, SMS code and login, logout, the terms page. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class LoginTest : AppSession() {
    @Before
    fun signedOutPastThePrivacyStatement() {
        AccountManager.getInstance().logout()
        agreePrivacyStatement()
        // tryReceive succeeds while intents are queued; draining them keeps an earlier test's
        // requests from reaching nextRoute.
        while (NavChannel.channel.tryReceive().isSuccess) Unit
    }

    /** Signed out and no leftovers (these preferences and activities outlive a test otherwise). */
    @After
    fun cleanUp() {
        AccountManager.getInstance().logout()
        // commit writes synchronously, so the next test starts with empty preferences.
        ConfigDataPreferenceUtil.getInstance().preferences.edit().clear().commit()
    }

    private fun launch() = ActivityScenario.launch(ECContainerActivity::class.java)

    /**
     * performTextReplacement replaces the whole field, so a second type call does not append to
     * the first.
     */
    private fun type(text: String) = compose.onNode(hasSetTextAction()).performTextReplacement(text)

    /** Verify takes one click per 800 ms. */
    private fun verify() {
        pause()
        compose.onNodeWithText("Verify").performClick()
    }

    /** The route the app asks for next (the test hosts the screens, so nothing else takes it). */
    private fun nextRoute(): Any {
        var intent: NavIntent? = null
        // Polls the non-blocking tryReceive inside waitFor and keeps the received intent in the
        // outer var.
        waitFor { intent = NavChannel.channel.tryReceive().getOrNull(); intent != null }
        // Only To and OffAllTo carry a route; any other intent is returned as it is, so a route
        // comparison fails showing that intent.
        return when (val i = intent) { is NavIntent.To -> i.route; is NavIntent.OffAllTo -> i.route; else -> i!! }
    }

    /** Phone entry and SMS code hosted by the test; returns where the app goes after login. */
    private fun signIn(phone: String, wrongCodeFirst: Boolean = false): Any = launch().use { scenario ->
        scenario.onActivity { it.setContent { InputPhoneNumScreen("") } }
        type(phone)
        compose.onNodeWithContentDescription("Unchecked").performClick()
        verify()
        // The cast fails if phone entry asks for anything other than the code screen;
        // LoginDestination carries isRegister and the phone for it.
        val login = nextRoute() as LoginDestination
        // the previous code was sent more than 60 s ago
        ConfigDataPreferenceUtil.getInstance().preferences.edit().remove("sms_send_time").commit()
        scenario.onActivity { it.setContent { LoginScreen(login.isRegister, login.phone) } }
        compose.onNodeWithText("Send").performClick()
        // The server's key is the international number: 08035550001 gives 2348035550001.
        val serverPhone = "234" + phone.removePrefix("0")
        waitFor { BackendServer.lastSmsCode(serverPhone) != null }
        if (wrongCodeFirst) {
            // The wrong code is chosen to differ from the real one: 111111 if the real code is
            // 000000, otherwise 000000.
            type(if (BackendServer.lastSmsCode(serverPhone) == "000000") "111111" else "000000")
            verify()
            waitFor { ShadowToast.getTextOfLatestToast() == "Wrong verification code" }
        }
        // After the wrong try, the same server code is still accepted.
        type(BackendServer.lastSmsCode(serverPhone)!!)
        verify()
        // This route is the value of the use block and so of signIn.
        nextRoute()
    }

    @Test
    fun phoneEntryChecksNumberAndAgreementThenOpensTheCodeScreen() {
        launch().use {
            see("Verify")
            verify()
            see("Please input mobile phone number")
            type("0803123")
            verify()
            see("Please input valid mobile phone number")
            type("08031234567")
            verify()
            waitFor { ShadowToast.getTextOfLatestToast() == "Please agree to the agreement" }
            compose.onNodeWithContentDescription("Unchecked").performClick()
            verify()
            see("Hello, 08031234567 Please enter the OTP")
        }
    }

    @Test
    fun codeFromServerSignsInNewCustomerToBasicInfoAndKnownOneToMain() {
        // A new number goes to basic info; after logout, the same number is known and goes to the
        // main screen's tab 0.
        assertEquals(BasicInfoDestination(true), signIn("08035550001", wrongCodeFirst = true))
        AccountManager.getInstance().logout()
        assertEquals(MainDestination(0), signIn("08035550001"))
        // The staticKey the app stores after login equals the server's key for that customer.
        assertEquals(Store.customers["2348035550001"]!!.staticKey, AccountManager.getInstance().loginBean!!.staticKey)
    }

    @Test
    fun logoutEndsTheServerSessionAndOpensPhoneEntry() {
        signIn("08035550002")
        val mid = AccountManager.getInstance().loginBean!!.mid
        // The view model is built directly with the application context, with no screen around it.
        SettingViewModel(ApplicationProvider.getApplicationContext<Application>()).logout()
        // Logout removes the customer's session on the server.
        waitFor { mid !in Store.sessions }
        assertEquals(InputPhoneNumDestination(), nextRoute())
        assertFalse(AccountManager.getInstance().isLoggedIn())
    }

    @Test
    fun termsLinkOpensTheWebPageScreen() {
        launch().use { scenario ->
            see("Terms of Use")
            // The first AnnotatedString of the node whose text contains Terms of Use.
            val text = compose.onNode(hasText("Terms of Use", substring = true)).fetchSemanticsNode()
                .config.getOrNull(SemanticsProperties.Text)!!.first()
            // Among the link annotations over the whole text, the one tagged Terms.
            val link = text.getLinkAnnotations(0, text.length).first { (it.item as LinkAnnotation.Clickable).tag == "Terms" }.item
            (link as LinkAnnotation.Clickable).linkInteractionListener!!.onClick(link)
            see("Terms & Conditions")
            scenario.onActivity { activity ->
                fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
                val webView = views(activity.window.decorView).filterIsInstance<WebView>().first()
                // The WebView's shadow records the last URL it loaded.
                assertEquals(BackendServer.baseUrl + "page/terms", shadowOf(webView).lastLoadedUrl)
            }
        }
    }
}
