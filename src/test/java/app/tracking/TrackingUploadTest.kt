package app.tracking

import app.model2.EventTracker
import app.model2.TrackingEvent
import app.storage.LogCache
import backend.BackendServer
import backend.TrackingEndpoints
import com.bridenia.echoloan.AppSession
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrackingUploadTest : AppSession() {
    private fun track(name: String) {
        EventTracker.initialized = true
        TrackEventHelper.trackButton(null, name, "")
    }

    /**
     * True while any cached value is a TrackingEvent with that name.
     */
    private fun persisted(name: String) = LogCache.logPrefs.all.values.any { (it as? TrackingEvent)?.eventName == name }

    private fun eventually(condition: () -> Boolean): Boolean {
        // WAIT / 100 gives 600 checks 100 ms apart, then one last check.
        repeat((AppSession.WAIT / 100).toInt()) { if (condition()) return true; Thread.sleep(100) }
        return condition()
    }

    @Test
    fun trackedEventReachesBatchEndpointWithItsSign() {
        track("Click_apply")
        // the stand-in keeps a batch only when its sign checks out
        assertTrue(eventually { "Click_apply" in TrackingEndpoints.eventNames() })
        // At least one batch carries a 32-character sign.
        assertTrue(TrackingEndpoints.batches.any { it["sign"].asString.length == 32 })
    }

    @Test
    fun failedUploadStaysPersistedAndIsSentOnTheNextAttempt() {
        // The port is kept so the backend comes back at the same address.
        val port = BackendServer.port
        BackendServer.stop()
        track("Loan_submit")
        assertTrue(eventually { persisted("Loan_submit") })
        Thread.sleep(4000) // the real-time flush (3 s) has tried and failed
        assertFalse("Loan_submit" in TrackingEndpoints.eventNames())
        assertTrue(persisted("Loan_submit"))
        BackendServer.start(port)
        assertTrue(eventually { "Loan_submit" in TrackingEndpoints.eventNames() })
        // Once the event has been sent, it leaves the cache.
        assertTrue(eventually { !persisted("Loan_submit") })
    }
}
