/*
 * Builds the phone-number login screen with Jetpack Compose. InputPhoneNumScreen gets two view
 * models, fills in the phone number once, and wraps the stateless InputPhoneContent in baseScreen
 * with a page-view tracking callback. Data flows one way: InputNumViewModel.uiState is collected
 * as state and passed down through InputPhoneContent to LoginBodyView, which draws the phone
 * field, the agreement row and the Verify button. Edits, checkbox toggles and taps travel back up
 * as three callbacks bound to view-model methods, so the composables below the screen keep no
 * state of their own.
 */
package com.bridenia.echoloan.ui.login

import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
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
import com.bridenia.echoloan.viewmodel.AppConfigViewModel
import com.bridenia.echoloan.viewmodel.InputNumViewModel
import com.bridenia.echoloan.viewmodel.InputNumViewModel.InputPhoneUiState
import com.ng.loan.dompet.R
import com.ng.loan.dompet.base.BaseApplication
import com.ng.loan.dompet.commonui.extension.openPrivacyPolicy
import com.ng.loan.dompet.commonui.extension.openTerms
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.config.AppDataManager
import com.bridenia.echoloan.ui.login.CustomCheckbox
import com.bridenia.echoloan.ui.login.TermsAndPrivacyText

/**
 * tempPhone is used only when AppDataManager has no stored login phone.
 */
@Composable
fun InputPhoneNumScreen(tempPhone: String) {
    // 1. 获取 ViewModel
    val inputNumViewModel: InputNumViewModel = viewModel()
    // viewModel() ties both instances to the current ViewModelStoreOwner, so recomposition reuses
    // them instead of creating new ones.
    val appConfigViewModel: AppConfigViewModel = viewModel()

    // 2. 订阅状态
    val state by inputNumViewModel.uiState.collectAsState()
    // The safe cast gives null when the context is not a ComponentActivity. The back handler then
    // takes the press and does nothing.
    val activity = LocalContext.current as? ComponentActivity
    BackHandler {
        // 直接强制退出
        activity?.finish()
    }
    // Keyed on Unit, this runs once when the screen enters composition, not on each recomposition.
    // Entering the screen again runs it again.
    LaunchedEffect(Unit) {
        appConfigViewModel.fetchConfig()
        // Example: if the stored phone is "" and tempPhone is "8012345678", then updatePhone gets
        // "8012345678". A non-empty stored phone wins over tempPhone.
        val localPhone = AppDataManager.getLoginPhone()
        inputNumViewModel.updatePhone(localPhone.ifEmpty { tempPhone })
    }
    // Passes the loading flag, the page name and a callback that puts the mobile entry into it
    // before the page view is reported.
    baseScreen(
        state.isLoading,
        "Sign_page",
        {
            // The encrypted form of the stored phone, not the plain one, is attached to the
            // tracking event.
            val mobile = AppDataManager.getEncryptedLoginPhone()
            it.put("mobile", mobile)
            TrackEventHelper.trackPageView(it, "Login", "")
        }
    ) {
        // Method references hand each change straight to the view model, so nothing is buffered in
        // this composable.
        InputPhoneContent(
            uiState = state,
            onPhoneChanged = inputNumViewModel::updatePhone,
            onAgreementChanged = inputNumViewModel::onAgreementChanged,
            onNextClicked = inputNumViewModel::onNextClick
        )
    }
}

/**
 * Stateless layout: it shows only what uiState holds and reports changes through the callbacks, so
 * any state and handlers can drive it.
 */
