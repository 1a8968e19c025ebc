/*
 * Serializable destination with no arguments, declared as a single object, so there is one shared
 * instance.
 */
package com.bridenia.echoloan.ui.nav

import kotlinx.serialization.Serializable

@Serializable
object SettingDestination
