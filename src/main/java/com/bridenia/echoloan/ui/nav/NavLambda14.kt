/*
 * Opens the withdraw-loan screen with the order's bizId from the decoded arguments. It also passes
 * a result value that can be written into this entry's saved state.
 */
package com.bridenia.echoloan.ui.nav

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.serialization.decodeArguments
import com.bridenia.echoloan.ui.withdraw.WithdrawLoanScreen

@Composable
internal fun AnimatedContentScope.NavLambda14(it: NavBackStackEntry) {
    val arguments = it.arguments ?: Bundle()
    val typeMap = it.destination.arguments.mapValues { entry -> entry.value.type }
    val argumentsBean = WithdrawLoanDestination.serializer().decodeArguments(arguments, typeMap)
    val orderId = argumentsBean.bizId
    // Collects the backFrom key of the saved state handle as Compose state, starting from an empty
    // string, so a value set there later recomposes the screen with it.
    val backFromResult =
        it.savedStateHandle.getStateFlow("backFrom", "").collectAsState().value
    WithdrawLoanScreen(orderId, backFromResult)
}
