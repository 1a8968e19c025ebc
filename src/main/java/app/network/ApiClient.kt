/*
 * Singleton that hands out the OkHttp client and creates service instances, delegating both to the
 * httpProxy factory's httpClient and retrofit.
 */
package app.network

import okhttp3.OkHttpClient

object ApiClient {

    /**
     * Assign before any call, since lateinit access throws otherwise.
     */
    lateinit var httpProxy: HttpClientFactory

    var initialized = false

    fun getHttpClient(): OkHttpClient {
        return httpProxy.httpClient
    }

    /**
     * 生成Service
     *
     */
    fun <T> createService(clazz: Class<T>): T {
        return httpProxy.retrofit.create(clazz)
    }
}
