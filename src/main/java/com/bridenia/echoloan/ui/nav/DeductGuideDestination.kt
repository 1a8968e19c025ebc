/*
 * Serializable arguments whose defaults are the repayment scene, no super product, and a null
 * source.
 */
package com.bridenia.echoloan.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class DeductGuideDestination(
    val fromScene: String? = "repayment",
    val superProduct: Boolean = false,
    val source: String? = null
)
