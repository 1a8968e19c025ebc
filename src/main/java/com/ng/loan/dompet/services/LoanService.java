/*
 * Retrofit endpoints for the borrowing flow: customer profile, bank cards, products and trial
 * terms, order creation and confirmation, coupons, cities, repayment types, admission, deductions
 * and refunds. Every method issues one POST whose body is either a map the caller fills or a model
 * object such as CustomerInfo, CreateOrderInfo, BankCardBean or CustomerBehavior. Every reply is
 * wrapped in BaseResponse. Results come back as Flowables, so each subscription triggers the HTTP
 * call and nothing is sent before that. The interface holds no state, and the order in which these
 * endpoints are called is left to callers.
 */
package com.ng.loan.dompet.services;

import com.ng.loan.build.BaseResponse;
import com.ng.loan.dompet.model.AdmissionModel;
import com.ng.loan.dompet.model.BankBean;
import com.ng.loan.dompet.model.BankCardBean;
import com.ng.loan.dompet.model.BindBankResult;
import com.ng.loan.dompet.model.CheckCouponResult;
import com.ng.loan.dompet.model.CityBean;
import com.ng.loan.dompet.model.CommonModel;
import com.ng.loan.dompet.model.CreateOrderInfo;
import com.ng.loan.dompet.model.CustomerBehavior;
import com.ng.loan.dompet.model.CustomerInfo;
import com.ng.loan.dompet.model.DeductBean;
import com.ng.loan.dompet.model.LoanMainBean;
import com.ng.loan.dompet.model.ProductTrial;
import com.ng.loan.dompet.model.ProductsModel;
import com.ng.loan.dompet.model.RepaymentTypeModel;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 提现、借款
 */
public interface LoanService {


    /**
     * Takes a raw Map, so the compiler accepts keys and values of any type, and whatever the
     * caller puts in becomes the body. The reply is parsed into CustomerInfo, the same type that
     * modifyBaseInfo and renewMemberInfo send as their bodies.
     */
    @POST("customer/queryBaseInfo")
    Flowable<BaseResponse<CustomerInfo>> queryBaseInfo(@Body Map paramsMap);


    /**
     * 校验绑卡的结果
     */
    @POST("bankCard/v2/verifyBindBankCard")
    Flowable<BaseResponse<BindBankResult>> verifyBindBankCard(@Body Map<String, String> paramsMap);

    /**
     * 获取代扣的银行卡
     */
    @POST("bankCard/getDeductCard")
    Flowable<BaseResponse<List<BankCardBean>>> getDeductCards(@Body Map<String, String> paramsMap);
    /**
     * 查询银行卡列表
     */
    @POST("bankCard/queryCard")
    Flowable<BaseResponse<List<BankCardBean>>> queryCards(@Body Map<String, String> paramsMap);

    /**
     * 授信信息
     */
    @POST("product/V3/trial")
    Flowable<BaseResponse<ProductTrial>> getProductTrial(@Body Map<String,Object> paramsMap);

    /**
     * 获取产品列表
     */
    @POST("product/V4/findXjdProductList")
    Flowable<BaseResponse<List<ProductsModel>>> findXjdProductList(@Body Map<String, Object> paramsMap);

    /**
     * 保存推送设备数据
     */
    @POST("risk/v1/save-pushdata-device")
    Flowable<BaseResponse<CommonModel>> savePushDataDevice(@Body Map<String, Object> paramsMap);

    /**
     * 修改用户基本信息
     */
    @POST("customer/modifyBaseInfo")
    Flowable<BaseResponse<Object>> modifyBaseInfo(@Body CustomerInfo commonModel);

    /**
     * 更新会员信息
     */
    @POST("customer/renewMemInfo")
    Flowable<BaseResponse<Object>> renewMemberInfo(@Body CustomerInfo commonModel);

    /**
     * 获取借款首页信息
     */
    @POST("product/V5/origin")
    Flowable<BaseResponse<LoanMainBean>> getLoanOrigin(@Body Map<String, String> originMap);


    //获取银行列表
    @POST("bankCard/bankList")

    Flowable<BaseResponse<List<BankBean>>> getBankList(@Body Map<String, String> paramsMap);


    //代扣银行卡
    @POST("bankCard/deductBankCard")

    Flowable<BaseResponse<Map<String, Object>>> deductBankCard(@Body BankCardBean bank);

    /**
     * 确认提现：提现
     */
    @POST("V3/userConfirmLoan")
    Flowable<BaseResponse<Map<String, String>>> confirmLoan(@Body CreateOrderInfo map);


    /**
     * 创建借款
     */
    @POST("V4/creationOrder")
    Flowable<BaseResponse<Map<String, String>>> createOrder(@Body CreateOrderInfo map);

    /**
     * 检查借款优惠券
     */
    @POST("product/V4/checkLoanCoupon")
    Flowable<BaseResponse<CheckCouponResult>> checkLoanCoupon(@Body Map<String, Object> paramsMap);

    //获取城市列表

    @POST("cityList")
    Flowable<BaseResponse<List<CityBean>>> getCityList(@Body Map<String, String> cityMap);


    /**
     * Posts a string map and returns a string-to-string map rather than a model, so callers read
     * result fields by key with no compile-time check on their names or presence.
     */
    @POST("customer/realName")
    Flowable<BaseResponse<Map<String, String>>> realName(@Body Map<String, String> nameMap);

    //行为数据收集

    @POST("customer/saveMemberBehaviorLog")
    Flowable<BaseResponse<Object>> saveMemberBehaviorLog(@Body CustomerBehavior customerBehavior);

    //获取还款方式

    @POST("getRepaymentType")
    Flowable<BaseResponse<List<RepaymentTypeModel>>> getRepaymentTypes(@Body Map<String, String> repaymentMap);

    /**
     * 提交准入信息
     */
    @POST("order/admittanceSubmit")
    Flowable<BaseResponse<AdmissionModel>> submitAdmittance(@Body Map<String, String> paramsMap);


    /**
     * 发起去抵扣的接口
     */
    @POST("deduct/deduct")
    Flowable<BaseResponse<DeductBean>> deduct(@Body Map<String, Object> paramsMap);

    /**
     * 申请退款
     */
    @POST("deduct/refund/apply")
    Flowable<BaseResponse<Map<String,Boolean>>> applyRefund(@Body Map<String, String> paramsMap);

    /**
     * 校验是否能够申请退款
     */
    @POST("deduct/refund/check")
    Flowable<BaseResponse<Map<String,String>>> checkRefund(@Body Map<String, String> paramsMap);
}
