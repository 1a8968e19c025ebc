/*
 * Retrofit endpoints for app-level setup calls: device and push-token registration, log upload,
 * split-test lists, upgrade info and configuration. Each method posts its argument as the request
 * body to a path relative to the client's base URL. Each returns a Flowable, so no request goes
 * out until something subscribes.
 */
package com.ng.loan.dompet.services;

import com.ng.loan.build.BaseResponse;
import com.ng.loan.dompet.model.ABTest;
import com.ng.loan.dompet.model.CommonModel;
import com.ng.loan.dompet.model.Config;
import com.ng.loan.dompet.model.SecretModel;
import com.ng.loan.dompet.model.TDAntiFraudReq;
import com.ng.loan.dompet.model.UpgradeInfo;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AppConfigService {

    @POST("channel/saveDeviceId")
    Flowable<BaseResponse<Object>> saveDeviceId(@Body Map<String,String> deviceIdMap);

    @POST("comment/saveLog")
    Flowable<BaseResponse<Object>> saveLog(@Body Map<String,String> tokenMap);

    @POST("fcm/save")
    Flowable<BaseResponse<Object>> saveFcmToken(@Body Map<String,String> tokenMap);


    /**
     * 获取最新的AB分流
     */
    @POST("nga/app/config/shuntList")
    Flowable<BaseResponse<List<ABTest>>> getShuntList(@Body Map<String,String> paramsMap);


    /**
     * Same body and result types as getShuntList, so callers can handle both replies as ABTest
     * lists in the same way.
     */
    @POST("dino-configuration/v1/query")
    Flowable<BaseResponse<List<ABTest>>> getDinoConfiguration(@Body Map<String,String> paramsMap);

    /**
     * 发送tdsdk的反欺诈数据
     */
    @POST("deviceFingerprint/TDEvent")
    Flowable<BaseResponse<CommonModel>> sendTdEvent(@Body TDAntiFraudReq tdAntiFraudReq);

    /**
     * 获取最新的app升级信息
     */
    @POST("appUpgradeNG")
    Flowable<BaseResponse<UpgradeInfo>> getAppUpgrade(@Body Map<String,String> paramsMap);

    /**
     * The payload here is a bare String inside BaseResponse, not a model object.
     */
    @POST("app-device")
    Flowable<BaseResponse<String>> getAppDevice(@Body Map<String,String> paramsMap);

    @POST("wsp")
    Flowable<BaseResponse<SecretModel>> getSecretConfig(@Body Map<String,String> paramsMap);

    @POST("app-configuration")
    Flowable<BaseResponse<Config>> getAppConfiguration(@Body Map<String,String> paramsMap);
}
