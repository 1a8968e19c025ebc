package com.ng.loan.dompet.sdk.channel

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import com.bridenia.echoloan.ui.live.LiveDetectionViewModel

/**
 * 活体检测SDK通道接口类
 *
 */
interface ILiveSdkChannel {

    /**
     * 初始化SDK
     */
    fun initialize(activity: ComponentActivity, viewModel: LiveDetectionViewModel, dto: LiveDto?)

    /**
     * 开始活体检测
     */
    fun startLiveness(viewModel: LiveDetectionViewModel, launcher: ActivityResultLauncher<Intent>)

    /**
     * 处理SDK回调结果
     */
    fun handleResult(viewModel: LiveDetectionViewModel)

    /**
     * 构建活体检测结果Json
     */
    fun buildResultJson(code: String, liveImageId: String) : String

    /**
     * 获取错误信息
     */
    fun getErrorMessage(): String

    /**
     * 重置SDK
     */
    fun resetSdk()

    /**
     * 检测SDK是否初始化成功
     */
    fun isReady(): Boolean

    /**
     * 清除活体检测回调值
     * @see syncLivenessId()
     */
    fun clearSession()

    /**
     * 同步livenessId到主业务处理
     */
    fun syncLivenessId(viewModel: LiveDetectionViewModel)

}
