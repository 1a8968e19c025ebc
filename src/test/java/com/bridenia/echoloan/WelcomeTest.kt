package com.bridenia.echoloan

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WelcomeTest : AppSession() {
    @Test
    fun firstStartShowsWelcomeThenPrivacyStatement() {
        start()
        see("Agree")
        see("Reject")
    }
}
