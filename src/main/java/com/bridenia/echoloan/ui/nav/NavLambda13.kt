/*
 * Opens the bank selection screen, decoding the destination's arguments from the back-stack entry
 * and forwarding its isFromMyPage flag.
 */
package com.bridenia.echoloan.ui.nav

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.serialization.decodeArguments
import com.bridenia.echoloan.ui.mine.SelectBankScreen

@Composable
internal fun AnimatedContentScope.NavLambda13(it: NavBackStackEntry) {
    // With no arguments on the entry, an empty bundle is used so decoding still runs against the
    // destination's declared argument types.
    val arguments = it.arguments ?: Bundle()
    val typeMap = it.destination.arguments.mapValues { entry -> entry.value.type }
    val argumentsBean = SelectBankDestination.serializer().decodeArguments(arguments, typeMap)
    val isFromMyPage = argumentsBean.isFromMyPage
    SelectBankScreen(isFromMyPage = isFromMyPage)
}
