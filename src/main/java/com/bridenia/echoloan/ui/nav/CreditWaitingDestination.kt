/*
 * Serializable route holding the credit waiting screen's arguments, each with a default value.
 */
package com.bridenia.echoloan.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class CreditWaitingDestination(
    val bizId: String? = "",
    val superProduct: Boolean = false,
    val liveStep: String? = "first", // 活体开始步骤
    val isFirstToPage: Boolean? = true
)
