/*
 * Opens the coupon selection screen, decoding the destination's typed arguments from the
 * back-stack entry and passing its four fields to the screen by name.
 */
package com.bridenia.echoloan.ui.nav

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.serialization.decodeArguments
import com.bridenia.echoloan.ui.home.ChooseCouponsScreen

@Composable
internal fun AnimatedContentScope.NavLambda16(it: NavBackStackEntry) {
    val arguments = it.arguments ?: Bundle()
    // Each bundle value is read with the navigation type declared for that argument name on the
    // destination.
    val typeMap = it.destination.arguments.mapValues { entry -> entry.value.type }
    val argumentsBean = ChooseCouponsDestination.serializer().decodeArguments(arguments, typeMap)
    val bizId = argumentsBean.bizId
    val orderAmount = argumentsBean.orderAmount
    val couponId = argumentsBean.couponId
    val selectedIndexes = argumentsBean.selectedIndexes
    // All four decoded values are forwarded unchanged.
    ChooseCouponsScreen(
        bizId = bizId,
        orderAmount = orderAmount,
        couponId = couponId,
        selectedIndexes = selectedIndexes
    )
}
