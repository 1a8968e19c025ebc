/*
 * Holds an upgrade check result: a new-version flag and a list of version details, both nullable.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep

@Keep
data class UpgradeInfo(
    //是否存在新版本
    var appVersionExist:Boolean?=null,
    var results: List<UpgradeVerInfo>?=null
)
