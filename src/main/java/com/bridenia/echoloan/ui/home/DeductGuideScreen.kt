/*
 * Draws the guide page that asks the user to turn on automatic repayment from a bank card and
 * starts that binding when they agree. DeductGuideScreen gets BindDeductCardViewModel, collects
 * its uiState and picks analytics names from fromScene. It then passes the state and callbacks to
 * the stateless DeductGuideContent, which lays out the card, the tips and the button. A debounced
 * button click logs an event and calls bindWithholdBankCard. While uiState.showCreditDialog is
 * true, RaiseCreditDialog is drawn over the page, and dismissing it clears the flag and goes back.
 */
package com.bridenia.echoloan.ui.home

import app.analytics.AnalyticsTracker
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bridenia.echoloan.ui.common.BasicCommonBar
import com.bridenia.echoloan.ui.common.TitleBarMode
import com.bridenia.echoloan.ui.dialog.RaiseCreditDialog
import com.bridenia.echoloan.ui.observeLifecycle
import com.bridenia.echoloan.viewmodel.BindDeductCardViewModel
import com.ng.loan.build.RouterManager
import com.ng.loan.dompet.R
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import kotlinx.coroutines.flow.update

/**
 * Spacing values in dp, applied through .dp below; each is shared by several modifiers, so editing
 * one shifts spacing in more than one place.
 */
private const val pad12 = 12
private const val pad8 = 8
private const val pad16 = 16
private const val pad20 = 20
private const val pad32 = 32
/**
 * fromScene is only compared with "loan_confirm", so the default "repayment", null and any other
 * value all take the same automatic-repayment branch; superProduct is passed straight to
 * bindWithholdBankCard; source only decides where back goes.
 */
@Composable
fun DeductGuideScreen(
    fromScene: String? = "repayment",
    superProduct: Boolean = false,
    source: String? = null
){
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so recompositions
    // keep the same view model and its state.
    val bankCardViewModel = viewModel<BindDeductCardViewModel>()
    bankCardViewModel.observeLifecycle()

    // as? yields null instead of throwing when the context is not a ComponentActivity, for example
    // a wrapped context.
    val activity = LocalContext.current as? ComponentActivity

    // Each emission of the state flow recomposes the screen; this value drives the loading flag in
    // the bar and whether the credit dialog shows.
    val uiState by bankCardViewModel.uiState.collectAsState()

    // A non-empty source returns to the previous route; null or "" sends the user to the main
    // screen instead, e.g. source = "" goes to main.
    fun onBack(){
        if (!source.isNullOrEmpty()){
            RouterManager.back()
        } else {
            RouterManager.navigateToMain()
        }
    }
    // Routes the system back gesture through the same onBack as the title bar's back button, so
    // both exits behave alike.
    BackHandler { onBack() }

    // Overrides the theme colors only for the content below; the grey background matches the bar's
    // backgroundColor.
    MaterialTheme(
        colorScheme = MaterialTheme.colorScheme.copy(
            primary = Color.White,
            background = Color(0xFFF0F3F5),
            onSurface = Color.White,
        )
    ) {

        // Example: fromScene "loan_confirm" gives page "With_hold_agree_page" and click event
        // "With_hold_click"; anything else gives the "Start_Automatic_Repayment" pair. The bar's
        // leave-page map is forwarded to trackPageView under "automatic".
        DeductGuideContent(uiState = uiState, screenName = if ("loan_confirm" == fromScene) "With_hold_agree_page" else "Start_Automatic_Repayment_page", onLeavePageEvent = { data->
            TrackEventHelper.trackPageView(data, "automatic", "")
        }, onNextClick = {
            AnalyticsTracker.trackEvent(if ("loan_confirm" == fromScene) "With_hold_click" else "Start_Automatic_Repayment_click")
            bankCardViewModel.bindWithholdBankCard(superProduct = superProduct)
        }, onBack = ::onBack)
    }

    // Composed after the themed content so it is drawn on top of it; it stays visible until
    // showCreditDialog is set back to false.
    if (uiState.showCreditDialog) {
        // onDismiss clears the flag before navigating back, so the dialog does not reappear if
        // this screen recomposes while still shown.
        RaiseCreditDialog(onGo = {
            AnalyticsTracker.trackEvent("Credit_increase_with_hold_agree_click")
            if (activity != null){
            }
        }, onDismiss = {
            bankCardViewModel.mutableUiState.update { it.copy(showCreditDialog = false) }
            RouterManager.back()
        })
    }
}


/**
 * Holds no view model, so it can be rendered from any UiState and callbacks, as the preview below
 * does.
 */
