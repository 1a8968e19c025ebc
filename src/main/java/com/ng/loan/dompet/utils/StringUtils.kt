/*
 * Groups stateless string helpers: trimming trailing words, normalising phone numbers to a 234
 * prefix, building signed query URLs, opening the dialer, checking for blank text and masking
 * digits. The methods are independent, except that isBlank and hasContent both call
 * removeWhitespace so that input made only of whitespace counts as empty.
 */
package com.ng.loan.dompet.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.model2.EventTracker
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ng.loan.dompet.utils.sign.SignatureUtil
import com.ng.loan.dompet.utils.validator.NGANumberValidator
import java.util.TreeMap

object StringUtils {
    
    
    /**
     * remove the last two words
     */
    fun removeLastTwoWords(str: String?): String{
        if(str.isNullOrEmpty()) return ""
        var ret: String = str
        // Example: "John Paul Smith" becomes "John Paul", then "John", and gets a trailing space
        // as "John ". One or two words, or a space at index 0, leave an empty result with no
        // trailing space.
        for (r in 0..1){
        val i = ret.lastIndexOf(' ')
        ret = if(i > 0) ret.substring(0, i) else ""
        }
        if(ret.isNotEmpty()) {
            ret += " "
        }
        return ret
    }

    
    /**
     * Receive the mobile phone number add 234 in front
     */
    fun toInternationalPhone(num: String?): String? {
        var newPhone = num ?: return null
        if (TextUtils.isEmpty(num)) {
            return newPhone
        }
        // Example: "08012345678" drops the 0 to give "8012345678" and returns "2348012345678". A
        // number that already starts with 234 has it removed first, so the prefix is not doubled.
        if (newPhone.startsWith("0")) {
            @Suppress("ReplaceSubstringWithDropLast")
            newPhone = newPhone.substring(1)
        }
        if (newPhone.startsWith("234")) {
            newPhone = newPhone.substring(3)
        }
        NGANumberValidator()
        return "234" + newPhone
    }
    
    
    /**
     * Get the URL with the signature
     */
    fun buildSignedUrl(url: String, params: TreeMap<String, Any>, privateKey: String): String {
        val stringBuilder = StringBuilder("$url?")
        if (params.size > 0) {
            // TreeMap iterates keys in ascending order, so the output is stable, e.g.
            // "url?a=1&b=2&sign=...". With no params the result is just the url followed by "?".
            for (key in params.keys) {
                stringBuilder.append(key)
                stringBuilder.append("=")
                stringBuilder.append(params[key])
                stringBuilder.append("&")
            }
            stringBuilder.append("sign=" + SignatureUtil.createClientSignV4(params, privateKey))
        }
        return stringBuilder.toString()
    }
    
    
    /**
     * Phone Calling
     */
    fun dialPhone(context: Context, phoneNumber: String) {
        try {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$phoneNumber")
            // This flag is needed when context is not an Activity. ACTION_DIAL only opens the
            // dialer with the number filled in and does not place the call.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
			if (!EventTracker.debugMode)
				FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
    
    
    /**
     * empty string detection
     */
    @JvmStatic
    fun isBlank(str: String?):Boolean=str == null || str.trim { it <= ' ' }.isEmpty() || "" == (removeWhitespace(str))|| "null" == str.trim{ it <= ' '}
    
    
    /**
     * Strips every character that Character.isWhitespace accepts; null and empty input are
     * returned unchanged.
     */
    fun removeWhitespace(str: String?): String? {
        if (str.isNullOrEmpty()) return str
        val builder = StringBuilder()
        for(ch in str.toCharArray()){
            if (!Character.isWhitespace(ch)){
                builder.append(ch)
            }
        }
        return builder.toString()
    }
    
    
    /**
     * string detection: not null, not blank and not "null"
     */
    @JvmStatic
    fun hasContent(text: String?): Boolean {
        return !(text == null || "" == text || "" == text.trim { it <= ' ' } || "null" == text || "null" == text.trim { it <= ' ' } || "" == removeWhitespace(text))
    }
    
    
    /**
     * mask all but the last four characters, grouped by four
     */
    fun maskNumber(inputString: String?): String? {
        if (TextUtils.isEmpty(inputString)) return inputString
        val length = inputString!!.length
        val buffer = StringBuffer()
        // Example: "12345678" gives "**** 5678" and "1234567890" gives "**** **78 90", because a
        // space follows every fourth character except the last.
        for (i in 0 until length) {
            if (i in 0 until length - 4) {
                buffer.append("*")
            } else {
                buffer.append(inputString[i])
            }
            if ((i + 1) < inputString.length && (i + 1) % 4 == 0)
                buffer.append(" ")
        }
        return buffer.toString()
    }
    
    
}
