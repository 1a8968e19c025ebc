package com.bridenia.echoloan

import com.bridenia.echoloan.AppTour.Companion.visibleTexts
import com.bridenia.echoloan.AppTour.Companion.waitFor
import org.junit.Assert.assertTrue
import backend.BackendServer
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WelcomeTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startBackend() { BackendServer.start(0) }

        @AfterClass @JvmStatic
        fun stopBackend() = BackendServer.stop()
    }

    @Test
    fun firstStartShowsWelcomeThenPrivacyStatement() {
        val controller = Robolectric.buildActivity(ECContainerActivity::class.java).setup()
        val activity = controller.get()
        waitFor(activity) { "Agree" in it }
        assertTrue("Reject" in visibleTexts(activity))
        controller.pause().stop().destroy()
    }
}
