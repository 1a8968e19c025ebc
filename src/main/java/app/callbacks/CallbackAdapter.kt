/*
 * Routes library callbacks to the object held in target, casting it to the type each callback
 * needs and handing off to that library's own routine. Where one interface serves several target
 * types, kind picks the branch: execute handles 2, 3 and 4 and treats every other value as a
 * WorkInitializer, while then handles 7 and treats every other value as a CountDownLatch. The
 * file-download callback loads a model file into named tensors, renames them through Model.wTApu,
 * builds a Model and registers it with every waiting task handler. onComplete handles a
 * registration token fetch and uploads a changed token through AppConfigRepository.
 */
package app.callbacks

import androidx.compose.foundation.text.N7R5_2
import androidx.lifecycle.viewmodel.compose.SavedStateHandleSaverKt

import com.facebook.appevents.internal.FileDownloadTask
import com.facebook.appevents.ml.MTensor
import com.facebook.appevents.ml.Model
import com.facebook.appevents.ml.ModelManager
import com.facebook.appevents.ml.Utils
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.android.datatransport.Transformer
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.sessions.EventGDTLogger
import com.google.firebase.sessions.SessionEvent
import com.bridenia.echoloan.repository.AppConfigRepository
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.preference.LoginDataPreferenceUtil
import com.ng.loan.dompet.utils.LoggerUtils

import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.HashMap
import java.util.concurrent.CountDownLatch

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlin.text.Charsets

import okhttp3.Call
import okhttp3.EventListener
import okhttp3.internal.Util

import org.json.JSONObject

/**
 * One callback object serving several library callback interfaces for the wrapped [target];
 * [kind] selects the action where one interface serves more than one target type.
 */
