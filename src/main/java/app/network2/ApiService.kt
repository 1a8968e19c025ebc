/*
 * Declares the Retrofit POST endpoints; each suspend function sends its argument as the request
 * body, serialized by the configured converter.
 */
package app.network2

import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {

    @POST("config/list")
    suspend fun fetchConfig(@Body param: AppInfo): ApiResponse<TrackConfig>?

    @POST("behavior/collect/batch/v2")
    suspend fun collectBehavior(@Body param: EventBatch): ApiResponse<Boolean>

    @POST("summary")
    suspend fun postSummary(@Body param: Map<String, String>): ApiResponse<Boolean>

    @POST("generate/device")
    suspend fun generateDevice(@Body param: FileRules): FpResult
}
