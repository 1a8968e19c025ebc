/*
 * Serializable navigation route with one flag that stays false unless it is set.
 */
package com.bridenia.echoloan.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class BasicInfoDestination(
    val isRegister: Boolean = false
)
