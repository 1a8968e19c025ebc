package com.bridenia.echoloan

import android.content.Intent
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WelcomeTest : AppSession() {
    @Test
    fun firstStartShowsWelcomeThenPrivacyStatement() {
        start()
        see("Agree")
        see("Reject")
    }

    /** The launcher icon tapped while the app's task already runs: the new copy closes, the app does not crash. */
    @Test
    fun launcherTapWhileRunningClosesTheCopy() {
        val copy = Robolectric.buildActivity(ECContainerActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        shadowOf(copy.get()).setIsTaskRoot(false)
        copy.create()
        assertTrue(copy.get().isFinishing)
        copy.destroy()
    }
}
