/*
 * Holds one question submission: its type, its text, and an optional list of photo Uris and phone
 * number.
 */
package com.ng.loan.dompet.model

import android.net.Uri
import androidx.annotation.Keep

@Keep
data class QuestionUploadInfo(
    var type: QuestionTypeBean,
    var content: String,
    var photos: List<Uri>? = null,
    var phone: String? = null
)
