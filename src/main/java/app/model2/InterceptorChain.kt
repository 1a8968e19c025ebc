/*
 * Each proceed runs the interceptor at index and passes it a chain one step further on; the
 * interceptor continues by calling proceed on that chain.
 */
package app.model2

import android.util.Log

class InterceptorChain(val interceptors: List<Interceptor2<*>>, val index: Int) {
    fun <T : Any> proceed(message: T, tag: String) {
        val nextIndex = index + 1
        val next = InterceptorChain(interceptors, nextIndex)
        try{
                // Past the end, getOrNull yields null and nothing runs; a payload of the wrong
                // type fails inside intercept.
                val interceptor2 = interceptors.getOrNull(index) as? Interceptor2<T>
                interceptor2?.intercept(tag, message, next)
        } catch(e: Exception) {
            Log.d("WmaPk", "Chain.proceed[tag, message]: e=$e index=$index")
        }
    }
}
