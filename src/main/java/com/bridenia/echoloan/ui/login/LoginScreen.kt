/*
 * Shows the one-time-code step of sign-in or sign-up and connects it to LoginViewModel.
 * LoginScreen gets the view models, collects their UI state and, once on entry, loads config and
 * hands the view model its settings. If an SMS was sent recently, it also resumes the resend
 * countdown. LoginView holds no state of its own: it draws from the state it is given and reports
 * code edits, send taps and verify taps back through callbacks. A code edit writes into
 * uiStateFlow, and the new value comes back through uiState into the field on the next
 * recomposition.
 */
package com.bridenia.echoloan.ui.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bridenia.echoloan.ui.baseScreen
import com.bridenia.echoloan.ui.common.CommonButton
import com.bridenia.echoloan.ui.common.CommonTitleBar
import com.bridenia.echoloan.ui.common.TitleBarMode
import com.bridenia.echoloan.ui.common.TrackEventTextField
import com.bridenia.echoloan.ui.observeLifecycle
import com.bridenia.echoloan.viewmodel.AppConfigViewModel
import com.bridenia.echoloan.viewmodel.LoginViewModel
import com.ng.loan.dompet.R
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.config.AppDataManager
import com.ng.loan.dompet.preference.ConfigDataPreferenceUtil
import kotlinx.coroutines.flow.update

/**
 * Draws everything from uiState and phone and sends every user action to the caller's callbacks,
 * so the same view serves sign-in and sign-up, with isRegister only changing the tracking
 * parameters.
 */
@Composable
fun LoginView(
    uiState: LoginViewModel.LoginUiState,
    phone: String,
    onVerificationCodeChanged: (String) -> Unit,
    onSendClicked: () -> Unit,
    onNextClicked: () -> Unit,
    isRegister: Boolean
) {
    // Header
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Box stacks its children, so the header image, the transparent title bar and the content
        // column all sit on top of each other from the top-start corner.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            Image(
                painter = painterResource(id = R.drawable.bg_login_header),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(405.dp),
                contentScale = ContentScale.Crop
            )
            // Title Bar
            CommonTitleBar(
                title = stringResource(R.string.app_name),
                mode = TitleBarMode.TRANSPARENT, // Set the title bar mode
                showBackBtn = true, // Show back icon
            )
            // Status-bar padding plus 84dp pushes the logo and form below the title bar while the
            // header image still shows behind them.
            Column(
                modifier = Modifier
                    .statusBarsPadding()
                    .padding(top = 84.dp)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Image(
                    painter = painterResource(R.drawable.bg_login_logo),
                    contentDescription = "Logo Image",
                    modifier = Modifier
                        .size(152.dp)
                        .align(Alignment.CenterHorizontally)
                )
                // The phone shown here is the plain value passed in, while the tracking parameters
                // below use the encrypted stored phone.
                val phoneTextString = "Hello, "+phone+" Please enter the OTP...."
                Text(
                    text = phoneTextString,
                    modifier = Modifier.padding(horizontal = 32.dp, vertical = 8.dp),
                    color = Color(0xFF666666), // #666666
                    fontSize = 14.sp
                )
                // Main Content
                Column(
                    modifier = Modifier
                        .weight(1f, false)   // 不占满
                        .padding(top = 32.dp)
                        .fillMaxWidth()
                        .background(
                            color = Color.White,
                            shape = RoundedCornerShape(
                                topStart = 26.dp,
                                topEnd = 26.dp,
                                bottomStart = 0.dp,
                                bottomEnd = 0.dp
                            )
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Read on each recomposition of this block, so the tracked mobile follows
                    // whatever AppDataManager holds at that time.
                    val phoneNumber = AppDataManager.getEncryptedLoginPhone()
                    // isRegister is sent as "0" for sign-up and "1" for sign-in; the page-view
                    // callback in LoginScreen uses the same mapping.
                    val customParams = mapOf(
                        "mobile" to phoneNumber,
                        "isRegister" to (if (isRegister) "0" else "1"),
                        "type" to "0"
                    )
                    // The field shows uiState.inputVerificationCode and sends each edit out
                    // through onVerificationCodeChanged, so the value kept in the view model is
                    // the only copy; input is capped at 6 characters.
                    TrackEventTextField(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 32.dp, top = 42.dp, end = 32.dp),
                        value = uiState.inputVerificationCode,
                        onValueChange = { onVerificationCodeChanged(it) },
                        customEventName = "Login_verify",
                        customEventDetail = "code_input",
                        eventParams = customParams,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                        errorMessage = uiState.errorMessage,
                        placeholder = "Verification  Code",
                        content = {
                            // Countdown Timer or Send Code button
                            val border = if (uiState.isSmsStartCountDown) {
                                Color(0x3321D1B6)
                            } else {
                                Color(0xFF21D1B6)
                            }
                            val bg = if (uiState.isSmsStartCountDown) {
                                // While counting down, the send button is teal with white text;
                                // when idle, it is white with teal text.
                                Color(0xFF21D1B6)
                            } else {
                                Color.White
                            }
                            CountdownView(
                                text = uiState.sendBtnText,
                                clickEnable = true,
                                bgColor = bg,
                                textColor = if (uiState.isSmsStartCountDown) Color.White else border,
                                onClick = { onSendClicked() }
                            )
                        },
                        maxLength = 6
                    )
                    // Always enabled; it does not check that six digits were entered before
                    // calling onNextClicked.
                    CommonButton(
                        modifier = Modifier.padding(start = 32.dp, top = 40.dp, end = 32.dp),
                        text = "Verify",
                        onClick = { onNextClicked() },
                        enabled = true
                    )
                }
            }

        }
     }
}

