/*
 * Wraps four live-detection calls on liveService. Each suspend method builds a string parameter
 * map from an optional LiveDto, suspends on the stream's first emission with awaitFirst, and
 * passes the response through unwrapResult. Missing dto fields become empty strings, so a null dto
 * still sends every key. The methods share only liveService and need no call order.
 */
package com.bridenia.echoloan.repository

import com.ng.loan.dompet.model.BooleanData
import com.ng.loan.dompet.model.LicenseBean
import com.ng.loan.dompet.model.LiveRecordBean
import com.ng.loan.dompet.sdk.channel.LiveDto
import com.ng.loan.dompet.services.LiveService
import kotlinx.coroutines.reactive.awaitFirst
import app.network.ApiClient
import java.util.TreeMap

class LiveDetectionRepository : BaseRepository() {

    val liveService: LiveService = ApiClient.createService(LiveService::class.java)

    /**
     * need_target_data is added only when superProduct is true. Otherwise the key is left out,
     * whereas the other methods send an empty superProduct. Here channelType carries
     * uploadRecordKey.
     */
    suspend fun uploadLiveDetectionResult(dto: LiveDto?, respBody: String?): BooleanData? {
        return liveService.submitLivingComment(mutableMapOf<String, String>().also { paramsMap ->
            if (dto?.superProduct == true) {
                paramsMap["need_target_data"] = "true"
            }
            paramsMap["custId"] = dto?.cusId ?: ""
            paramsMap["bizId"] = dto?.bizId ?: ""
            paramsMap["channelType"] = dto?.uploadRecordKey ?: ""
            paramsMap["respBody"] = respBody ?: ""
        }).awaitFirst()!!.unwrapResult<BooleanData>()
    }

    suspend fun queryCreditEvaluation(dto: LiveDto?): LiveRecordBean? {
        // A TreeMap sends its keys in sorted order. uploadLiveDetectionResult uses mutableMapOf,
        // which keeps insertion order instead.
        return liveService.getLivingRecord(TreeMap<String, String>().also { paramsMap ->
            paramsMap["superProduct"] = if (dto?.superProduct == true) "true" else ""
            paramsMap["custId"] = dto?.cusId ?: ""
            paramsMap["bizId"] = dto?.bizId ?: ""
            paramsMap["channelType"] = dto?.channelType ?: ""
            // liveStep falls back to "first" when the dto or its liveStep is null.
            paramsMap["liveStep"] = dto?.liveStep ?: "first"
        }).awaitFirst()!!.unwrapResult<LiveRecordBean>()
    }

    suspend fun queryLivingLicense(dto: LiveDto?): LicenseBean? {
        return liveService.getLivingLicense(TreeMap<String, String>().also { paramsMap ->
            paramsMap["custId"] = dto?.cusId ?: ""
            paramsMap["bizId"] = dto?.bizId ?: ""
            // channelType carries licenseKey, so each method sends a different dto field under the
            // same key.
            paramsMap["channelType"] = dto?.licenseKey ?: ""
        }).awaitFirst()!!.unwrapResult<LicenseBean>()
    }

    /**
     * This is the only method with a non-null return: a null unwrapped result becomes a default
     * BooleanData().
     */
    suspend fun getCreationOrderLivingTimeout(dto: LiveDto?): BooleanData {
        return liveService.getCreationOrderTimeout(TreeMap<String, String>().also { paramsMap ->
            paramsMap["superProduct"] = if (dto?.superProduct == true) "true" else ""
            paramsMap["custId"] = dto?.cusId ?: ""
            paramsMap["bizId"] = dto?.bizId ?: ""
            paramsMap["channelType"] = dto?.livingTimeoutKey ?: ""
            paramsMap["liveStep"] = dto?.liveStep ?: "first"
        }).awaitFirst()!!.unwrapResult<BooleanData>() ?: BooleanData()
    }

}
