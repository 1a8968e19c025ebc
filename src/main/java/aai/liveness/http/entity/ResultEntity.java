package aai.liveness.http.entity;

import ai.advance.common.entity.BaseResultEntity;

/** Reply of the liveness server, with the transaction and how it is priced ("PAY"/"FREE"). */
public class ResultEntity extends BaseResultEntity {
    public String transactionId;
    public String pricingStrategy;
}
