/*
 * Opens the phone-number input screen, decoding the destination's typed arguments from the
 * back-stack entry and passing the decoded phone value to the screen.
 */
package com.bridenia.echoloan.ui.nav

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.serialization.decodeArguments
import com.bridenia.echoloan.ui.login.InputPhoneNumScreen
import com.ng.loan.dompet.utils.LoggerUtils

@Composable
internal fun AnimatedContentScope.NavLambda12(it: NavBackStackEntry) {
    val arguments = it.arguments ?: Bundle()
    // Maps each declared argument name to its navigation type, so decodeArguments reads each
    // bundle value with the right type.
    val typeMap = it.destination.arguments.mapValues { entry -> entry.value.type }
    val argumentsBean = InputPhoneNumDestination.serializer().decodeArguments(arguments, typeMap)
    val phone = argumentsBean.phone
    // Logs the decoded arguments object under the destination's name before the screen is
    // composed.
    LoggerUtils.info("InputPhoneNumDestination", "argumentsBean=$argumentsBean")
    InputPhoneNumScreen(tempPhone = phone)
}
