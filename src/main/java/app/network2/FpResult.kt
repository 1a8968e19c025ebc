/*
 * Holds result fields that are all nullable and default to null; @Keep stops code shrinking from
 * removing or renaming them.
 */
package app.network2

import androidx.annotation.Keep

@Keep
data class FpResult(
    var codeDesc: String? = null,
    var code: String? = null,
    var score: String? = null,
    var algoversion: String? = null,
    var message: String? = null,
    var fpSessionid: String? = null,
    var flag: String? = null,
    val fpid: String? = null,
    val fpidFixed: String? = null
)
