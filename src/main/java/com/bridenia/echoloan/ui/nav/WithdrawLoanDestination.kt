/*
 * Serializable destination that needs one non-null bizId string, with no default.
 */
package com.bridenia.echoloan.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class WithdrawLoanDestination(val bizId: String)
