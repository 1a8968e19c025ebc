/*
 * Serializable value holding one integer tab, which is 0 when no argument is given.
 */
package com.bridenia.echoloan.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class MainDestination(val tab: Int = 0)
