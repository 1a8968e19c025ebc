/*
 * Holds one liveness-check record; every field is nullable except superProduct, which defaults to
 * false.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class and its fields.
 */
@Keep
data class LiveRecordBean(
    var livePhotoId: String?,
    var livenessId: String?,
    var livenessScore: String?,
    var livingCount: Int?,
    var livingStatus: String?,
    var riskStatus: String?,
    var productLevel: String?,
    var superProduct: Boolean=false
)
