/*
 * Uploads a file by posting a caller-built OkHttp RequestBody, which Retrofit sends unchanged, and
 * emits the reply as a string map.
 */
package com.ng.loan.dompet.services;

import com.ng.loan.build.BaseResponse;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UploadService {

    @POST("file/upload")
    Flowable<BaseResponse<Map<String,String>>> uploadFile(@Body RequestBody requestBody);
}
