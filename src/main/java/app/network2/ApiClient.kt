/*
 * Sets up one shared Retrofit when ApiClient is first used: an OkHttp client with SignInterceptor,
 * a logger and 120-second timeouts, plus RxJava2, Gson and scalars support. createService builds
 * ApiService implementations from that default instance, or from the shared builder pointed at
 * another base URL.
 */
package app.network2

import com.geecloud.lib.jni.NativeMain
import com.geecloud.lib.jni.NativeSign

import java.util.concurrent.TimeUnit

import app.model2.EventTracker

import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object ApiClient {

    @JvmField
    val baseUrl: String = EventTracker.logTag ?: ""

    @JvmField
    val retrofitBuilder: Retrofit.Builder

    @JvmField
    val retrofit: Retrofit

    init {
        val builder = OkHttpClient.Builder()
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        // Full request and response bodies are logged only in debug mode.
        if (EventTracker.debugMode) {
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        } else {
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE)
        }
        val interceptor = SignInterceptor()
        // Any Throwable from the native steps is swallowed, so the client is still built when the
        // library cannot load.
        try {
            NativeMain.loadNativeLibrary()
            NativeSign.getEventCipherFromJNI((EventTracker.getCommonParams().get("appName") ?: "").toString())
        } catch (t: Throwable) {
            // A failure while loading the native library is ignored
        }
        // Interceptors run in the order they are added, so the logger sees each request after
        // SignInterceptor has handled it.
        builder.addInterceptor(interceptor)
            .addInterceptor(httpLoggingInterceptor)
        builder.connectTimeout(120L, TimeUnit.SECONDS)
            .readTimeout(120L, TimeUnit.SECONDS)
            .writeTimeout(120L, TimeUnit.SECONDS)
            .connectionPool(ConnectionPool())
        val build = builder.build()

        retrofitBuilder = Retrofit.Builder()

        retrofitBuilder.callFactory(build)
            .baseUrl(baseUrl)

        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())

        retrofitBuilder.addConverterFactory(GsonConverterFactory.create())
        retrofitBuilder.addConverterFactory(ScalarsConverterFactory.create())

        retrofit = retrofitBuilder.build()
    }

    @JvmStatic
    fun createService(url: String?): ApiService {
        // A null, empty or blank url falls back to the default instance. Otherwise the shared
        // builder takes the new base URL and builds a fresh Retrofit, and the default instance
        // stays as it was.
        val r = if (url.isNullOrBlank()) {
            retrofit
        } else {
            retrofitBuilder.baseUrl(url).build()
        }
        return r.create(ApiService::class.java)
    }
}
