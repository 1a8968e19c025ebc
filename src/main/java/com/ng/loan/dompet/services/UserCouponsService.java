/*
 * Retrofit endpoints for coupons: listing all of a customer's coupons or only the currently usable
 * ones, fetching coupon repayment info, and checking raise-credit coupons. Each posts a map body
 * and returns a Flowable that sends the request only when subscribed.
 */
package com.ng.loan.dompet.services;

import com.ng.loan.build.BaseResponse;
import com.ng.loan.dompet.model.AvailableRaiseCreditCouponBean;
import com.ng.loan.dompet.model.CouponsBean;
import com.ng.loan.dompet.model.CouponsRepayInfo;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The first three calls take Object-valued maps, while the raise-credit check takes string-only
 * values.
 */
public interface UserCouponsService {

    /**
     * 获取我的优惠券列表
     */
    @POST("coupon/listMyCoupons")
    Flowable<BaseResponse<List<CouponsBean>>> listMyCoupons(@Body Map<String, Object> paramsMap);

    /**
     * 客户当前可用的优惠券
     */
    @POST("coupon/listMyCurrentlyAvailableCoupons")
    Flowable<BaseResponse<List<CouponsBean>>> listMyAvailableCoupons(@Body Map<String, Object> paramsMap);

    /**
     * 抵扣还款单
     */
    @POST("coupon/getCouponRepaymentInfo")
    Flowable<BaseResponse<CouponsRepayInfo>> getCouponRepaymentInfo(@Body Map<String, Object> paramsMap);




    /**
     * 检查提额券
     */
    @POST("raise-credit/coupon/check-available")
    Flowable<BaseResponse<AvailableRaiseCreditCouponBean>> checkAvailableRaiseCreditCoupon(@Body Map<String, String> paramsMap);
}
