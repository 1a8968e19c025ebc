package com.bridenia.echoloan

import android.Manifest
import android.app.Activity
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import backend.HomeEndpoints
import backend.MineEndpoints
import backend.Store
import com.bridenia.echoloan.AppTour.Companion.settle
import com.bridenia.echoloan.ui.nav.MainDestination
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.config.PageAction
import com.ng.loan.dompet.model.LoginBean
import com.ng.loan.dompet.preference.ConfigDataPreferenceUtil
import com.ng.loan.dompet.nav.Nav
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** The main shell and its home tab, from a signed-in customer, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HomeTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startBackend() { BackendServer.start(0) }

        @AfterClass @JvmStatic
        fun stopBackend() = BackendServer.stop()
    }

    /** A customer the backend knows, signed in on the app as the login does. */
    private fun signIn(mid: String): Store.Customer {
        val customer = Store.Customer(mid, "U$mid", "2348000000$mid", "key-$mid")
        Store.customers[customer.phone] = customer
        Store.sessions += mid
        AccountManager.getInstance().loginBean = LoginBean().apply { this.mid = mid; userNo = "U$mid"; staticKey = "key-$mid" }
        // The privacy statement was agreed on an earlier start
        ConfigDataPreferenceUtil.getInstance().preferences.edit().putInt("KEY_PERMISSION_DIALOG", 1).commit()
        return customer
    }

    private fun openMain(intent: Intent? = null): Activity {
        val controller = if (intent == null) Robolectric.buildActivity(ECContainerActivity::class.java)
        else Robolectric.buildActivity(ECContainerActivity::class.java, intent)
        val activity = controller.setup().get()
        settle()
        Nav.offAllTo(MainDestination(0))
        return activity
    }

    /** Waits for [cond], drawing the window each time: the semantics of a frame come with its draw. */
    private fun waitFor(activity: Activity, cond: (List<String>) -> Boolean) = AppTour.waitFor(activity, 30_000) {
        val root = activity.window.decorView
        root.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), android.graphics.Bitmap.Config.ARGB_8888)))
        cond(AppTour.visibleTexts(activity))
    }

    /** Taps the element showing [text] (or the clickable element holding it). */
    private fun click(activity: Activity, text: String) {
        var node: SemanticsNode? = AppTour.allNodes(activity).first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /** Lets the home data arrive (real time for HTTP, fake time for the main looper). */
    private fun pause(activity: Activity, ms: Long = 1500) {
        val end = System.currentTimeMillis() + ms
        waitFor(activity) { System.currentTimeMillis() > end }
    }

    private fun order(mid: String, status: String, vararg fields: Pair<String, Any?>) =
        MineEndpoints.ordersOf(mid).add(mutableMapOf("bizId" to "B$mid", "status" to status, *fields))

    @Test
    fun homeShowsTheRepayCardOfTheCustomersOrder() {
        signIn("21")
        order("21", "NOTREPAID", "amountDue" to "12500", "periodTime" to System.currentTimeMillis())
        val activity = openMain()
        waitFor(activity) { "12,500" in it && "Repay now" in it }
        AppTour.report("home-repay", activity)
    }
}
