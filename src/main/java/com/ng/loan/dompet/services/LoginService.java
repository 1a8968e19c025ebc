/*
 * Retrofit endpoints for phone-based sign-in: checking whether a number is registered, logging in,
 * and sending a verification code.
 */
package com.ng.loan.dompet.services;

import com.ng.loan.build.BaseResponse;
import com.ng.loan.dompet.model.LoginBean;
import com.ng.loan.dompet.model.RegisterStatus;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 登录部分
 */
public interface LoginService {

    /**
     * Takes a raw Map body, as login and sendSmsCode do, so key and value types are unchecked.
     */
    @POST("customer/checkPhoneIsRegister")
    Flowable<BaseResponse<RegisterStatus>> checkPhoneRegistered(@Body Map paramsMap);

    @POST("customer/login")
    Flowable<BaseResponse<LoginBean>> login(@Body Map paramsMap);


    /**
     * 发送验证码
     */
    @POST("customer/sendSmsCode")
    Flowable<BaseResponse<Map<String, String>>> sendSmsCode(@Body Map paramsMap);
}
