/*
 * Serializable value with a register flag and phone string, both defaulted so it can be built
 * without arguments.
 */
package com.bridenia.echoloan.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class LoginDestination(val isRegister: Boolean = false, val phone: String = "")
