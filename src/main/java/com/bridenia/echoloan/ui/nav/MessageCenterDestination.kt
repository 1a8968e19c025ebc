/*
 * Serializable singleton with no fields, so every reference is the same value.
 */
package com.bridenia.echoloan.ui.nav

import kotlinx.serialization.Serializable

@Serializable
object MessageCenterDestination
