/*
 * In debug mode, logs each message with its tag and the current thread, then always passes the
 * message on unchanged.
 */
package app.tracking

import android.util.Log

import app.model2.EventTracker
import app.model2.Interceptor2
import app.model2.InterceptorChain

// 打印日志
class LogInterceptor : Interceptor2<Any>() {
    override fun intercept(tag: String, message: Any, chain: InterceptorChain) {
        if (EventTracker.debugMode) {
            // A map is printed as key:value pairs, each followed by a comma.
            val messageString = if (message is Map<*, *>) {
                buildString {
                    for ((key, value) in message) {
                        append("$key:$value,")
                    }
                }
            } else {
                "$message"
            }

            Log.e("WmaPk", "logcat--tag: $tag message: $messageString  ${Thread.currentThread()}")
        }
        chain.proceed(message, tag)
    }
}
