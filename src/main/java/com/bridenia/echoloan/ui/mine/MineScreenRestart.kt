/*
 * Lays out the Me tab. MineScreen restores the scroll position from MainScreenState and keeps it
 * synced. It wraps the body in baseScreen and shows the repayment type dialog when the UI state
 * asks, sending the choice to MineScreenOptionClick. MineScreenContent stacks a background image,
 * the user header, a white menu card and the version text. Menu rows share one private builder
 * with an optional badge slot. The lowercase functions only forward to other functions or click
 * objects.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bridenia.echoloan.ui.baseScreen
import com.bridenia.echoloan.ui.dialog.SelectRepaymentTypeDialog
import com.bridenia.echoloan.ui.duplicateClick
import com.bridenia.echoloan.ui.home.MainScreenState
import com.bridenia.echoloan.viewmodel.MainViewModel
import com.ng.loan.dompet.R

/**
 * Holds the arguments for one MineScreen call so it can be invoked later with no parameters.
 */
internal class MineScreenRestart(
    private val state: MainScreenState,
    private val uiState: MainViewModel.MineUiState,
    private val viewModel: MainViewModel?,
    private val visible: Boolean
) {
    @Composable
    operator fun invoke() {
        MineScreen(
            state = state,
            uiState = uiState,
            viewModel = viewModel,
            visible = visible
        )
    }
}

/** The Me tab of the main page, as MainScreen shows it. */
@Composable
fun mineScreen(state: MainScreenState, uiState: MainViewModel.MineUiState, viewModel: MainViewModel?) =
    MineScreenRestart(state, uiState, viewModel, true)()

/**
 * Here visible only affects scroll syncing; the content is composed whatever its value.
 */
@Composable
fun MineScreen(state: MainScreenState, uiState: MainViewModel.MineUiState, viewModel: MainViewModel?, visible: Boolean) {
    // Starts where the tab was left, and writes its position back while shown.
    val scrollState = remember { MineScrollStateInit(state)() }
    // The effect restarts on each scroll offset or visibility change and passes the current values
    // to syncScrollPosition.
    LaunchedEffect(visible, scrollState.value) { syncScrollPosition(visible, state, scrollState) }
    baseScreen(uiState.isLoading, "Me", MeTrackPageView) {
        MineScreenBody(scrollState, uiState, viewModel)()
        // MineScreenOptionClick sets this flag back to false after a choice, but only when a view
        // model exists.
        if (uiState.showRepaymentTypeDialog) {
            SelectRepaymentTypeDialog(onDismiss = MineScreenOptionClick(viewModel))
        }
    }
}

/**
 * Passes every argument by position in the order MineScreenContent declares, so the scroll state
 * default is never used.
 */
@Composable
fun mineScreenContent(
    scrollState: ScrollState, uiState: MainViewModel.MineUiState, toLoginPage: () -> Unit, judgeOrderStatus: () -> Unit,
    toOrderListHistory: () -> Unit, toBankAccountPage: () -> Unit, toCouponsPage: () -> Unit,
    toQuestionAndAnswer: () -> Unit, toSettingPage: () -> Unit,
) = MineScreenContent(scrollState, uiState, toLoginPage, judgeOrderStatus, toOrderListHistory, toBankAccountPage,
    toCouponsPage, toQuestionAndAnswer, toSettingPage)

