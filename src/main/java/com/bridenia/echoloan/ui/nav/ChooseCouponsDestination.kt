/*
 * Serializable navigation route whose arguments all have defaults, so it can be built with none.
 */
package com.bridenia.echoloan.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class ChooseCouponsDestination(
    val bizId: String? = null,
    val orderAmount: String = "",
    val couponId: String? = null,
    val selectedIndexes: String? = null,
)
