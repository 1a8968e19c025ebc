/*
 * Wraps a screen's content in a shared layout that adds a title bar and a background color, all
 * inside baseScreen, which receives the loading flag, screen name and leave-page callback.
 * BasicTitleBarScreen picks one of two layouts: content placed below the bar, or the bar drawn
 * over full-screen content. It also passes customer-service event fields to the bar and shows a
 * blocking loading dialog. BasicCommonBar always places content below the bar and lets the caller
 * supply click handlers and message-button state. LoadingDialog shows a spinner that the back key
 * and outside taps cannot close.
 */
package com.bridenia.echoloan.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.bridenia.echoloan.ui.baseScreen
import com.ng.loan.dompet.R

/*
* 含标题栏的screen
* */
@Composable
fun BasicTitleBarScreen(
    title: String = "Basic Title Bar",
    mode: TitleBarMode = TitleBarMode.WHITE,
    showBackButton: Boolean = true,
    showPhoneButton: Boolean = true,
    screenMode: ScreenMode = ScreenMode.FLOW,
    backgroundColor: Color = Color(0xFFF0F3F5),
    screenName: String = "",
    onLeavePageEvent: (data: MutableMap<String, Any?>) -> Unit = {},
    loading: Boolean = false,
    customerServerEventName: String? = null,
    customerServerEventDetail: String? = null,
    content: @Composable () -> Unit
) {
    // loading, screenName and onLeavePageEvent are handed to baseScreen, and this function only
    // supplies the layout drawn inside it.
    baseScreen(loading, screenName, onLeavePageEvent) {
        Box(modifier = Modifier.fillMaxSize().background(backgroundColor)) {
            // Any value other than FLOW takes the overlay branch, so a new ScreenMode value would
            // land there too.
            if (screenMode == ScreenMode.FLOW) {
                Scaffold(
                    topBar = {
                        CommonTitleBar(
                            title = title,
                            mode = mode,
                            showBackBtn = showBackButton,
                            showPhoneBtn = showPhoneButton,
                            customerServerEventName = customerServerEventName,
                            customerServerEventDetail = customerServerEventDetail
                        )
                    },
                    containerColor = backgroundColor
                ) { innerPadding ->
                    Box(modifier = Modifier.padding(innerPadding)) {
                        // innerPadding reserves the bar's height, so content starts below the
                        // title bar instead of under it.
                        content()
                    }
                }
            } else {
                Box(modifier = Modifier.fillMaxSize().background(backgroundColor)) {
                    // Content is drawn first and the bar after, so the bar sits on top. Content
                    // fills the whole Box with no inset and must leave room for the bar itself.
                    content()
                    CommonTitleBar(
                        title = title,
                        mode = mode,
                        showBackBtn = showBackButton,
                        showPhoneBtn = showPhoneButton,
                        customerServerEventName = customerServerEventName,
                        customerServerEventDetail = customerServerEventDetail
                    )
                }
            }
            // The dialog stays open while loading is true and is removed when it turns false.
            if (loading) {
                LoadingDialog()
            }
        }
    }
}

/*
* 标题栏由业务方控制
* */
@Composable
fun BasicCommonBar(
    title: String = stringResource(R.string.app_name),
    mode: TitleBarMode = TitleBarMode.WHITE,
    onBackClick: (() -> Unit)? = null,
    onPhoneClick: (() -> Unit)? = null,
    onMsgClick: (() -> Unit)? = null,
    showBackBtn: Boolean = true,
    showPhoneBtn: Boolean = true,
    showMsgBtn: Boolean = false,
    showMsgDot: Boolean = false,
    backgroundColor: Color = Color(0xFFF0F3F5),
    isLoading: Boolean = false,
    screenName: String = "",
    onLeavePageEvent: (data: MutableMap<String, Any?>) -> Unit = {},
    content: @Composable () -> Unit
) {
    // isLoading only reaches baseScreen here, because unlike BasicTitleBarScreen this function
    // shows no LoadingDialog of its own.
    baseScreen(isLoading, screenName, onLeavePageEvent) {
        Box(modifier = Modifier.fillMaxSize().background(backgroundColor)) {
            // This always uses the inset layout. Null click handlers are passed through unchanged,
            // so CommonTitleBar decides what happens on those taps.
            Scaffold(
                topBar = {
                    CommonTitleBar(
                        title = title,
                        mode = mode,
                        onBackClick = onBackClick,
                        onPhoneClick = onPhoneClick,
                        onMsgClick = onMsgClick,
                        showBackBtn = showBackBtn,
                        showPhoneBtn = showPhoneBtn,
                        showMsgBtn = showMsgBtn,
                        showMsgDot = showMsgDot
                    )
                },
                containerColor = backgroundColor
            ) { innerPadding ->
                Box(modifier = Modifier.padding(innerPadding)) {
                    content()
                }
            }
        }
    }
}

@Composable
fun LoadingDialog() {
    // onDismissRequest does nothing and both dismiss flags are off, so the user cannot close the
    // dialog. It goes away only when the caller stops composing it.
    Dialog(
        onDismissRequest = { },
        properties = DialogProperties( dismissOnBackPress = false, dismissOnClickOutside = false)
    ) {
        loadingSpinnerContent()
    }
}
