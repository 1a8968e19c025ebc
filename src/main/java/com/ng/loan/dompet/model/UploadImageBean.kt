/*
 * Carries image upload fields as nullable, mutable strings that each default to empty.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep

@Keep
data class UploadImageBean(
    var downloadStream: String? = "",
    var fileName: String? = "",
    var fileNames: String? = "",
    var serverPath: String? = ""
)
