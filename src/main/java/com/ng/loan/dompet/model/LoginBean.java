/*
 * Carries a login response: a success flag, identifiers, the phone number, the registration state
 * and a key string, held in a Serializable bean.
 */
package com.ng.loan.dompet.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class LoginBean implements Serializable {

    private boolean isSuccess;
    private String mid;
    private String phone;
    /**
     * Stored as an int but exposed as a boolean. Only the value 1 reads as registered, so 0, 2 or
     * -1 all give false.
     */
    private int isRegister;
    private String userNo;
    /**
     * Defaults to an empty string instead of null, so getStaticKey returns non-null unless a null
     * is set.
     */
    private String staticKey = "";

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Compares against 1 instead of returning the raw int, which the setter below accepts
     * unchanged.
     */
    public boolean isIsRegister() {
        return this.isRegister == 1;
    }

    public void setIsRegister(int isRegister) {
        this.isRegister = isRegister;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getStaticKey() {
        return staticKey;
    }

    public void setStaticKey(String staticKey) {
        this.staticKey = staticKey;
    }
}
