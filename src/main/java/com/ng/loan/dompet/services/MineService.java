package com.ng.loan.dompet.services;

import com.ng.loan.build.BaseResponse;
import com.ng.loan.dompet.model.BooleanResult;
import com.ng.loan.dompet.model.QuestionTypeBean;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 个人中心
 */
public interface MineService {

    /**
     * 问题反馈类型查询
     */
    @POST("customer/complaint/query-by-pcode")
    Flowable<BaseResponse<List<QuestionTypeBean>>> queryComplaintTypes(@Body Map<String, Object> paramsMap);

    /**
     * 提交问题反馈
     */
    @POST("customer/complaint/save")
    Flowable<BaseResponse<BooleanResult>> saveComplaint(@Body Map<String, Object> paramsMap);

    //注销账户
    @POST("customer/cancel")

    Flowable<BaseResponse<String>> cancelAccount(@Body Map paramsMap);



}
