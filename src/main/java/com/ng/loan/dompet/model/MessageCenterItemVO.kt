/*
 * Holds one entry of a paged list, with display text derived lazily from contentJson by reading
 * its content field through Gson into MessageCenterConVO. The itemContent getter caches its first
 * result in the backing field.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

@Keep
class MessageCenterItemVO {

    var createTime: Long? = null
    var title: String? = null
    var msgId: String? = null
    var msgStatus: String? = null
    var contentJson: String? = null

    // Parsed from contentJson on first access; the raw JSON is kept if it cannot be parsed.
    var itemContent: String? = null
        get() {
            // Once cached, the value is not recomputed if contentJson changes later.
            if (field != null) {
                return field
            }
            if (contentJson == null) {
                field = ""
                return field
            }
            try {
                val vo = Gson().fromJson(contentJson, MessageCenterConVO::class.java)
                // A null from Gson, such as for an empty JSON string, or a null content both cache
                // an empty string.
                field = vo?.content ?: ""
            } catch (ignored: JsonSyntaxException) {
                field = contentJson
            }

            return field
        }

}
