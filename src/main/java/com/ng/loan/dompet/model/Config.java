package com.ng.loan.dompet.model;

import androidx.annotation.Keep;

/**
 * The app configuration served by app-configuration: switches ("ON"/"OFF"), A/B test keys and
 * texts, by the names the server gives them.
 */
@Keep
public class Config {
    public String CREDIT_INCREASE;
    public String APP_NewCustomer_AmountUp_Coupon_Random;
    public String APP_NewCustomer_AmountUp_Coupon_Random_testB;
    public String APP_Luck_NewCustomer_AmountUp_Coupon_Random;
    public String REPAYMENT_CODE_PAYSTACK;
    public String REPAYMENT_CODE_PALMPAY;
    public String APP_ORDER_AMOUNT_STYLE;
    public String APP_ORDER_CONFIRMATION;
    public String APP_LIVENESS_TRUST;
    public String Vip_Benefits_Random;
    public String APP_QUOTA_INCREASE;
    public String JNI_SIGN_OPEN;
    public String APP_CUSTOMER_SERVICE;
    public String APP_CUSTOMER_SERVICE_HOTLINE;
    public String APP_CUSTOMER_SERVICE_WHATSAPP;
    public String APP_CUSTOMER_SERVICE_EMAIL;
    public String SENDING_NOTIFICATIONS_NUMBER;
    public String APP_MSG_CENTER_CLOSE;
    public String BANNER_AMOUNT;
    public String APP_CONTRACT_TEMPLATE;
    public String APP_EMERGENT_CONTACT_NUMBER;
    /** Comma-separated loan terms in days. */
    public String all_Product_Term;
    public String OFFLINE_REPAYMENT;
    public String OFFLINE_TRANSFER;
    public String ONLINE_REPAYMENT;
    public String PAY_WITH_CARD_AUTOMATIC;
    public String OFFLINE_ACCOUNT_BANK;
    public String OFFLINE_ACCOUNT_NUMBER;
    public String OFFLINE_ACCOUNT_NAME;
    public boolean oldUserPageColor;

    public String getAPP_EMERGENT_CONTACT_NUMBER() {
        return APP_EMERGENT_CONTACT_NUMBER;
    }

    /** A switch passes when the server turned it "ON"; a missing one does not. */
    public static boolean isPass(String value) {
        return "ON".equalsIgnoreCase(value);
    }
}
