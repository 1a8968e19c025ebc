/*
 * Wraps the remote loan service for customer basic-info screens. Each suspend method builds a
 * request, awaits the first emitted response and passes it through unwrapResult from the base
 * class. Several methods then store the customer in the AccountManager singleton, so later reads
 * see the newest profile. The admission method takes an already fetched response and, when
 * admitted, queries bank cards before rewrapping its result.
 */
package com.bridenia.echoloan.repository

import android.app.Application

import app.network.ApiClient

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ng.loan.build.BaseResponse
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.model.AdmissionModel
import com.ng.loan.dompet.model.BankCardBean
import com.ng.loan.dompet.model.CityBean
import com.ng.loan.dompet.model.CustomerBehavior
import com.ng.loan.dompet.model.CustomerInfo
import com.ng.loan.dompet.model.UrgentContactReqsBean
import com.ng.loan.dompet.services.LoanService
import com.ng.loan.dompet.utils.StringUtils
import com.ng.loan.dompet.utils.validator.NGANumberValidator

import kotlinx.coroutines.reactive.awaitFirst

import java.io.Serializable
import java.util.LinkedHashMap
import java.util.TreeMap
import java.util.regex.Pattern

class BasicInfoRepository(application: Application) : BaseRepository() {

    /**
     * Created on first access and then shared by every method, so constructing the repository does
     * not build the service.
     */
    private val mApi by lazy {
        ApiClient.createService(LoanService::class.java)
    }

    fun getApi(): LoanService = mApi

    suspend fun saveMemberBehaviorLog2(data: CustomerBehavior): Any? {
        return unwrapResult(getApi().saveMemberBehaviorLog(data).awaitFirst())
    }

    suspend fun queryCustomer(): CustomerInfo? {
        val map: MutableMap<String, String> = LinkedHashMap()
        map["mid"] = AccountManager.getInstance().getMid()
        val customerInfo = unwrapResult(getApi().queryBaseInfo(map).awaitFirst()) as CustomerInfo?
        customerInfo?.let {
            // Contacts are parsed from the JSON string when doubleLoan equals 1 or the string has
            // text. Otherwise emergentContacts keeps whatever it held.
            if (null != customerInfo.doubleLoan && 1 == customerInfo.doubleLoan ||
                !customerInfo.emergencyContactPerson.isNullOrBlank()
            ) {
                customerInfo.emergentContacts = Gson().fromJson(
                    customerInfo.emergencyContactPerson,
                    object : TypeToken<List<UrgentContactReqsBean>>() {}.type
                )
            }
            // Cached only when the response unwrapped to a non-null customer. A null result leaves
            // the stored info unchanged.
            AccountManager.getInstance().setCustomerInfo(it)
        }
        return customerInfo
    }

    suspend fun getCityList2(parent: String): List<CityBean>? {
        val map: MutableMap<String, String> = LinkedHashMap()
        map["parent"] = parent
        return unwrapResult(getApi().getCityList(map).awaitFirst())
    }

    suspend fun realName2(data: CustomerInfo): Any? {
        // TreeMap sorts keys, so fields go out alphabetically, e.g. birthDate before fatherName.
        // Null values stay as entries.
        val map: MutableMap<String, String?> = TreeMap()
        map["fatherName"] = data.fatherName
        map["motherName"] = data.motherName
        map["firstName"] = data.firstName
        map["midName"] = data.midName
        map["lastName"] = data.lastName
        map["realname"] = data.realname
        map["sex"] = data.sex
        map["identity"] = data.identity
        map["panCardNo"] = data.panCardNo
        map["identityImg"] = data.identityImg
        map["birthPlace"] = data.birthPlace
        map["birthDate"] = data.birthDate
        val realNameRes =
            unwrapResult(getApi().realName(map).awaitFirst()) as Map<String, String>?
        if (realNameRes != null) {
            // custId is overwritten only when the response holds that key, so an earlier custId
            // survives otherwise.
            if (realNameRes.containsKey("custId")) {
                data.custId = realNameRes["custId"]
            }
        }
        val validator = NGANumberValidator()
        if (!StringUtils.isBlank(data.identity)) {
            val matcher = Pattern.compile("[0-9]*").matcher(data.identity)
            if (matcher.matches()) {
            }
        }
        // Stores the submitted data, with any new custId, whether or not the response was null.
        AccountManager.getInstance().setCustomerInfo(data)
        return realNameRes
    }

    suspend fun updateCustomerInfo2(data: CustomerInfo): Any? {
        // Sets the channel on the caller's own instance before sending, so the caller sees the
        // change too.
        data.googleReferrer = AccountManager.getChannel()
        val boolean = unwrapResult(getApi().modifyBaseInfo(data).awaitFirst())
        AccountManager.getInstance().setCustomerInfo(data)
        return boolean
    }

    // Unwraps the admission result and, when admitted, attaches the first bound bank card.
    suspend fun orderAdmittanceSubmit(superProduct: Int, res: BaseResponse<AdmissionModel?>): Any? {
        var price = unwrapResult(res) as AdmissionModel?
        if (price == null) {
            // A null unwrap becomes a default model, so the admission check below always has an
            // object to read.
            price = AdmissionModel()
        }
        if (price.admission) {
            val map: MutableMap<String, String> = LinkedHashMap()
            // Any nonzero value, e.g. 2, sends "true". Zero sends an empty string.
            map["superProduct"] = if (superProduct != 0) "true" else ""
            val list =
                unwrapResult(getApi().queryCards(map).awaitFirst()) as List<BankCardBean>?
            if (!list.isNullOrEmpty()) {
                // Only the first card of a non-empty list is attached.
                price.bankCardBean = list[0]
            }
        }
        // Rewrapped with an empty message and code "200", then unwrapped once more to produce the
        // caller's result.
        val response: BaseResponse<Any?> = BaseResponse("", "200", price)
        return unwrapResult(response)
    }
}
