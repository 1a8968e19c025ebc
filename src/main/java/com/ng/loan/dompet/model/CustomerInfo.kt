/*
 * Holds one customer's profile as mutable, mostly nullable properties for identity, names,
 * contact, address, work, income, bank and loan details, plus nested contact and question lists.
 * Only two places hold logic. The identity setter normalizes the text on every write. The init
 * block fills region from the shared country code when the object is built. birthDateToLong is
 * computed again on each read, so it follows the latest birthDate.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep
import com.ng.loan.dompet.commonui.Constants
import java.io.Serializable
import java.util.Locale

/**
 * Keep stops the shrinker from removing or renaming this class, so its field names stay stable for
 * serialization.
 */
@Keep
class CustomerInfo : Serializable {
    @JvmField
    var custId: String? = null
    @JvmField
    var mid: String? = null
    var mbPhone: String? = null
    var certIdentity: Int? = null
    @JvmField
    var identityImg: String? = null

    var purpose: Int? = null
    var income: Int? = null
    var degree: Int? = null
    var career: String? = null
    var nowLivedYear: Int? = null
    var age: String? = null
    var step: String? = null
    var realname: String? = null
    var firstName: String? = null
    var midName: String? = null
    var lastName: String? = null
    var petName: String? = null
    var fatherName: String? = null
    var motherName: String? = null
    var bvnFullName: String? = null
    var nameSimilarity: String? = null
    // Non-blank values are stored upper-cased
    var identity: String? = null
        set(value) {
            field = if (!value.isNullOrBlank()) {
                // Upper-casing uses the device's default locale, so the result can differ between
                // locales; null or blank input is stored unchanged.
                value.uppercase(Locale.getDefault())
            } else {
                value
            }
        }
    var pincode: String? = null
    var birthDate: String? = null
    var sex: String? = null
    var mbEmail: String? = null
    var liveLength: String? = null
    var marryStatus: String? = null
    var education: String? = null
    var industry: Int? = null
    var salaryPayDay: String? = null
    var salary: String? = null
    var idAddress: String? = null
    var nowAddress: String? = null
    var companyName: String? = null
    var nss: String? = null
    var superProduct: String? = null
    @JvmField
    var doubleLoan: Int? = 0
    var emergencyContactPerson: String? = null
    var emergentContacts: List<UrgentContactReqsBean>? = null
    var questions: List<QuestionBean>? = null

    var marry: Int? = null
    var customerType: Int? = null
    var bankCode: String? = null
    var bankId: String? = null
    var accountName: String? = null
    var cardName: String? = null
    var cardNo: String? = null
    var ifscCode: String? = null
    var postalInfo: String? = null
    /**
     * Non-nullable and starts at -1, so a read never returns null.
     */
    var residenceType: Int = -1
    var nowAddressPostcode: String? = null
    var taxNumber: String? = null
    var companyPhone: String? = null
    var childCount: String? = null
    var childrens: Int? = null
    var channel: String? = null
    var googleReferrer: String? = null
    var userFor: String? = null
    var customerTypeDesc: String? = null

    var zaloId: String? = null
    var religion: String? = null
    var companyAddress: String? = null
    var birthPlace: String? = null
    var alternatePhone: String? = null
    var workTypeValue: String? = null
    var workType: String? = null

    var faceBookId: String? = null
    var whatsAppId: String? = null
    var panCardNo: String? = null
    var facebookUrl: String? = null
    var jobImg: String? = null
    var companyLocation: String? = null
    var nowAddressLocation: String? = null

    var region :String ?=null
    /**
     * Reads Constants.countryCode once per construction, and later changes to it don't update
     * region. Java deserialization restores region from the stream without running this block.
     */
    init {
        // Region is only sent for countries other than Nigeria
        if ("NGA" != Constants.countryCode){
            region = Constants.countryCode
        }
    }
    /**
     * Parses birthDate as a Long: "1234" gives 1234, while null or non-numeric text such as
     * "12-34" gives 0.
     */
    val birthDateToLong: Long get() = runCatching { birthDate?.toLongOrNull() ?: 0L }.getOrDefault(0L)
}