/**
 * Sets up the view models and starts a resumed countdown if one is due, then places LoginView
 * inside baseScreen with the loading flag, page name and page-view tracking callback.
 */
@Composable
fun LoginScreen(isRegister: Boolean = false, phone: String) {
    val loginViewModel: LoginViewModel = viewModel()
    loginViewModel.observeLifecycle()
    val appConfigViewModel: AppConfigViewModel = viewModel()
    val uiState by loginViewModel.uiState.collectAsState()
    // Keyed on Unit, so it runs once when the screen enters composition and not on recompositions;
    // later changes to isRegister do not re-run it.
    LaunchedEffect(Unit) {
        appConfigViewModel.fetchConfig()
        loginViewModel.isRegister = isRegister
        // The login view model keeps a reference to the config view model, which is why the config
        // fetch is started in the same block.
        loginViewModel.appConfigViewModel = appConfigViewModel
        val preferences = ConfigDataPreferenceUtil.getInstance().preferences
        // Defaults to 0 when no send time was saved, which makes the elapsed time huge and the
        // remaining time negative, so no countdown is resumed.
        val smsSendTime = preferences.getLong("sms_send_time", 0)
        val currentTime = System.currentTimeMillis()
        // Integer division gives whole seconds; for example, a code sent 25,400 ms ago gives 25.
        val elapsedTime = (currentTime - smsSendTime) / 1000
        // If countDownSeconds were 60 and 25 seconds had passed, 35 seconds would remain and the
        // countdown restarts from 35.
        val remainingTime = loginViewModel.countDownSeconds - elapsedTime
        // The flag is set before startCountDown so the send button switches to its counting style
        // right away.
        if (remainingTime > 0) {
            // 更新 UI 状态表示倒计时正在进行
            loginViewModel.uiStateFlow.update { it.copy(
                isSmsStartCountDown = true
            ) }
            // 启动倒计时
            loginViewModel.startCountDown(remainingTime)
        }
    }

    val isLoading =  uiState.isLoading
    // This name goes to baseScreen, while the tracked page-view event itself is always
    // "Login_verify".
    val pageName = if (isRegister) "Sign_up_page" else "Sign_in_page"
    // 创建记忆化的页面埋点回调
    val onTrackPageView = remember(isRegister) {
        { paramsMap: MutableMap<String, Any?> ->
            val phoneNumber = AppDataManager.getEncryptedLoginPhone()
            // Writes into the map supplied by the caller, replacing any existing "mobile",
            // "isRegister" or "type" entries.
            paramsMap["mobile"] = phoneNumber
            paramsMap["isRegister"] = if (isRegister) "0" else "1"
            paramsMap["type"] = "0"
            TrackEventHelper.trackPageView(paramsMap, "Login_verify", "")
        }
    }

    // 使用 baseScreen 组件
    baseScreen(
        isLoading,
        pageName,
        onTrackPageView
    ) {
        // Code edits are copied into uiStateFlow; send asks for a code for the phone passed in,
        // and verify calls login on the view model.
        LoginView(
            uiState = uiState,
            phone = phone,
            onVerificationCodeChanged = { newCode ->
                loginViewModel.uiStateFlow.update {
                    it.copy(
                        inputVerificationCode = newCode
                    )
                }
            },
            onSendClicked = { loginViewModel.getVerifyCode(phone) },
            onNextClicked = { loginViewModel.login() },
            isRegister = isRegister
        )
    }
}
