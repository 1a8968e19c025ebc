/*
 * Gives view models one path for running suspend requests: a connectivity check, then a timed
 * attempt on the IO dispatcher through requestWithRetry, then the caller's success or error
 * callback. Failures become either a network toast or a BaseException passed to onError. A
 * CoroutineExceptionHandler catches anything that escapes the callbacks. launchRequest and
 * launchBackground are instance shortcuts into the companion helpers, while a counter-backed
 * StateFlow tracks overlapping loading indicators.
 */
package com.bridenia.echoloan.viewmodel

import android.accounts.NetworkErrorException
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.ng.loan.dompet.base.BaseException
import com.ng.loan.dompet.utils.LoggerUtils
import com.ng.loan.dompet.utils.ToastUtil
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

open class BaseViewModel constructor(private val application: Application) :  AndroidViewModel(application),
    DefaultLifecycleObserver {

    companion object {

        /**
         * 请求带重试机制与错误回调
         * @param tryBlock 协程中的请求逻辑
         * @param onNext 结果回调
         * @param onError 异常回调
         * @param onComplete 流程结束后回调
         * @param showLoading 加载状态回调
         */
        fun launchWithLoading(
            model: BaseViewModel,
            tryBlock: suspend CoroutineScope.() -> Any?,
            onNext: (Any?) -> Unit,
            onError: ((BaseException) -> Unit)?,
            onComplete: (() -> Unit)? = null,
            showLoading: ((Boolean) -> Unit)? = null,
        ) {
            // Routes every failure: a NetworkErrorException only shows its message as a toast and
            // never reaches onError. A BaseException goes to onError unchanged, and anything else
            // is wrapped with its message, or an empty one, and the code "Unknown".
            val exception: (Throwable?) -> Unit = { throwable ->
                LoggerUtils.error("system-err", "launchWithLoading--${throwable?.message}")
                if (throwable is NetworkErrorException) {
                    ToastUtil.showToast(throwable.message)
                } else if (throwable is BaseException) {
                    onError?.invoke(throwable)
                } else {
                    onError?.invoke(BaseException(throwable?.message ?: "", "Unknown"))
                }
            }

            // 网络状态判断
            val activeNetworkInfo = (model.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
            // Without an available active network nothing is launched: the user sees the
            // errorNetwork toast and onComplete runs, but showLoading is never called, so there is
            // no loading state to undo.
            if (activeNetworkInfo?.isAvailable != true) {
                exception(NetworkErrorException(model.errorNetwork))
                onComplete?.invoke()
                return
            }

            // No error message callback is passed for this request
            val onErrorMessage: ((String) -> Unit)? = null

            // 异常处理器
            val handler = CoroutineExceptionHandler { _, throwable ->
                exception(throwable)
                // Reached only for throwables that escape the launched coroutine, such as one
                // thrown by onNext or onError, because request failures are caught inside
                // requestWithRetry. It still ends the flow by calling onComplete and hiding the
                // loading.
                onComplete?.invoke()
                showLoading?.invoke(false)
                onErrorMessage?.let {
                    val message = throwable.message ?: ""
                    val result = message.ifBlank { model.errorNetwork }
                    it.invoke(result)
                }
            }

            model.viewModelScope.launch(handler) {
                showLoading?.invoke(true)
                var onErrorThrowable: Throwable? = null

                // One attempt with a 30 s limit; a failure yields a null result and records the
                // throwable through onError instead of throwing.
                val result = withContext(Dispatchers.IO) {
                    model.requestWithRetry(
                        tryBlock,
                        onError = { onErrorThrowable = it },
                        timeoutMillis = 30_000,
                        retryDelayMillis = 1000,
                        maxRetries = 1
                    )
                }

                // Success is judged by whether an error was recorded, not by the result, so a
                // request that returns null still reaches onNext with null.
                val lastError = onErrorThrowable
                if (lastError != null) {
                    exception(lastError)
                } else {
                    onNext(result)
                }

                showLoading?.invoke(false)
                onComplete?.invoke()
            }
        }

        /**
         * 后台静默请求（无loading）
         * @param tryBlock 协程中的请求逻辑
         * @param onNext 成功后的回调
         */
        fun launchBackGround(
            model: BaseViewModel,
            tryBlock: suspend CoroutineScope.() -> Any?,
            onNext: (Any?) -> Unit
        ) {
            // Callbacks run on the IO dispatcher, so onNext must switch threads before touching
            // views. Any failure, or a timeout after 10 s, is swallowed and onNext receives null.
            model.viewModelScope.launch(Dispatchers.IO) {
                val result = model.requestWithRetry(
                    tryBlock,
                    onError = null,
                    timeoutMillis = 10_000,
                    retryDelayMillis = 1000,
                    maxRetries = 1
                )
                onNext(result)
            }
        }
    }

    /** The application, for callers that need a Context. */
    val context: Application get() = getApplication()

    /**
     * The one request helper: runs request off the main thread (one try, 30 s), then onSuccess
     * with its result, or onError; onFinally and showLoading(false) at the end.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> launchRequest(
        request: suspend CoroutineScope.() -> T?,
        onSuccess: (T?) -> Unit = {},
        onError: (BaseException) -> Unit = {},
        onFinally: () -> Unit = {},
        showLoading: ((Boolean) -> Unit)? = null,
    ) = launchWithLoading(this, request, { onSuccess(it as T?) }, onError, onFinally, showLoading)

    /** Background work without loading or error callbacks; onSuccess gets null on failure. */
    fun launchBackground(block: suspend CoroutineScope.() -> Any?, onSuccess: (Any?) -> Unit = {}) =
        launchBackGround(this, block, onSuccess)

    /**
     * Resolved once on first use from the application's resources and used as the network toast
     * text.
     */
    val errorNetwork:String by lazy {
        application.resources.getString(com.ng.loan.dompet.R.string.commonLib_error_network)
    }

    // 动画状态
    val _loadingState: MutableStateFlow<Boolean> by lazy { MutableStateFlow(false) }
    /**
     * Counts outstanding setLoading(true) calls so overlapping requests share one indicator.
     */
    private val progressCount = AtomicInteger(0)

    /**
     * Each true raises the count and shows loading; each false lowers it, never below zero, and
     * hides only at zero. Example: true, true, false leaves count 1 and loading shown; a second
     * false reaches 0 and hides it; a third changes nothing.
     */
    fun setLoading(show: Boolean) {
        if (show) {
            progressCount.addAndGet(1)
            Log.e("loading_test", "showProgress: $progressCount")
            if (progressCount.get() > 0) {
                Log.e("loading_test", "showProgress: $progressCount  show----")
                _loadingState.value = true
            }
        } else {
            if (progressCount.get() > 0) {
                progressCount.addAndGet(-1)
            }
            Log.e("loading_test", "hideProgress: $progressCount ")
            if (progressCount.get() <= 0) {
                Log.e("loading_test", "hideProgress: $progressCount hide----")
                _loadingState.value = false
            }
        }
    }

    /**
     * Each call starts a new collector that lives until the view model is cleared. The callback
     * gets the current value first, then each change.
     */
    fun collectLoadingState(callback: (Boolean) -> Unit) {
        viewModelScope.launch { _loadingState.collect { callback(it) } }
    }

    /**
     * 带重试机制的协程请求（支持指数退避）
     * @param tryBlock 请求协程体
     * @param onError 每次失败回调
     * @param timeoutMillis 每次尝试的超时时间
     * @param retryDelayMillis 首次重试等待时间，逐次翻倍
     * @param maxRetries 最大尝试次数
     */
    suspend fun requestWithRetry(
        tryBlock: suspend CoroutineScope.() -> Any?,
        onError: ((Throwable) -> Unit)?,
        timeoutMillis: Long,
        retryDelayMillis: Long,
        maxRetries: Int
    ): Any? {
        // Attempts run until maxRetries are used, so 0 or less returns null without running
        // tryBlock. Each exception, including the withTimeout timeout, goes to onError and the
        // wait doubles: with 1000 ms and 3 tries, failures wait 1000 then 2000 ms, and the third
        // failure returns null.
        var currentDelay = retryDelayMillis
        var attempt = 0

        while (attempt < maxRetries) {
            try {
                return withTimeout(timeoutMillis) { tryBlock() }
            } catch (e: Exception) {
                e.printStackTrace()
                onError?.invoke(e)

                attempt++
                if (attempt >= maxRetries) break

                delay(currentDelay)
                currentDelay *= 2
            }
        }
        return null
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    /**
     * Marked final, so subclasses cannot override onStart or onStop; all these callbacks only
     * forward to the defaults.
     */
    final override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    final override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }
}
