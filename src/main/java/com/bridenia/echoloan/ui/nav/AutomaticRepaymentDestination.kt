/*
 * Serializable navigation route with two optional strings and a flag, false by default.
 */
package com.bridenia.echoloan.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class AutomaticRepaymentDestination(
    val orderJson: String? = null,
    val repayJson: String? = null,
    val superProduct: Boolean = false
)
