/*
 * Plain data holder pairing a question type code with its name, both optional.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

@Keep
@StabilityInferred(parameters = 0)
data class QuestionTypeBean(
    var typeCode:String?=null,
    var typeName:String?=null,
)
