/*
 * Runs the wait step of a credit evaluation. startPolling stores the business id, builds a LiveDto
 * from account data and the resolved live channel, and reports a disburse anti-fraud event. It
 * then launches a coroutine on the IO dispatcher that queries the evaluation, repeating every
 * POLL_INTERVAL while the risk status is "wait". The last record goes to
 * mainRepository.dealRecordResult. pollingJob is shared state: startPolling and onCleared both
 * cancel the previous job, so a new call replaces any loop that is still running.
 */
package com.bridenia.echoloan.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.bridenia.echoloan.repository.LiveDetectionRepository
import com.bridenia.echoloan.ui.nav.WithdrawLoanDestination
import com.ng.loan.dompet.commonui.SwitchDispatcher
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.config.LiveHelper
import com.ng.loan.dompet.enumerate.TDEventNode
import com.ng.loan.dompet.model.LiveRecordBean
import com.ng.loan.dompet.model.TDAntiFraudReq
import com.ng.loan.dompet.nav.INav
import com.ng.loan.dompet.sdk.channel.LiveDto
import com.ng.loan.dompet.utils.LoggerUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class CreditWaitingViewModel(application: Application) : BaseCommonViewModel(application) {
    companion object {
        /** The wait between two queries while the evaluation is still running. */
        const val POLL_INTERVAL = 1000L
    }

    private var pollingJob: Job? = null
    private val liveRepository = LiveDetectionRepository()

    /**
     * startPolling sets this before any query runs. queryCredit asserts that it is non-null, so
     * pollOrderStatus must only run after startPolling.
     */
    private var liveDto: LiveDto? = null

    /**
     * The event report, dealRecordResult and the withdraw destination all read this id.
     */
    private var bizId = ""

    /**
     * 开始轮询信用评估状态
     */
    fun startPolling(bizId :String, channel: String, superProduct :Boolean) {
        this.bizId = bizId
        val phone = SwitchDispatcher.getAccountPhone()
        val customerId = SwitchDispatcher.getCustomerId()
        val liveChannel = LiveHelper.resolveLiveChannel()
        this.liveDto = LiveDto(phone, customerId, bizId, liveChannel, superProduct, channel)
        // Cancel any existing polling
        cancelPolling()
        val data = TDAntiFraudReq(
            eventId = TDEventNode.DISBURSE.node,
            bizId =  this.bizId,
        )
        // The report runs apart from the polling. Success and failure both only log, and neither
        // one stops the loop launched below.
        launchRequest(
            request = {
                mainRepository.reportTDEvent2(data,superProduct)
            },
            onSuccess = { result ->
                // TD事件上报成功，不需要额外处理
                LoggerUtils.logInfo("reportTDEvent result " + result?.data)
            },
            onError = { exception ->
                // TD事件上报失败，不影响后续业务流程
                val message = "reportTDEvent fail: ${exception.errorMessage}"
                synchronized(LoggerUtils::class.java) {
                    LoggerUtils.recordCallerInfo(Throwable().stackTrace)
                    Log.w(LoggerUtils.fileName, LoggerUtils.formatMessage(message))
                }
            }
        )
        if (liveDto == null) {
            startPolling(this.bizId, "first", false)
            return
        }

        pollingJob = viewModelScope.launch {
            withContext(Dispatchers.IO) {
                pollOrderStatus()
            }
        }
    }

    /**
     * 取消轮询任务
     */
    fun cancelPolling() {
        pollingJob?.let { job ->
            if (job.isActive) {
                LoggerUtils.debug("CreditWaitingViewModel", "Cancelling active polling job")
                job.cancel()
            }
        }
        // Cleared even when the job has already finished, so the next call starts from a clean
        // state.
        pollingJob = null
    }

    /**
     * 查询信用评估结果后导航到提款页面
     */
    private suspend fun pollOrderStatus() {
        var record = queryCreditWithTimeout()
        // Example: the statuses wait, wait, pass give three queries about one second apart, and
        // then the pass record is dealt. A null record also ends the loop, and dealRecordResult is
        // skipped.
        while (record?.riskStatus == "wait") {
            delay(POLL_INTERVAL)
            record = queryCreditWithTimeout()
        }
        // When liveDto is null, this falls back to step "first" and to a non-super product.
        record?.let { mainRepository.dealRecordResult(it, bizId, liveDto?.liveStep ?: "first", liveDto?.superProduct == true) }
    }

    /**
     * 查询信用评估状态
     */
    private suspend fun queryCredit(): LiveRecordBean? {
        return liveRepository.queryCreditEvaluation(liveDto!!)
    }

    private suspend fun queryCreditWithTimeout(): LiveRecordBean? {
        // If a single query takes longer than 5000 ms, withTimeout throws
        // TimeoutCancellationException. That ends pollOrderStatus, and no record is dealt.
        return withTimeout(5000) {
            queryCredit()
        }
    }

    /**
     * 导航到提款页面
     */
    private suspend fun navigateToWithdraw() {
        INav.navigateTo(WithdrawLoanDestination(bizId))
    }

    override fun onCleared() {
        // The job is cancelled before super runs, so queries stop when the view model is cleared.
        cancelPolling()
        super.onCleared()
    }
}
