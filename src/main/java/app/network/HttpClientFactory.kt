/*
 * Builds one OkHttpClient from the config and then a Retrofit that uses it. The properties
 * initialize in declaration order, so httpClient must stay above retrofit.
 */
package app.network

import com.ng.loan.dompet.network.OkHttpConfigImpl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The business API's OkHttp client and Retrofit, built from the config's base URL, interceptors,
 * network interceptors and cache.
 */
class HttpClientFactory(config: OkHttpConfigImpl) {
    val httpClient: OkHttpClient = OkHttpClient.Builder().apply {
        // Each entry is cast to Interceptor, so any other type throws while the factory is being
        // constructed; null lists are skipped.
        config.interceptors?.forEach { addInterceptor(it as Interceptor) }
        config.networkInterceptors?.forEach { addNetworkInterceptor(it as Interceptor) }
        config.cache?.let { cache(it) }
    }.connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build()

    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(config.getBaseUrl())
        .client(httpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
}
