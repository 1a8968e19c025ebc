/*
 * Base class for one typed step of an InterceptorChain.
 */
package app.model2

abstract class Interceptor2<T> {
    var isLoggable: (T) -> Boolean = { true }
    abstract fun intercept(tag: String, message: T, chain: InterceptorChain)
}
