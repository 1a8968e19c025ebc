/*
 * Serializable argument-free singleton, so its one object instance is its only value.
 */
package com.bridenia.echoloan.ui.nav

import kotlinx.serialization.Serializable

@Serializable
object FeedbackDestination
