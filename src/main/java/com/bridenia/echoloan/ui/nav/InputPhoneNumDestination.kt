/*
 * Serializable holder for one phone string, which defaults to empty when omitted.
 */
package com.bridenia.echoloan.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class InputPhoneNumDestination(val phone: String = "")
