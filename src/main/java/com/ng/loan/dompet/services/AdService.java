/*
 * Declares one Retrofit endpoint that posts a string map to activity/list and emits the returned
 * ActivityBean list wrapped in BaseResponse.
 */
package com.ng.loan.dompet.services;

import com.ng.loan.build.BaseResponse;
import com.ng.loan.dompet.model.ActivityBean;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AdService {

    @POST("activity/list")
    Flowable<BaseResponse<List<ActivityBean>>> getActivityList(@Body Map<String,String> activityMap);
}
