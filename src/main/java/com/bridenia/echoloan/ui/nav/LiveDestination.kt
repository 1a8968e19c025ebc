/*
 * Serializable arguments where only liveRemainingTimes has no default, so every construction must
 * pass it and decoding fails without it.
 */
package com.bridenia.echoloan.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class LiveDestination(
    val bizId: String? = "",
    val superProduct: Boolean = false,
    val liveStep: String = "first",
    val liveRemainingTimes: Int,
)
