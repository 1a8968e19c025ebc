/*
 * Handles the server response to an upload of instrument reports. Both kinds run the same check on
 * the response; kind 0 wraps it in the crash shield for ANRHandler, while every other kind runs it
 * without the shield.
 */
package app.instrument

import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import com.facebook.internal.instrument.anrreport.ANRHandler
import com.facebook.internal.instrument.crashshield.CrashShieldHandler

import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONException

/**
 * Deletes the uploaded instrument reports once the server answers with success;
 * kind 0 runs under the crash shield of [ANRHandler].
 */
class InstrumentReportCallback(
    @JvmField val validReports: MutableList<InstrumentData>,
    @JvmField val kind: Int,
) : GraphRequest.Callback {

    override fun N7R5(response: GraphResponse) {
        when (kind) {

            0x0 -> {
                val handlerFlag: AtomicBoolean = ANRHandler.ahe84
                // When the crash shield reports true for ANRHandler, the response is ignored and
                // no report is deleted.
                if (CrashShieldHandler.N7R5(ANRHandler::class.java)) {
                    return
                }
                try {
                    val reports: MutableList<InstrumentData> = validReports
                    try {
                        // Reports are handled only when response.nZ is null and the JSON body
                        // carries success set to true.
                        if (response.nZ == null) {
                            val payload = response.gjs

                            // A body without a success key makes getBoolean throw JSONException,
                            // which is swallowed, so the reports are kept.
                            if (payload != null && payload.getBoolean("success")) {
                                for (instrumentData in reports) {
                                    InstrumentUtility.ahe84(instrumentData.ahe84)
                                }
                            }
                        }
                    } catch (_: JSONException) {
                    }
                } catch (t: Throwable) {
                    // Any other Throwable is passed to the crash shield instead of reaching the
                    // caller.
                    CrashShieldHandler.ahe84(ANRHandler::class.java, t)
                }
            }

            else -> {
                // Same steps without the crash shield, so a Throwable other than JSONException
                // reaches the caller.
                val it: MutableList<InstrumentData> = validReports
                try {
                    if (response.nZ == null) {
                        val payload = response.gjs

                        if (payload != null && payload.getBoolean("success")) {
                            for (instrumentData in it) {
                                InstrumentUtility.ahe84(instrumentData.ahe84)
                            }
                        }
                    }
                } catch (_: JSONException) {
                }
            }
        }
    }
}
