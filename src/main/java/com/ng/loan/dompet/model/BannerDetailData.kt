/*
 * Holds one banner advert's details as nullable text fields defaulting to empty strings, plus
 * read-only isLocalData and localImage defaulting to false and -1.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming the class and its properties, so name-based
 * mapping such as reflective deserialization still finds them.
 */
@Keep
data class BannerDetailData(
    var advertAreaId: String? = "",
    var advertAreaName: String? = "",
    var advertContent: String? = "",
    var advertSort: String? = "",
    var advertTitle: String? = "",
    var areaRevealType: String? = "",
    var createTime: String? = "",
    var delFlag: String? = "",
    var endDate: String? = "",
    var id: String? = "",
    var imgUrl: String? = "",
    var imgUrlAppend: String? = "",
    var isNeedLogin: String? = "",
    var isrotationplay: String? = "",
    var linkedUrl: String? = "",
    var startDate: String? = "",
    var startEndDate: String? = "",
    var status: String? = "",
    var tenantId: String? = "",
    var updateTime: String? = "",
    var userStatus: String? = "",
    var userType: String? = "",
    val isLocalData: Boolean? = false,
    val localImage: Int = -1
)
