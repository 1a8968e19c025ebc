/*
 * Lays out a scrolling step page for a multi-step process. A grey backdrop holds a white rounded
 * card with an optional step indicator, the caller's content and a "Next" button, with an optional
 * footer below the card. Back presses run through ordered checks on the shared LoanTips flags, so
 * the first back on a tip page opens a retain dialog instead of leaving. The dialog's second
 * callback sets a local flag that changes where later back presses go. Starting to scroll or
 * tapping the page clears keyboard focus.
 */
package com.bridenia.echoloan.ui.process

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.bridenia.echoloan.ui.common.BasicTitleBarScreen
import com.bridenia.echoloan.ui.common.CommonButton
import com.bridenia.echoloan.ui.dialog.RetainUserDialog
import com.bridenia.echoloan.ui.nav.MainDestination
import com.ng.loan.build.RouterManager
import com.ng.loan.dompet.config.LoanTips
import com.ng.loan.dompet.nav.INav
import com.ng.loan.dompet.nav.Nav
import com.ng.loan.dompet.utils.LoggerUtils
import app.analytics.AnalyticsTracker

/**
 * Passes title, loading, screenName and onLeavePageEvent straight to BasicTitleBarScreen; step and
 * showStep drive ProcessStepWidget, while onNextClick and buttonEnabled go to the button.
 */
@Composable
fun BasicStepScreen(
    step: Int = 1,
    title: String = "",
    buttonEnabled: Boolean = true,
    onNextClick: (() -> Unit)? = null,
    loading: Boolean = false,
    showStep: Boolean = true,
    screenName: String = "",
    onLeavePageEvent: (MutableMap<String, Any?>) -> Unit = {},
    isStepTipPage: () -> Boolean = { true },
    space: Dp = 10.dp,
    foot: (@Composable () -> Unit)? = null,
    content: @Composable (() -> Unit)? = null,
) {

    val scrollState = rememberScrollState()
    // Decides whether RetainUserDialog is composed; remember keeps it across recompositions only
    // while this screen stays in composition.
    var showRetain by remember {
        mutableStateOf(false)
    }
    // Set only by the dialog's second callback; once true, a back press that passes the two
    // LoanTips checks goes to the main route with 0 instead of INav.back().
    var backToHome by remember {
        mutableStateOf(false)
    }
    // derivedStateOf makes readers recompose only when isScrollInProgress flips between true and
    // false, not on every offset change.
    val isScrolling by remember{
        derivedStateOf {
            scrollState.isScrollInProgress
        }
    }
    val focusManager = LocalFocusManager.current
    // Keyed on isScrolling, so the effect restarts when scrolling starts and when it stops, but
    // focus is cleared only on the start.
    LaunchedEffect(isScrolling) {
        if (isScrolling) {
            focusManager.clearFocus()
        }
    }
    // Each branch returns, so order decides the outcome. For example, on a tip page with
    // tipEnabled true, the first back shows the dialog and sets tipEnabled to false, so the next
    // back falls through to the tipShown check.
    BackHandler {
        // isStepTipPage is a lambda read at each press, so the caller's answer can change while
        // the screen is shown.
        if(isStepTipPage() && LoanTips.tipEnabled){
            showRetain = true
            AnalyticsTracker.trackEvent("Return_page")
            LoanTips.tipEnabled = false
            return@BackHandler
        }
        // Clears tipShown before navigating, so this branch fires only once per time the flag is
        // set, then resets the stack to MainDestination(0).
        if(LoanTips.tipShown){
            LoanTips.tipShown = false
            Nav.offAllTo(MainDestination(0))
            return@BackHandler
        }
        if(backToHome){
            RouterManager.navigateToMain(0)
            return@BackHandler
        }
        INav.back()
    }
    BasicTitleBarScreen(
        title = title, loading = loading, screenName = screenName, onLeavePageEvent = onLeavePageEvent
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFFF0F3F5))
        ) {
            Column(
                modifier = Modifier
                    .verticalScroll(scrollState)
                    .pointerInput(Unit) {
                        // Tapping anywhere in the scrolling column drops focus, which hides the
                        // keyboard from any text field in content.
                        detectTapGestures {
                            focusManager.clearFocus()
                        }
                        detectVerticalDragGestures(
                            onDragStart = {  },
                            onDragEnd = {
                                focusManager.clearFocus()
                            },
                            onVerticalDrag = { _, _ ->
                                LoggerUtils.logError("detectVerticalDragGestures")
                            }
                        )
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Column(
                    modifier = Modifier
                        .padding(16.dp)
                        .fillMaxWidth()
                        .background(
                            color = Color.White,
                            shape = RoundedCornerShape(16.dp)
                        )
                        .padding(
                            horizontal = 16.dp,
                            vertical = 24.dp
                        ),
                    verticalArrangement = Arrangement.spacedBy(space),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    if(showStep){
                        ProcessStepWidget(currentStep = step, modifier = Modifier.padding(bottom = 5.dp))
                    }
                    // Content sits between the step indicator and the button, with gaps of space
                    // (10.dp by default) from Arrangement.spacedBy.
                    content?.invoke()
                    CommonButton(Modifier.padding(top = 14.dp), "Next", onNextClick, buttonEnabled)
                }
                // The footer is outside the white card but inside the scrolling column, so it
                // scrolls with the card.
                foot?.invoke()
            }
        }
    }
    // The first callback only hides the dialog; the second sets backToHome and leaves showRetain
    // unchanged.
    if(showRetain){
        RetainUserDialog(
            {
                showRetain = false
            },{
                backToHome = true
            }
        )
    }
}
