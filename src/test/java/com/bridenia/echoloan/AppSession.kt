package com.bridenia.echoloan

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavControllerViewModel
import backend.BackendServer
import com.bridenia.echoloan.repository.LoginRepository
import com.bridenia.echoloan.viewmodel.MainViewModel
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.config.AppDataManager
import com.ng.loan.dompet.model.LoginBean
import com.ng.loan.dompet.nav.Nav
import com.ng.loan.dompet.preference.ConfigDataPreferenceUtil
import com.ng.loan.dompet.utils.StringUtils
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The app from its launcher activity with the stand-in backend; closed after each test. */
abstract class AppSession {
    @get:Rule val compose = createEmptyComposeRule()
    protected var app: ActivityController<ECContainerActivity>? = null
    protected lateinit var activity: ECContainerActivity

    /** Starts the app from its launcher activity (the welcome page), with [intent] if given. */
    protected fun start(intent: Intent? = null): ECContainerActivity {
        val controller = if (intent == null) Robolectric.buildActivity(ECContainerActivity::class.java)
        else Robolectric.buildActivity(ECContainerActivity::class.java, intent)
        app = controller.setup()
        activity = controller.get()
        compose.waitForIdle()
        return activity
    }

    /** The privacy statement counts as agreed on an earlier start: the welcome page goes on past it. */
    protected fun agreePrivacyStatement() = ConfigDataPreferenceUtil.getInstance().preferences.edit().putInt("KEY_PERMISSION_DIALOG", 1).commit()

    /** The app from its start past the welcome page's second, the privacy statement agreed on an earlier start. */
    protected fun startPastWelcome() {
        agreePrivacyStatement()
        start()
        compose.mainClock.advanceTimeBy(1_100)
        compose.waitForIdle()
        ConfigDataPreferenceUtil.getInstance().preferences.edit().remove("KEY_PERMISSION_DIALOG").commit() // read once; the next test starts afresh
    }

    /** The app from its start, on to the main screen's home tab, with the home data loaded. */
    protected fun home() {
        start()
        see("Home")
        waitFor { entryViewModels().filterIsInstance<MainViewModel>().any { it.loanMain != null } }
    }

    /** The app from its start, then [route] through the app's Nav. */
    protected fun open(route: Any) {
        start()
        Nav.navigateTo(route, false)
    }

    protected fun see(text: String, substring: Boolean = true) = compose.waitUntil(WAIT) {
        runCatching { compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }.getOrDefault(false)
    }

    protected fun tap(text: String) = see(text, substring = false).let { compose.onNodeWithText(text) }.apply { runCatching { performScrollTo() } }.performClick().also { compose.waitForIdle() }

    /** Lets the 800 ms pass that the app's buttons keep between two taps. */
    protected fun pause() = Thread.sleep(850)

    protected fun waitFor(check: () -> Boolean) = compose.waitUntil(WAIT) { compose.waitForIdle(); check() }

    /** v and every view under it, depth first. */
    protected fun viewsUnder(v: View): List<View> = listOf(v) + (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { viewsUnder(g.getChildAt(it)) } }.orEmpty()

    /** The address that the page's web view last loaded, if one shows. */
    protected fun webUrl(): String? =
        viewsUnder(activity.window.decorView).filterIsInstance<WebView>().firstOrNull()?.let { shadowOf(it).lastLoadedUrl }

    /** The view models of the pages on the app's navigation back stack. */
    protected fun entryViewModels(): List<ViewModel?> {
        val navigation = NavControllerViewModel.getInstance(activity.viewModelStore)
        val stores = NavControllerViewModel::class.java.getDeclaredField("viewModelStores").apply { isAccessible = true }.get(navigation)
        return (stores as Map<*, *>).values.flatMap { s -> (s as ViewModelStore).keys().map { s[it] } }
    }

    @After
    fun close() {
        app?.pause()?.stop()?.destroy()
    }

    companion object {
        /** How long a test waits for what it expects: room for a busy machine; a wait ends as soon as its condition holds. */
        const val WAIT = 60_000L

        @BeforeClass @JvmStatic
        fun startBackend() { BackendServer.start(0) }

        @AfterClass @JvmStatic
        fun stopBackend() = BackendServer.stop()

        /** Signs [phone] (local form, a new one by default) in through the app's login repository, as its login screen does. */
        fun signIn(phone: String = "80" + (10_000_000..99_999_999).random()): LoginBean {
            val repository = LoginRepository(RuntimeEnvironment.getApplication())
            val login = runBlocking {
                repository.getVerifyCode(phone, "0", null)
                repository.login(phone, BackendServer.lastSmsCode(StringUtils.toInternationalPhone(phone)!!)!!, "")
            }!!
            AccountManager.getInstance().loginBean = login
            AppDataManager.setLoginPhone(phone)
            return login
        }
    }
}
