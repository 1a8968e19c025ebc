package com.bridenia.echoloan

import android.content.Intent
import backend.MineEndpoints
import com.ng.loan.dompet.preference.ConfigDataPreferenceUtil
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The main shell and its home tab, from the app's start with a signed-in customer, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HomeTest : AppSession() {
    private lateinit var mid: String

    @Before
    fun signIn() {
        mid = AppSession.signIn().mid!!
        // The privacy statement was agreed on an earlier start: the welcome page goes on to the main screen
        ConfigDataPreferenceUtil.getInstance().preferences.edit().putInt("KEY_PERMISSION_DIALOG", 1).commit()
    }

    /** The app from its start, on to the main screen's home tab. */
    private fun home(intent: Intent? = null) {
        start(intent)
        see("Home")
    }

    private fun order(status: String, vararg fields: Pair<String, Any?>) =
        MineEndpoints.ordersOf(mid).add(mutableMapOf("bizId" to "B$mid", "status" to status, *fields))

    @Test
    fun homeShowsTheRepayCardOfTheCustomersOrder() {
        order("NOTREPAID", "amountDue" to "12500", "periodTime" to System.currentTimeMillis())
        home()
        see("12,500")
        see("Repay now")
        Screenshots.save(Screenshots.pixelCopy(activity), "target/screenshots/home-repay.png")
    }
}
