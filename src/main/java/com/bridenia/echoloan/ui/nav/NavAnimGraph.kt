package com.bridenia.echoloan.ui.nav

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.compose.composable
import com.ng.loan.dompet.nav.navAnimEffect

/**
 * The app's navigation graph: the welcome page first, then every route with the content its
 * NavLambda renders.
 */
@Composable
fun NavAnimGraph(savedInstanceState: Bundle?) {
    navAnimEffect(startDestination = SplashDestination, savedInstanceState = savedInstanceState) {
        composable<SplashDestination> { NavLambda1(it) }
        composable<PersonalInfoDestination> { NavLambda7(this, it) }
        composable<BindBankCardDestination> { NavLambda9(this, it) }
        composable<CreditWaitingDestination> { creditWaitingLambda(this, it) }
    }
}
