/*
 * Carries optional details about a source app, such as name, version, package and client ids, all
 * defaulting to null and serializable for passing between components.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class SourceCommonParamReq(
    var sourceAppName: String? = null,
    var sourceVersion: String? = null,
    var sourcePackageName: String? = null,
    var sourceClientId: String? = null,
    var sourceMversion: String? = null,
    var redefinId: String? = null,
    var regFrom: String? = null
) : Serializable {
    /**
     * Lists all seven fields, printing null for unset ones.
     */
    override fun toString(): String {
        return "SourceCommonParamReq(sourceAppName=$sourceAppName, sourceVersion=$sourceVersion, sourcePackageName=$sourcePackageName, sourceClientId=$sourceClientId, sourceMversion=$sourceMversion, redefinId=$redefinId, regFrom=$regFrom)"
    }
}
