/*
 * Runs a face liveness check through the AuthWay SDK and reports the outcome to
 * LiveDetectionViewModel. initialize must run first: it keeps the activity, sets two detection
 * actions, stops the SDK and asks the ViewModel for a license in the background. startLiveness
 * waits for a non-blank license, fetching a new one when it is missing or expired, then checks it
 * and launches LivenessActivity through the caller's launcher. handleResult reads NativeFacade's
 * state and either uploads a FAIL result JSON or keeps the livenessId and uploads the selfie
 * bitmap. livenessId is shared by buildResultJson and syncLivenessId, and clearSession empties it.
 */
package com.ng.loan.dompet.sdk.channel

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import aai.liveness.Detector
import aai.liveness.activity.LivenessActivity
import ai.advance.liveness.lib.Market
import ai.advance.sdk.GuardianSDK
import app.liveness.SdkEntry as AuthWay
import app.liveness.NativeFacade
import com.bridenia.echoloan.ui.live.LiveDetectionViewModel
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.config.AppDataManager
import com.ng.loan.dompet.model.OrderType
import com.ng.loan.dompet.utils.LoggerUtils
import com.ng.loan.dompet.utils.ToastUtil
import java.util.Arrays
import org.json.JSONObject
import app.analytics.AnalyticsTracker

/**
 * 活体SDK_Advance
 */
class AdvanceChannel: ILiveSdkChannel {

    /**
     * Metadata string from the last successful detection; empty means no success since creation or
     * the last clearSession.
     */
    private var livenessId = ""
    /**
     * Set only by initialize; while it is null, a passed license check launches nothing.
     */
    private var activity: ComponentActivity? = null
    /**
     * Filled by the queryLicense callback; a null or blank value makes startLiveness fetch a
     * license before anything else.
     */
    private var license:String? = null

    override fun initialize(
        activity: ComponentActivity,
        viewModel: LiveDetectionViewModel,
        dto: LiveDto?
    ) {
        this.activity = activity
        AuthWay.init(activity.application, Market.Nigeria)

        // 动作 配置
        val detectionTypes = arrayOf(
            Detector.DetectionType.POS_YAW,
            Detector.DetectionType.BLINK
        )
        AuthWay.useCustomDetectionTypes = true
        // Passes the two actions above in their order, yaw turn then blink, as the custom
        // detection list.
        AuthWay.pendingCallbacks = Arrays.asList(*detectionTypes)

        GuardianSDK.userId = dto?.mid

        //SDK初始化完成后，进行Stop处理
        AuthWay.stop()

        //License 换取
        viewModel.queryLicense { license ->
            this.license = license
        }
    }

    override fun startLiveness(
        viewModel: LiveDetectionViewModel,
        launcher: ActivityResultLauncher<Intent>
    ) {
        AnalyticsTracker.trackEvent("Liveness_Click")
        AuthWay.debugMode = true
        // 启动活体检测
        if (license.isNullOrBlank()){
            // Only a non-blank license re-enters startLiveness, so a blank reply ends the attempt
            // after one query instead of recursing.
            viewModel.queryLicense { license ->
                this.license = license
                if (license.isNotBlank()) {
                    startLiveness(viewModel, launcher)
                }
            }
            // Returning here keeps null or blank licenses away from the check below; the launch
            // happens from the callback instead.
            return
        }

        // -- 权限鉴定
        val licenseToken = AuthWay.getLicenseToken(license)
        // Only the exact token "SUCCESS" opens the liveness screen; any other value is treated as
        // an error code.
        if ("SUCCESS" == licenseToken) {
            activity?.let {
                val intent = Intent(it, LivenessActivity::class.java)
                launcher.launch(intent)
            }
        } else {
            LoggerUtils.error("AdvanceChannel", "license check fail,errorCode:$licenseToken")
            if ("LICENSE_EXPIRE" == licenseToken) {
                // An expired license is dropped and replaced; if the replacement is also expired,
                // this fetch-and-retry cycle repeats.
                license = ""
                viewModel.queryLicense { license->
                    this.license = license
                    if (license.isNotBlank()) {
                        startLiveness(viewModel, launcher)
                    }
                }
            } else {
                // Any other error code is reported as a failed liveness step with sdk 3 and the
                // code as reason, then shown as a toast.
                TrackEventHelper.trackStatusUploadNow(mutableMapOf<String, Any?>("loan_type" to OrderType.getLoanType(AppDataManager.orderType)).apply {
                    put("sdk", 3)
                    put("reason", licenseToken.toString())
                }, "Liveness_detection", "Fail")
                ToastUtil.showToast(licenseToken)
            }
        }
    }


