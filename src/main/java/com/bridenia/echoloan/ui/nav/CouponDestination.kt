/*
 * Serializable navigation route for the coupon screen, with no arguments.
 */
package com.bridenia.echoloan.ui.nav

import kotlinx.serialization.Serializable

@Serializable
object CouponDestination
