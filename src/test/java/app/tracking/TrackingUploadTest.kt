package app.tracking

import app.model2.EventTracker
import app.model2.TrackingEvent
import app.storage.LogCache
import backend.TrackingEndpoints
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.ServerSocket
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrackingUploadTest {
    companion object {
        private val port = ServerSocket(0).use { it.localPort }
        private var server: HttpServer? = null

        private fun startServer() {
            server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
                createContext("/") { ex ->
                    val reply = TrackingEndpoints.handle(ex.requestURI.path, ex.requestBody.readBytes().decodeToString())
                    val bytes = (reply ?: "").toByteArray()
                    ex.sendResponseHeaders(if (reply == null) 404 else 200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
                    ex.responseBody.use { it.write(bytes) }
                }
                start()
            }
        }

        @BeforeClass @JvmStatic
        fun setUp() {
            System.setProperty("app.trackUrl", "http://127.0.0.1:$port/track/")
            startServer()
        }

        @AfterClass @JvmStatic
        fun tearDown() { server?.stop(0) }
    }

    private fun track(name: String) {
        EventTracker.initialized = true
        TrackEventHelper.trackButton(null, name, "")
    }

    private fun persisted(name: String) = LogCache.logPrefs.all.values.any { (it as? TrackingEvent)?.eventName == name }

    private fun waitFor(seconds: Int, condition: () -> Boolean): Boolean {
        repeat(seconds * 10) { if (condition()) return true; Thread.sleep(100) }
        return condition()
    }

    @Test
    fun trackedEventReachesBatchEndpointWithItsSign() {
        track("Click_apply")
        // the stand-in keeps a batch only when its sign checks out
        assertTrue(waitFor(20) { "Click_apply" in TrackingEndpoints.eventNames() })
        assertTrue(TrackingEndpoints.batches.any { it["sign"].asString.length == 32 })
    }

    @Test
    fun failedUploadStaysPersistedAndIsSentOnTheNextAttempt() {
        server!!.stop(0)
        track("Loan_submit")
        assertTrue(waitFor(5) { persisted("Loan_submit") })
        Thread.sleep(4000) // the real-time flush (3 s) has tried and failed
        assertFalse("Loan_submit" in TrackingEndpoints.eventNames())
        assertTrue(persisted("Loan_submit"))
        startServer()
        assertTrue(waitFor(30) { "Loan_submit" in TrackingEndpoints.eventNames() })
        assertTrue(waitFor(5) { !persisted("Loan_submit") })
    }
}
