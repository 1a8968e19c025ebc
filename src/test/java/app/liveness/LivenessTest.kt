/*
 * Drives the liveness activity under Robolectric against a local HTTP server and a shadow front
 * camera. One test lets the auth check run and expects the refusal dialog; after it, the activity
 * finishes and the native result reads AUTH_LICENSE_INVALID. The other test starts the session's
 * workers by hand and feeds synthetic NV21 frames one at a time. It then checks that the run ends
 * with a result, and that leaving the activity uploads the telemetry files and removes them.
 */
package app.liveness

import aai.liveness.Detector
import aai.liveness.activity.LivenessActivity
import ai.advance.liveness.lib.Market
import android.Manifest
import android.content.DialogInterface
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import backend.LivenessEndpoints
import com.bridenia.echoloan.AppSession
import com.sun.net.httpserver.HttpServer
import intl.SensorMonitor
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowDialog

/** The liveness SDK on its own: the camera is ShadowCamera, its servers are LivenessEndpoints. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LivenessTest {
    /**
     * Started before each test and stopped after it, so every test gets its own port.
     */
    private lateinit var server: HttpServer

    @Before
    fun setUp() {
        server = LivenessEndpoints.start()
        // The liveness address points at the port that server was given.
        System.setProperty("app.livenessUrl", "http://127.0.0.1:${server.address.port}")
        // One front-facing camera mounted at 270 degrees, for the activity to open.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT; orientation = 270 })
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // Cleared before init so that no sensor monitor instance carries over from an earlier
        // test.
        SensorMonitor.instance = null
        SdkEntry.init(RuntimeEnvironment.getApplication(), Market.Nigeria)
    }

    @After
    fun tearDown() = server.stop(0)

    @Test
    fun openedOnItsOwn_endsAtTheLicenceRefusal() {
        val activity = Robolectric.buildActivity(LivenessActivity::class.java).setup().get()
        // the first preview frame drawn on the view starts the SDK's auth check
        activity.livenessView.livenessCameraView.onSurfaceTextureUpdated(SurfaceTexture(false))

        val dialog = waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }
        assertEquals("The liveness licence was refused", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Exactly one licence check reached the server.
        assertEquals(1, LivenessEndpoints.authRequests.size)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs the work posted by the dismissal before the finishing check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals("AUTH_LICENSE_INVALID", NativeFacade.getDetectionResult())
    }

    @Test
    fun behindTheCheck_framesWalkTheStagesToAResult() {
        val controller = Robolectric.buildActivity(LivenessActivity::class.java).setup()
        val activity = controller.get()
        val view = activity.livenessView.livenessCameraView
        val session = view.session
        startBehindTheCheck(session, view)
        val camera = shadowOf(view.camera)
        // Sends one frame and blocks until the session's detected count rises past its earlier
        // value, so frames are handled one at a time and in order.
        fun feed(faceRadius: Int) {
            val detected = session.detectedCount.get()
            camera.invokePreviewCallback(frame(faceRadius))
            waitFor { (session.detectedCount.get() > detected).takeIf { it } }
        }

        // A flat grey frame has no face in it.
        feed(0)
        assertEquals("No face found", waitFor { activity.tipTextView.text.toString().takeIf { it.isNotEmpty() } })
        repeat(2) { feed(96) } // distant: the face fills 40 % of the width
        repeat(3) { feed(180) } // near (75 %), then the final frame
        waitFor { activity.isFinishing.takeIf { it } }
        assertTrue(NativeFacade.isTracking())
        assertTrue(NativeFacade.getMetadata() in LivenessEndpoints.livenessIds)

        // the session's telemetry went to files, and leaving uploads them
        val events = File(activity.filesDir, "aai/events")
        controller.pause().stop().destroy()
        // Waits for a shence batch carrying the upload_face_data_finish stage, then for the events
        // directory to become empty.
        waitFor { LivenessEndpoints.telemetryBatches.firstOrNull { it.first == "shence" && "upload_face_data_finish" in it.second } }
        waitFor { events.list()?.isEmpty()?.takeIf { it } }
    }

    /** What AuthThread does once the licence check has passed (the stand-in's never does). */
    private fun startBehindTheCheck(session: LivenessSession, view: LivenessCameraView) {
        // The camera view becomes the receiver of the session's init results.
        session.initCallback = view
        session.detectionType = Detector.DetectionType.BLINK
        session.sessionStartTime = NativeBridge.loadModel(session.assetManager)
        // Each queue holds at most two frames.
        session.compressQueue = LinkedBlockingQueue<Any>(2)
        session.frameQueue = LinkedBlockingQueue<Any>(2)
        session.executor = Executors.newFixedThreadPool(2)
        // running is set true before either worker starts. The detection worker starts before the
        // preprocessor is submitted to the two-thread pool.
        session.running = true
        session.detectionWorker = session.DetectionWorker().also { it.start() }
        session.executor.submit(session.PreprocessWorker())
    }

    /** A 640x480 NV21 frame: a bright disc of the radius at the centre on a dark ground, or flat grey. */
    private fun frame(faceRadius: Int): ByteArray {
        // A 640x480 NV21 buffer is 640*480*3/2 = 460800 bytes: a 307200-byte luma plane followed
        // by chroma, all filled with 128 first.
        val (w, h) = 640 to 480
        val nv21 = ByteArray(w * h * 3 / 2) { 128.toByte() }
        for (y in 0 until h) for (x in 0 until w) {
            // A pixel is inside the disc when its squared distance from the centre is below the
            // radius squared. With radius 96, pixel (415, 240) is inside and (416, 240) is not.
            val inFace = (x - w / 2) * (x - w / 2) + (y - h / 2) * (y - h / 2) < faceRadius * faceRadius
            // Only luma is written, so chroma stays at 128. A radius of 0 gives a uniform luma of
            // 100.
            nv21[y * w + x] = (if (faceRadius == 0) 100 else if (inFace) 180 else 30).toByte()
        }
        return nv21
    }

    private fun <T : Any> waitFor(value: () -> T?): T {
        // WAIT / 20 gives 3000 tries 20 ms apart, about the full 60 s. Each try idles the main
        // looper first so posted UI work lands before the check, and the first non-null value is
        // returned.
        repeat((AppSession.WAIT / 20).toInt()) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }
}
