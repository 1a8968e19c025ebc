/*
 * Serializable singleton with no arguments, so every reference is the same object.
 */
package com.bridenia.echoloan.ui.nav

import kotlinx.serialization.Serializable

@Serializable
object DeleteAccountDestination
