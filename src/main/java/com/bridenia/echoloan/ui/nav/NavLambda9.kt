/*
 * Rebuilds a BindBankCardDestination from a back-stack entry's arguments, logs it, and passes
 * three of its fields to BindBankCardScreen.
 */
package com.bridenia.echoloan.ui.nav

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavType
import androidx.navigation.serialization.decodeArguments
import com.bridenia.echoloan.ui.process.BindBankCardScreen
import com.ng.loan.dompet.utils.LoggerUtils

internal object NavLambda9 {
    @SuppressLint("RestrictedApi")
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Decode the typed route from the entry's bundle and its argument types
        val bundle = entry.arguments ?: Bundle()
        // Maps each declared argument name to its NavType so decoding can read every bundle value
        // with the right type.
        val typeMap: Map<String, NavType<*>> = entry.destination.arguments.mapValues { it.value.type }
        // decodeArguments is restricted Navigation API, hence the RestrictedApi suppression on
        // invoke.
        val argumentsBean = BindBankCardDestination.serializer().decodeArguments(bundle, typeMap)
        LoggerUtils.info("BindBankCardDestination", "argumentsBean=${argumentsBean}")
        // The fields are passed positionally, so their order must match BindBankCardScreen's
        // parameter order.
        BindBankCardScreen(
            argumentsBean.bizId,
            argumentsBean.isCreateOrder,
            argumentsBean.loanSuperProduct
        )
    }
}