@Composable
fun InputPhoneContent(
    uiState: InputPhoneUiState,
    onPhoneChanged: (String) -> Unit,
    onAgreementChanged: (Boolean) -> Unit,
    onNextClicked: () -> Unit
) {
    // A Box, as the comments below say: the header, the content and the title bar are stacked.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Box draws its children in order. This header image is at the back, the column is drawn
        // over it, and the title bar is drawn last, on top.
        Box(
            Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // The height is fixed at 405dp with Crop scaling, so on other aspect ratios the image
            // fills the width and is clipped rather than stretched.
            Image(
                painter = painterResource(R.drawable.bg_login_header),
                contentDescription = "",
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(405.dp)
            )
        }
        // statusBarsPadding comes first, so the 84dp top offset is measured from below the status
        // bar, not from the screen edge.
        Column(
            modifier = Modifier
                .statusBarsPadding()
                .padding(top = 84.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.bg_login_logo),
                contentDescription = "Image",
                modifier = Modifier.size(152.dp)
            )
            Text(
                text = stringResource(R.string.login_phone_tips),
                modifier = Modifier.padding(horizontal = 32.dp, vertical = 8.dp),
                color = Color(0xFF666666),
                fontSize = 14.sp
            )
            // weight(1f) gives the body all the height left after the logo and the tips text, so
            // its white rounded sheet reaches the bottom.
            LoginBodyView(
                uiState = uiState,
                onPhoneChanged = onPhoneChanged,
                onAgreementChanged = onAgreementChanged,
                onNextClicked = onNextClicked,
                modifier = Modifier.weight(1f)
            )
        }
        // Because it is the last child of the Box, it sits above the content in its area.
        CommonTitleBar(
            title = stringResource(R.string.app_name),
            mode = TitleBarMode.TRANSPARENT,
            showBackBtn = true
        )
    }
}

@Composable
fun PrivacyAgreementRow(
    isChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.padding(start = 32.dp, end = 32.dp),
        horizontalArrangement = Arrangement.Absolute.Left,
        verticalAlignment = Alignment.CenterVertically
    ) {
        CustomCheckbox(
            checked = isChecked,
            onCheckedChange = { onCheckedChange(it) },
            modifier = Modifier.padding(8.dp)
        )
        Spacer(modifier = Modifier.width(5.dp))
        // onLinkClick opens the terms page for index 0 and the privacy page for index 1. Any other
        // index falls through the when and does nothing.
        TermsAndPrivacyText(
            listOf(
                "I accept these ",
                "Terms of Use",
                " and ",
                "Privacy Policy",
                "."
            ),
            onLinkClick = {
                when (it) {
                    0 -> {
                        // The page is opened through the application instance, not the
                        // composable's context.
                        BaseApplication.instance.openTerms()
                    }

                    1 -> {
                        BaseApplication.instance.openPrivacyPolicy()
                    }
                }
            },
            linkColor = Color(0xFF24ABF8),
            textSize = 12.sp,
            normalColor = Color(0xFF999999),
            lineHeight = 16.sp
        )
    }
}


/**
 * spacedBy(10.dp) puts 10dp between the field, the agreement row and the button, on top of each
 * child's own padding.
 */
@Composable
fun LoginBodyView(
    uiState: InputPhoneUiState,
    onPhoneChanged: (String) -> Unit,
    onAgreementChanged: (Boolean) -> Unit,
    onNextClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Padding comes before background, so the 32dp top gap stays uncoloured and the white rounded
    // sheet starts below it.
    Column(
        modifier = modifier
            .padding(top = 32.dp)
            .fillMaxWidth()
            .background(
                color = Color.White,
                shape = RoundedCornerShape(topStart = 26.dp, topEnd = 26.dp)
            ),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The text shown, the error and the 13-character limit all come from parameters. Each edit
        // goes to onPhoneChanged, and the field shows it only once uiState.phoneNumber changes.
        TrackEventTextField(
            value = uiState.phoneNumber,
            onValueChange = { onPhoneChanged(it) },
            errorMessage = uiState.errorMessage,
            placeholder = "Phone Number",
            maxLength = 13,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            prefixText = "+234",
            modifier = Modifier
                .padding(start = 32.dp, end = 32.dp, top = 42.dp)
                .fillMaxWidth()
        )
        // The checkbox reads uiState.isAgreed, so a toggle shows only after the view model updates
        // that flag.
        PrivacyAgreementRow(
            isChecked = uiState.isAgreed,
            onCheckedChange = { onAgreementChanged(it) },
            modifier = Modifier.fillMaxWidth()
        )
        // enabled is always true, so taps reach onNextClicked whether or not the agreement is
        // checked or a phone is entered. This composable blocks nothing.
        CommonButton(
            text = "Verify",
            enabled = true,
            onClick = { onNextClicked() },
            modifier = Modifier
                .padding(start = 32.dp, top = 40.dp, end = 32.dp)
        )
    }
}
