/*
 * Carries parameters that describe a target app, all as nullable strings defaulting to null.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class TargetCommonParamReq(
    var targetAppName:String?=null,
    var targetAppId:String?=null,
    var targetmversion:String?=null,
    var targetcuversion:String?=null,
    var targetPackageName: String?=null,
    var targetVersion: String?=null,
    var redefinId:String?=null,
    var regFrom:String?=null
):Serializable