    override fun isReady(): Boolean {
        return AuthWay.isSupported()
    }

    override fun resetSdk() {
        NativeFacade.clearNativeState()
    }

    override fun handleResult(viewModel: LiveDetectionViewModel) {
        // Null metadata or config becomes an empty string, so the success check and logs never see
        // null.
        val evtInfo = NativeFacade.getMetadata() ?: ""
        val config = NativeFacade.getConfig() ?: ""
        // Success needs both the tracking flag and non-empty metadata; tracking true with null
        // metadata still counts as failure.
        val detectionSuccess = NativeFacade.isTracking() && evtInfo.isNotEmpty()
        viewModel.isCreationOrder = detectionSuccess
        if (!detectionSuccess) {
            LoggerUtils.info(
                "AdvanceChannel",
                "Detection failed,errorCode:${NativeFacade.getDetectionResult()} errorMsg:\$${NativeFacade.getSessionId()}"
            )
            // 埋点 + 进入fail
            val params = hashMapOf(
                "errorCode" to (NativeFacade.getDetectionResult() ?: ""),
                "errorMsg" to (NativeFacade.getSessionId() ?: ""),
                "transactionId" to (NativeFacade.getNativeInfo() ?: "")
            )
            AnalyticsTracker.trackEventWithParams("liveness_advance_failed", params)

            TrackEventHelper.trackStatusUploadNow(mutableMapOf<String, Any?>("loan_type" to OrderType.getLoanType(AppDataManager.orderType)).apply {
                put("sdk", 3)
                put("reason", NativeFacade.getSessionId() ?: "")
            }, "Liveness_detection", "Fail")
            // The failure result carries code FAIL and an empty photo id, since no image is
            // uploaded on this path.
            viewModel.uploadLiveResult(buildResultJson("FAIL","")) // 回传结果。结束

        } else {
            // Kept so buildResultJson and syncLivenessId can use it after the image upload.
            livenessId = evtInfo
            LoggerUtils.info("AdvanceChannel","liveness detestion success livenessId:$evtInfo  eventId:$config")

            TrackEventHelper.trackStatusUploadNow(mutableMapOf<String, Any?>("loan_type" to OrderType.getLoanType(AppDataManager.orderType)), "Liveness_detection", "Success")
            AnalyticsTracker.trackEventWithParams("liveness_advance_success", mapOf("livenessId" to evtInfo))

            // 成功后 处理自拍图
            viewModel.setShowStartButton(false)
            val bitmap = NativeFacade.getProcessedBitmap()
            viewModel.uploadLiveImageAndRecord(bitmap)
        }
    }

    override fun buildResultJson(code: String, liveImageId: String): String {
        return JSONObject().apply {
            // livenessId is empty unless handleResult succeeded earlier; the other fields read
            // NativeFacade's state at the moment of the call.
            put("livenessId", livenessId)
            put("eventId", NativeFacade.getConfig())
            put("code", code)
            put("transactionId", NativeFacade.getNativeInfo())
            // The boolean is stored as the text "true" or "false", not as a JSON boolean.
            put("isPay", NativeFacade.isNativeReady().toString())
            put("errorCode", NativeFacade.getDetectionResult())
            put("errorMsg", NativeFacade.getSessionId())
            put("livePhotoId", liveImageId)
        }.toString()
    }

    override fun getErrorMessage(): String {
        return NativeFacade.getSessionId()
    }

    override fun syncLivenessId(viewModel: LiveDetectionViewModel) {
        // With no successful detection there is no id, so no score query is sent.
        if (livenessId.isNotEmpty()){
            viewModel.queryLiveScore(livenessId)
        }
    }

    override fun clearSession() {
        livenessId = ""
        // Unlike resetSdk, this also empties the local livenessId, so a later syncLivenessId does
        // nothing.
        NativeFacade.clearNativeState()
    }

}
