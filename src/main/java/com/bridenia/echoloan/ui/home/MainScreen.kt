/*
 * Hosts the app's main tabbed screen and shows an upgrade dialog over it when needed. MainScreen
 * reads the typed route arguments, gets the config and main view models, and collects their state
 * flows. It passes those states to MainContent, which draws a three-item bottom bar and the
 * content for the selected tab. The starting tab comes from the route once per back stack entry.
 * After that, tab clicks go through mainViewModel.updateCurrentTab, and the tabState it emits
 * drives both the bar highlight and the content shown.
 */
package com.bridenia.echoloan.ui.home

import com.bridenia.echoloan.ui.bill.BillScreen
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.bridenia.echoloan.ui.BaseScreen
import com.bridenia.echoloan.ui.baseScreen
import com.bridenia.echoloan.ui.viewModelWithSavedState
import com.bridenia.echoloan.ui.dialog.UpgradeDialog
import com.bridenia.echoloan.ui.mine.mineScreen
import com.bridenia.echoloan.ui.nav.MainDestination
import com.bridenia.echoloan.viewmodel.AppConfigViewModel
import com.bridenia.echoloan.viewmodel.MainViewModel
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.utils.LoggerUtils

private const val TAG = "MainScreen"

@Composable
fun MainScreen(
    backStackEntry: NavBackStackEntry
) {
    // The typed MainDestination is decoded from this entry's navigation arguments; its tab field
    // sets the starting tab below.
    val args = backStackEntry.toRoute<MainDestination>()

    // Obtained from the current ViewModelStoreOwner with no extra setup, whereas mainViewModel is
    // built from this entry and its savedStateHandle.
    val appConfigViewModel: AppConfigViewModel = viewModel()

    val mainViewModel: MainViewModel = viewModelWithSavedState(
        backStackEntry,
        backStackEntry.savedStateHandle,
        MainViewModel::class.java,
    )

    // Binds both view models to the screen's lifecycle
    BaseScreen(
        appConfigViewModel,
        mainViewModel,
    )

    // This runs on every recomposition, so it logs more often than the LaunchedEffect below.
    LoggerUtils.info(TAG, "composable argumentsBean=$args mainViewModel=$mainViewModel")

    // Keyed on the entry id, the effect runs once per back stack entry and not on recomposition.
    // It passes true as the second argument, while tab clicks pass false.
    LaunchedEffect(backStackEntry.id) {
        LoggerUtils.info(TAG, "LaunchedEffect args=$args")
        mainViewModel.updateCurrentTab(args.tab, true)
    }

    val appConfigUiStatePublic by appConfigViewModel.publicState.collectAsState()
    val tabState by mainViewModel.tabState.collectAsState()
    val homeUiState by mainViewModel.uiState.collectAsState()
    val billUiState by mainViewModel.billUiState.collectAsState()
    val mineUiState by mainViewModel.mineUiState.collectAsState()

    // The back press is consumed and only logged, so system back does not leave this screen.
    BackHandler {
        LoggerUtils.error(TAG, "Click:BackPressed")
    }

    MainContent(
        tabState,
        homeUiState,
        mainViewModel,
        billUiState,
        appConfigUiStatePublic,
        mineUiState
    )

    // The dialog is composed only when upgradeInfo is non-null and showUpgradeDialog is true.
    // Dismissing it calls skipCurrentVersion.
    appConfigUiStatePublic.upgradeInfo?.let {
        if (appConfigUiStatePublic.showUpgradeDialog) {
            UpgradeDialog(
                upgradeInfo = it,
                onDismiss = { appConfigViewModel.skipCurrentVersion() },
            )
        }
    }
}

/**
 * mainViewModel defaults to null, for example when called without a view model. In that case tab
 * clicks do nothing because of the safe call, and each tab screen receives null.
 */
@Composable
fun MainContent(
    tabState: MainViewModel.TabState,
    mainUiState: MainViewModel.MainUiState,
    mainViewModel: MainViewModel? = null,
    billUiState: MainViewModel.BillUiState,
    configUiState: AppConfigViewModel.AppConfigUiState,
    mineUiState: MainViewModel.MineUiState
) {
    // List order defines the tab indices: Home is 0, Bill is 1 and Account is 2. These must match
    // the branches of the when below.
    val items = listOf(Screen.Home.home, Screen.Bill.bill, Screen.Account.account)
    // Each tab has its own state, remembered here rather than inside the when branches, so a tab's
    // state is kept while another tab is shown.
    val homeState = rememberSaveable {
        MainScreenState()
    }
    val billState = rememberSaveable {
        MainScreenState()
    }
    val mineState = rememberSaveable {
        MainScreenState()
    }

    // The wrapper is never in a loading state here, and page events are reported to tracking under
    // the name "main".
    baseScreen(
        isLoading = false,
        "main",
        onPageEvent = {
            TrackEventHelper.trackPageView(it, "main", "")
        }
    ) {
        Scaffold(
            bottomBar = {
                NavigationBar(
                    containerColor = Color.White
                ) {
                    // An item is highlighted when its index equals tabState.selectTab. Its icon,
                    // label colour and weight switch together on that flag.
                    items.forEachIndexed { index, screen ->
                        val selected = tabState.selectTab == index
                        NavigationBarItem(
                            selected = selected,
                            onClick = {
                                if (tabState.selectTab != index) {
                                    // This only runs when a different tab is clicked, so tapping
                                    // the current tab sends no update.
                                    mainViewModel?.updateCurrentTab(index, false)
                                }
                            },
                            icon = {
                                Icon(
                                    painter = painterResource(if (selected) screen.selectedIconRes else screen.iconRes),
                                    contentDescription = screen.label,
                                    modifier = Modifier.size(24.dp),
                                    tint = Color.Unspecified
                                )
                            },
                            label = {
                                Text(
                                    text = screen.label,
                                    color = if (selected) Color(0xFF3895FF) else Color(0xFF777777),
                                    fontSize = 12.sp,
                                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
                                )
                            },
                            colors = NavigationBarItemDefaults.colors(
                                selectedIconColor = Color.Unspecified,
                                indicatorColor = Color.White,
                                unselectedIconColor = Color.Unspecified
                            )
                        )
                    }
                }
            }
        ) { innerPadding ->
            Box(
                modifier = Modifier.padding(bottom = innerPadding.calculateBottomPadding()),
                contentAlignment = Alignment.TopStart,
            ) {
                // A selectTab value outside 0..2 matches no branch, which leaves the content box
                // empty.
                when (tabState.selectTab) {
                    0 -> {
                        HomeScreen(
                            homeState, mainUiState, mainViewModel, configUiState
                        )
                    }
                    1 -> {
                        BillScreen(
                            billState, billUiState, mainViewModel
                        )
                    }

                    2 -> {
                        mineScreen(
                            mineState, mineUiState, mainViewModel
                        )
                    }
                }
            }
        }
    }
}
