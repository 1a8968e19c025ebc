/*
 * Serializable value carrying one nullable string, null by default, so it can be created without
 * it.
 */
package com.bridenia.echoloan.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class OrderDetailDestination(val paramsJson: String? = null)