@Composable
fun DeductGuideContent(
    uiState: BindDeductCardViewModel.UiState,
    screenName: String? = "",
    onLeavePageEvent: (MutableMap<String, Any?>) -> Unit,
    onNextClick: (() -> Unit),
    onBack: (() -> Unit),
) {

    // Remembered so the scroll position survives recomposition, e.g. when isLoading toggles.
    val scroll = rememberScrollState()

    // screenName.orEmpty() turns a null name into "" because the bar takes a non-null string.
    BasicCommonBar(
        title = stringResource(R.string.open_withholding_guide_title),
        mode = TitleBarMode.TRANSPARENT,
        onBackClick = { onBack() },
        backgroundColor = Color(0xFFF0F3F5),
        isLoading = uiState.isLoading,
        screenName = screenName.orEmpty(),
        onLeavePageEvent = onLeavePageEvent,
    ) {

        // Vertical scrolling lets the card grow past the screen height on small devices or with
        // long translated texts.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scroll)
        ) {

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(pad16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // Background is applied before padding, so the white rounded fill also covers the
                // 20dp and 32dp inner padding.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White, RoundedCornerShape(pad16.dp))
                        .padding(horizontal = pad20.dp, vertical = pad32.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // 图标
                    Image(
                        painter = painterResource(R.drawable.icon_coupon_100),
                        contentDescription = null
                    )

                    // 主文案
                    Text(stringResource(R.string.open_withholding_guide_tips_01),
                        modifier = Modifier.padding(top = 24.dp),
                        color = Color(0xFF666666),
                        fontSize = 16.sp,
                        lineHeight = 19.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )

                    // 次文案（略小）
                    Text(
                        stringResource(R.string.open_withholding_guide_tips_01_1),
                        modifier = Modifier.padding(top = pad12.dp),
                        color = Color(0xFF666666),
                        fontSize = 14.sp,
                        lineHeight = 22.sp,
                        textAlign = TextAlign.Center
                    )

                    Text(
                        stringResource(R.string.open_withholding_guide_tips_02),
                        modifier = Modifier.padding(top = pad8.dp),
                        color = Color(0xFF666666),
                        fontSize = 14.sp,
                        lineHeight = 22.sp,
                        textAlign = TextAlign.Center
                    )

                    // Remembered across recompositions and starting at 0, so the first click
                    // always passes. Example: a click at 10000 ms is accepted; one at 10500 ms is
                    // 500 ms later, under 800, and ignored without updating the time; one at 10850
                    // ms is 850 ms later and accepted.
                    var lastClickTime by remember { mutableLongStateOf(0L) }

                    /* 按钮 */
                    Button(
                        onClick = {
                            // 800ms 内的重复点击忽略
                            val now = System.currentTimeMillis()
                            if (now - lastClickTime < 800) return@Button
                            lastClickTime = now
                            onNextClick()
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = pad12.dp, top = pad32.dp, end = pad12.dp)
                            .height(50.dp),
                        shape = RoundedCornerShape(25.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFF3895FF)
                        )
                    ) {
                        // The label color is set explicitly here rather than taken from the
                        // overridden theme.
                        Text(
                            stringResource(R.string.open_withholding_guide_next),
                            color = Color(0xFFFFFFFF),
                            fontSize = 18.sp
                        )
                    }

                    /* 小提示条 */
                    Column(
                        modifier = Modifier
                            .padding(top = pad20.dp)
                            .background(Color(0xFFF6F8FC), RoundedCornerShape(pad12.dp))
                            .border(0.5.dp, Color(0xFFE6EEFA), RoundedCornerShape(pad12.dp))
                    ) {

                        // Top alignment keeps the icon level with the first tip line when the tips
                        // wrap onto several lines.
                        Row(
                            modifier = Modifier.padding(pad12.dp),
                            verticalAlignment = Alignment.Top
                        ) {

                            // The 2dp top padding sits inside the 12dp size, so the icon is drawn
                            // in a 12 by 10 dp area and lowered slightly to line up with the text.
                            Image(
                                painter = painterResource(R.drawable.icon_loan_tips),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(pad12.dp)
                                    .padding(top = 2.dp)
                            )

                            // The three tip strings stack in this column, indented 8dp from the
                            // icon.
                            Column(
                                modifier = Modifier.padding(start = pad8.dp)
                            ) {
                                // Each tip uses the same 10sp text with a 16sp line height, so
                                // they read as one block.
                                Text(
                                    stringResource(R.string.open_withholding_guide_tips_03),
                                    color = Color(0xFF666666),
                                    fontSize = 10.sp,
                                    lineHeight = 16.sp,
                                )
                                Text(
                                    stringResource(R.string.open_withholding_guide_tips_04),
                                    color = Color(0xFF666666),
                                    fontSize = 10.sp,
                                    lineHeight = 16.sp,
                                )
                                Text(
                                    stringResource(R.string.open_withholding_guide_tips_05),
                                    color = Color(0xFF666666),
                                    fontSize = 10.sp,
                                    lineHeight = 16.sp,
                                )
                            }

                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows the content with no view model; the callbacks do nothing and screenName keeps its ""
 * default.
 */
@Preview
@Composable
private fun DeductGuidePreview() {
    DeductGuideContent(
        uiState = BindDeductCardViewModel.UiState(false, false),
        onLeavePageEvent = {},
        onNextClick = {},
        onBack = {}
    )
}
