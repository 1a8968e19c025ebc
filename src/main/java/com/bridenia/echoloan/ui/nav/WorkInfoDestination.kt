/*
 * A serializable singleton with no fields, usable as an argument-free navigation route.
 */
package com.bridenia.echoloan.ui.nav

import kotlinx.serialization.Serializable

@Serializable
object WorkInfoDestination