@Suppress("UNCHECKED_CAST")
class CallbackAdapter(@JvmField val target: Any?, @JvmField val kind: Int) :
    EventListener.Factory,
    ReadOnlyProperty<Any?, Any?>,
    SynchronizationGuard.CriticalSection<Any?>,
    Deferred.DeferredHandler<Any?>,
    Continuation<Any?, Any?>,
    Transformer<Any?, Any?>,
    OnCompleteListener<Any?>,
    FileDownloadTask.Callback {

    override fun create(call: Call): EventListener {
        // The cast fails with ClassCastException if this adapter was built around anything other
        // than an EventListener.
        val parent = target as EventListener

        return Util.ahe84(parent, call)
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // Hands target, the owner and the property straight to the delegate; the adapter holds no
        // value of its own.
        return SavedStateHandleSaverKt.N7R5(target, thisRef, property)
    }

    override fun execute(): Any? {
        return when (kind) {

            2 -> {
                // Each branch casts target to the store or scheduler type it expects, so kind and
                // target must be created as a matching pair.
                val eventStore = target as EventStore
                eventStore.cleanUp()
            }

            3 -> {
                val loadClientMetrics =
                    target as ClientHealthMetricsStore
                loadClientMetrics.loadClientMetrics()
            }

            4 -> {
                val uploader: Uploader = target as Uploader

                Uploader.nZ(uploader)
            }

            else -> {
                // Any kind other than 2, 3 or 4, including 0 and 1, lands here.
                val initialState = target as WorkInitializer

                WorkInitializer.ahe84(initialState)
            }
        }
    }

    override fun apply(input: Any?): Any? {
        val gDTLogger = target as EventGDTLogger
        // input must be a SessionEvent; the returned value is whatever EventGDTLogger.ahe84
        // produces.
        val sessionEvent = input as SessionEvent
        return EventGDTLogger.ahe84(gDTLogger, sessionEvent)
    }

    override fun handle(provider: Provider<Any?>) {
        val p: CrashlyticsNativeComponentDeferredProxy =
            target as CrashlyticsNativeComponentDeferredProxy
        // Passes the newly available provider to the proxy held in target.
        CrashlyticsNativeComponentDeferredProxy.N7R5(p, provider)
    }

    override fun N7R5(file: File) {
        // For this callback, target is the list of task handlers waiting for the model file.
        val target = target as List<ModelManager.TaskHandler>
        val filenameToTensorsMap = Model.wTApu
        // Reading and renaming both return null on failure, and a null at either step leaves every
        // handler unnotified.
        val tensors = readTensorMap(file)
        val filtered = filterTensorNames(tensors)

        val model = if (filtered != null) {
            try {
                // A failing Model constructor is treated like a missing tensor map, so no handler
                // is notified.
                Model(filtered)
            } catch (_: Exception) {
                null
            }
        } else {
            null
        }

        if (model != null) {
            for (handler in target) {
                val eventName = handler.ahe84
                val datasetId = handler.gjs
                // Registers each handler under a key built from two of its fields: eventName
                // purchase and datasetId 12 give purchase_12_rule.
                ModelManager.TaskHandler.Companion.N7R5(
                    handler.nZ,
                    "${eventName}_${datasetId}_rule",
                    N7R5_2(7, handler, model),
                )
            }
        }
    }

    /**
     * Reads a model file: a little-endian int header length, a JSON header mapping tensor names
     * to shapes, then the float data of each tensor in sorted name order.
     */
    private fun readTensorMap(file: File): HashMap<String, MTensor?>? {
        var tensors: HashMap<String, MTensor?>? = null
        // When CrashShieldHandler.N7R5 reports true for Utils, nothing is read and null is
        // returned.
        if (CrashShieldHandler.N7R5(Utils::class.java)) {
            return null
        }
        try {
            try {
                val fis = FileInputStream(file)
                val fileSize: Int
                val buffer: ByteArray
                try {
                    // available() is taken as the file size, and the whole file is read into one
                    // buffer before parsing.
                    fileSize = fis.available()
                    val dis = DataInputStream(fis)
                    buffer = ByteArray(fileSize)
                    dis.readFully(buffer)
                    dis.close()
                } finally {
                    fis.close()
                }
                // A file shorter than the 4-byte header leaves tensors null, so null is returned.
                if (fileSize >= 4) {
                    val headerBuffer = ByteBuffer.wrap(buffer, 0, 4)
                    headerBuffer.order(ByteOrder.LITTLE_ENDIAN)
                    // Example: a header value of 20 puts the JSON at bytes 4 to 23 and the first
                    // tensor at byte 24; a negative value passes the size check but makes the
                    // String constructor throw, which the catch below turns into null.
                    val jsonSize = headerBuffer.getInt()
                    var headerEnd = 4 + jsonSize
                    val tensorStart = 4 + jsonSize
                    // If the file ends before the JSON does, tensors stays null.
                    if (fileSize >= tensorStart) {
                        val jsonString = String(buffer, 4, jsonSize, Charsets.UTF_8)
                        val json = JSONObject(jsonString)
                        val keys = json.names()
                        val numTensors = keys.length()
                        val keysSorted = arrayOfNulls<String>(numTensors)
                        var keyIndex = 0
                        while (keyIndex < numTensors) {
                            keysSorted[keyIndex] = keys.getString(keyIndex)
                            keyIndex++
                        }
                        // Tensor data is laid out in sorted name order, so the names are sorted
                        // before the offsets are walked.
                        if (numTensors > 1) {
                            Arrays.sort(keysSorted)
                        }
                        tensors = HashMap()
                        for (i in 0 until numTensors) {
                            val key = keysSorted[i] ?: continue
                            val shapes = json.getJSONArray(key)
                            val ndims = shapes.length()
                            val shapeArr = IntArray(ndims)
                            // shapeN is the element count: shape [2, 3] gives 6 floats, which is
                            // 24 bytes.
                            var shapeN = 1
                            for (j in 0 until ndims) {
                                shapeArr[j] = shapes.getInt(j)
                                shapeN *= shapeArr[j]
                            }
                            // headerEnd moves past each tensor in turn; if any tensor would run
                            // past the end of the file, the whole map is discarded.
                            headerEnd += shapeN * 4
                            if (headerEnd > fileSize) {
                                return null
                            }
                            val tensorData =
                                ByteBuffer.wrap(buffer, headerEnd - shapeN * 4, shapeN * 4)
                            tensorData.order(ByteOrder.LITTLE_ENDIAN)
                            val tensor = MTensor(shapeArr)
                            tensorData.asFloatBuffer().get(tensor.nZ, 0, shapeN)
                            tensors[key] = tensor
                        }
                    }
                }
            } catch (_: Exception) {
                // Any parse or I/O failure, such as a missing key or a malformed JSON header,
                // yields null.
                return null
            }
            return tensors
        } catch (t: Throwable) {
            // Throwables not caught above are reported to the crash shield for Utils and also give
            // null.
            CrashShieldHandler.ahe84(Utils::class.java, t)
            return null
        }
    }

    /**
     * Renames tensor keys through Model.wTApu: a name found in that map is replaced by its mapped
     * value, and other names stay as they are.
     */
    private fun filterTensorNames(tensors: HashMap<String, MTensor?>?): HashMap<String, MTensor?>? {
        if (tensors == null) {
            return null
        }
        val filteredTensors = HashMap<String, MTensor?>()
        // If the crash shield flags Model or reading the map throws, no renaming happens and every
        // key passes through unchanged.
        val filenameToTensorsMap: Map<String, String>? = if (CrashShieldHandler.N7R5(Model::class.java)) {
            null
        } else {
            try {
                val map = Model.wTApu
                map
            } catch (t: Throwable) {
                CrashShieldHandler.ahe84(Model::class.java, t)
                null
            }
        }
        for ((name, tensor) in tensors) {
            var keyName = name
            if (filenameToTensorsMap != null && filenameToTensorsMap.containsKey(name)) {
                // A name mapped to null makes the whole result null.
                keyName = filenameToTensorsMap[name] ?: return null
            }
            // When two names map to the same key, only the one iterated last is kept.
            filteredTensors[keyName] = tensor
        }
        return filteredTensors
    }

    override fun then(task: Task<Any?>): Any? {
        // Kind 7 hands the task to the session coordinator; any other kind treats target as a
        // latch and passes it along with the task.
        return when (kind) {

            7 -> {
                val p: SessionReportingCoordinator =
                    target as SessionReportingCoordinator
                SessionReportingCoordinator.N7R5(p, task)
            }

            else -> {
                val t = target as CountDownLatch

                com.google.firebase.crashlytics.internal.common.Utils.N7R5(t, task)
            }
        }
    }

    override fun onComplete(task: Task<Any?>) {
        val p = target as AppConfigRepository
        // A failed fetch is only logged, and nothing is uploaded.
        if (!task.isSuccessful) {
            LoggerUtils.info("FirebaseMsg", "Fetching FCM registration token failed, ${task.exception}")

            return
        }
        // A null result is treated as an empty token, which skips the upload check below but is
        // still logged as a success.
        var token = task.result as String?
        if (token == null) {
            token = ""
        }
        if (token.isNotEmpty()) {
            val instance = AccountManager.getInstance()
            // If the account holds no loginToken, it is filled from the preference saved under
            // KEY_FCM_TOKEN before the comparison.
            if (instance.loginToken.isEmpty()) {
                instance.loginToken = LoginDataPreferenceUtil.getInstance().getString("KEY_FCM_TOKEN")
            }
            // Uploads only when the fetched token differs from the value the account holds, so an
            // unchanged token is not sent again.
            if (token != instance.loginToken) {
                p.uploadFirebaseToken(token)
            }
        }
        LoggerUtils.info("FirebaseMsg", "FirebaseMessaging success token:$token")
    }

}