/** The customer (or the way to sign in), the menu, and the app version. */
@Composable
fun MineScreenContent(
    scrollState: ScrollState = rememberScrollState(),
    uiState: MainViewModel.MineUiState,
    toLoginPage: () -> Unit,
    judgeOrderStatus: () -> Unit,
    toOrderListHistory: () -> Unit,
    toBankAccountPage: () -> Unit,
    toCouponsPage: () -> Unit,
    toQuestionAndAnswer: () -> Unit,
    toSettingPage: () -> Unit,
) {
    // The Box lets the scrolling column draw on top of the fixed header image.
    Box(modifier = Modifier.fillMaxSize().background(Color(0xFFF0F3F5))) {
        // The 2.34 aspect ratio sets the height from the width: a 360 dp wide screen gives about
        // 154 dp, and FillBounds stretches the picture to fill that.
        Image(
            painter = painterResource(R.drawable.ec_mine_bg),
            contentDescription = null,
            contentScale = ContentScale.FillBounds,
            modifier = Modifier.fillMaxWidth().aspectRatio(2.34f)
        )
        // Scroll comes before padding, so the 16 dp inset scrolls together with the content.
        Column(modifier = Modifier.fillMaxSize().verticalScroll(scrollState).padding(16.dp)) {
            UserInfoSectionRestart(uiState, toLoginPage)()
            // Padding comes before background, so the 24 dp gap stays transparent and only the
            // card is filled white.
            Column(modifier = Modifier.padding(top = 24.dp).fillMaxWidth().background(Color.White, RoundedCornerShape(16.dp))) {
                MineScreenColumnContent(toOrderListHistory, uiState, toBankAccountPage, toCouponsPage, toQuestionAndAnswer,
                    toSettingPage, judgeOrderStatus)()
            }
            Text(
                text = "Version ${uiState.version}",
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                color = Color(0xFF999999),
                fontSize = 12.sp
            )
        }
    }
}

/** The masked phone and name when signed in; the sign-in entry when not. */
@Composable
fun userInfoSection(uiState: MainViewModel.MineUiState, toLoginPage: () -> Unit) {
    // The whole header is one tap target, handled by UserInfoLoginClick with the UI state and the
    // login callback.
    Column(modifier = Modifier.fillMaxWidth().padding(top = 40.dp).duplicateClick(onClick = UserInfoLoginClick(uiState, toLoginPage))) {
        Text(
            text = if (uiState.isLogin) uiState.phone else stringResource(R.string.mine_login_register),
            color = Color.White,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
        // A signed-in user with an empty name sees only the phone line.
        if (uiState.isLogin && uiState.userName.isNotEmpty()) {
            Text(text = uiState.userName, color = Color.White, fontSize = 14.sp)
        }
    }
}

@Composable
fun menuItem(icon: Int, label: String, onClick: () -> Unit, showArrow: Boolean) = menuRow(icon, label, onClick, showArrow) {}

/**
 * Here title comes before icon, while menuRow takes icon first; the click is wrapped twice before
 * it reaches the row.
 */
@Composable
fun menuItemWithBadge(title: String, icon: Int, badge: String, showArrow: Boolean, onClick: () -> Unit) =
    menuRow(icon, title, MenuItemWithBadgeClickAction(onClick), showArrow) {
        // The badge is hidden only for an empty string or exactly "0"; "00" or " 0" still shows.
        AnimatedVisibility(badge.isNotEmpty() && badge != "0") { menuItemBadgeContent(badge) }
    }

/**
 * Each click goes through MenuItemClickAction and duplicateClick; weight(1f) on the label pushes
 * the badge and arrow to the right edge.
 */
@Composable
private fun menuRow(icon: Int, label: String, onClick: () -> Unit, showArrow: Boolean, badge: @Composable () -> Unit) {
    // duplicateClick comes before padding, so the 16 dp padding is part of the tap area.
    Row(
        modifier = Modifier.fillMaxWidth().duplicateClick(onClick = MenuItemClickAction(onClick)).padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painter = painterResource(icon), contentDescription = null, modifier = Modifier.size(20.dp))
        Text(text = label, modifier = Modifier.padding(start = 12.dp).weight(1f), color = Color(0xFF333333), fontSize = 14.sp)
        badge()
        if (showArrow) {
            Spacer(modifier = Modifier.size(8.dp))
            Image(painter = painterResource(R.drawable.ec_item_right_arrow), contentDescription = null, modifier = Modifier.size(14.dp))
        }
    }
}

/**
 * Draws the offline transfer row inside the caller's AnimatedVisibility scope.
 */
@Composable
fun AnimatedVisibilityScope.orderStatusItems(judgeOrderStatus: () -> Unit) = MineOfflineTransferItem(judgeOrderStatus)(this)

/**
 * Each call logs the event and opens the policy immediately.
 */
fun privacyPolicyClick() = MinePrivacyPolicyClick()

fun termsConditionsClick() = MineTermsClick()
