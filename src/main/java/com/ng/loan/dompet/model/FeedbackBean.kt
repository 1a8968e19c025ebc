/*
 * Carries feedback text and a mutable list of chosen answers, neither nullable.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep

@Keep
data class FeedbackBean(
    var answers: MutableList<String>,
    var content: String
)
