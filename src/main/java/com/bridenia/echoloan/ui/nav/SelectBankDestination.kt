/*
 * Serializable destination key whose isFromMyPage flag defaults to true when omitted.
 */
package com.bridenia.echoloan.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class SelectBankDestination(val isFromMyPage: Boolean = true)
