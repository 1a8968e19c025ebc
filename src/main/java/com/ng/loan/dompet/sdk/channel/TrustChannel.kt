/*
 * Runs liveness detection through the TDRisk SDK and reports the outcome to the view model.
 * initialize stores the queried license as the token, which startLiveness passes to showLiveness,
 * so the license query must have delivered before liveness starts. Either callback marks the SDK
 * finished, sends a tracking event, caches a JSON result and uploads it. buildResultJson and
 * syncLivenessId read that cached state back until resetSdk clears it.
 */
package com.ng.loan.dompet.sdk.channel

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import cn.tongdun.mobrisk.TDRisk
import cn.tongdun.mobrisk.TDRiskLivenessCallback
import com.bridenia.echoloan.ui.live.LiveDetectionViewModel
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.config.AppDataManager
import com.ng.loan.dompet.model.OrderType
import com.ng.loan.dompet.utils.LoggerUtils
import org.json.JSONObject

/**
 * 三方SDK实现
 */
class TrustChannel : ILiveSdkChannel {
    private var resultJson: String = ""
    private var token: String = ""
    private var livenessId: String = ""
    private var errorMessage: String = ""

    override fun isReady(): Boolean = true

    /**
     * The token is set only when the license query's callback runs; until then it stays empty.
     */
    override fun initialize(activity: ComponentActivity, viewModel: LiveDetectionViewModel, dto: LiveDto?) {
        viewModel.queryLicense {
            token = it
        }
    }

    override fun startLiveness(
        viewModel: LiveDetectionViewModel,
        launcher: ActivityResultLauncher<Intent>,
    ) {
        TDRisk.showLiveness(token, object : TDRiskLivenessCallback {
            override fun onError(errorCode: String, errorMsg: String, sequenceId: String) {
                viewModel.sdkFinished = true
                // Kept for getErrorMessage until resetSdk clears it.
                errorMessage = "errorCode:$errorCode;errorMsg:$errorMsg;sequenceId:$sequenceId"
                TrackEventHelper.trackStatusUploadNow(
                    params = mutableMapOf("loan_type" to OrderType.getLoanType(AppDataManager.orderType), "sdk" to 1, "reason" to "$errorCode:$errorMsg"),
                    "Liveness_detection", "Fail",
                )
                LoggerUtils.debug("TD", "fail, error_code:$errorCode, errorMsg:$errorMsg, seqid$sequenceId")
                // The error is packed as JSON and cached, so buildResultJson returns it just like
                // a success result.
                resultJson = JSONObject().apply {
                    put("code", errorCode)
                    put("errorMsg", errorMsg)
                    put("sequenceId", sequenceId)
                }.toString()
                viewModel.uploadLiveResult(resultJson)
            }

            override fun onSuccess(result: String) {
                // The image field is stripped before the result is cached and uploaded.
                val jsonObject = JSONObject(result).apply {
                    remove("image")
                }
                livenessId = jsonObject.optString("liveness_id")
                viewModel.sdkFinished = true
                // Only a code of exactly "200" is tracked as success; a missing code reads as
                // empty through optString and is tracked as a failure, but the result is uploaded
                // either way.
                if ("200" == jsonObject.optString("code")) {
                    TrackEventHelper.trackStatusUploadNow(
                        params = mutableMapOf("loan_type" to OrderType.getLoanType(AppDataManager.orderType)),
                        "Liveness_detection", "Success"
                    )
                } else {
                    TrackEventHelper.trackStatusUploadNow(
                        params = mutableMapOf("loan_type" to OrderType.getLoanType(AppDataManager.orderType), "sdk" to 1, "reason" to "Code not 200"),
                        "Liveness_detection", "Fail",
                    )
                }
                resultJson = jsonObject.toString()
                viewModel.uploadLiveResult(resultJson)
            }
        })
    }

    override fun handleResult(viewModel: LiveDetectionViewModel) {
    }

    /**
     * Both parameters are ignored; this returns the JSON cached by the latest callback, or an
     * empty string before any callback or after resetSdk.
     */
    override fun buildResultJson(code: String, liveImageId: String): String {
        return resultJson
    }

    override fun clearSession() {
    }

    override fun getErrorMessage(): String {
        return errorMessage
    }

    /**
     * The token is not cleared, so a later startLiveness reuses the license already fetched.
     */
    override fun resetSdk() {
        resultJson = ""
        errorMessage = ""
        livenessId = ""
    }

    /**
     * The id comes from the last success callback; it is empty after resetSdk, when no success has
     * arrived since, or when the result had no liveness_id.
     */
    override fun syncLivenessId(viewModel: LiveDetectionViewModel) {
        viewModel.queryLiveScore(livenessId)
    }
}
