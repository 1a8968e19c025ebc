/*
 * Reads three JSON objects from the "superProductKeyData" SharePreUtil store and parses each with
 * Gson into LoginInfo, LoanSuperProductResp or CustomerInfo. Each loader returns a
 * default-constructed instance when the stored string is null or empty, or when Gson throws
 * JsonSyntaxException. Callers therefore get an object, not an exception, for missing or malformed
 * data.
 */
package com.ng.loan.dompet.utils

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.ng.loan.dompet.model.CustomerInfo
import com.ng.loan.dompet.model.LoanSuperProductResp
import com.ng.loan.dompet.model.LoginInfo

fun loadLoginInfo() : LoginInfo {
    val jsonStr = SharePreUtil("superProductKeyData").getString("loan_super_product_login_info")
    return try {
        if (jsonStr.isNullOrEmpty()) LoginInfo() else Gson().fromJson(jsonStr, LoginInfo::class.java)
    }catch (e: JsonSyntaxException){
        LoginInfo()
    }
}

fun loadSuperProductData(): LoanSuperProductResp {
    val jsonStr = SharePreUtil("superProductKeyData").getString("loan_super_product_data")
    return try {
        if (jsonStr.isNullOrEmpty()) LoanSuperProductResp() else Gson().fromJson(jsonStr, LoanSuperProductResp::class.java)
    }catch (e: JsonSyntaxException){
        LoanSuperProductResp()
    }
}

fun loadCustomerInfo(): CustomerInfo {
    val jsonStr = SharePreUtil("superProductKeyData").getString("loan_super_product_user_info")
    return try {
        if (jsonStr.isNullOrEmpty()) CustomerInfo() else Gson().fromJson(jsonStr, CustomerInfo::class.java)
    }catch (e: JsonSyntaxException){
        CustomerInfo()
    }
}
