/*
 * Renders the liveness-check screen and wires the check to the camera permission and the selected
 * liveness SDK channel. On first composition it seeds the view model with the remaining retry
 * count, builds a LiveDto from customer data, bizId, channel, superProduct and step, picks
 * TrustChannel or AdvanceChannel, and initializes that channel with the activity. Tapping Verify
 * logs a button event and requests the camera permission. If permission is granted and the checks
 * pass, the channel starts liveness through an activity-result launcher, and that launcher's
 * callback hands control back to the channel via handleResult. The view model is the shared state
 * holder for the dto, the channel, retryCount and the loading flag shown by BaseScreen.
 */
package com.bridenia.echoloan.ui.live

import android.Manifest
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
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
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bridenia.echoloan.ui.BaseScreen
import com.bridenia.echoloan.ui.observeLifecycle
import com.bridenia.echoloan.ui.common.CommonButton
import com.bridenia.echoloan.ui.common.CommonTitleBar
import com.bridenia.echoloan.ui.common.TitleBarMode
import com.ng.loan.dompet.R
import com.ng.loan.dompet.commonui.SwitchDispatcher
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.config.AppDataManager
import com.ng.loan.dompet.config.LiveHelper
import com.ng.loan.dompet.model.OrderType
import com.ng.loan.dompet.sdk.channel.AdvanceChannel
import com.ng.loan.dompet.sdk.channel.LiveDto
import com.ng.loan.dompet.sdk.channel.LiveType
import com.ng.loan.dompet.sdk.channel.TrustChannel
import com.ng.loan.dompet.utils.LoggerUtils
import com.ng.loan.dompet.utils.ToastUtil

/**
 * liveRemainingTimes becomes the view model's retryCount, while bizId, superProduct and liveStep
 * are copied into the LiveDto built below.
 */
@Composable
fun LiveDetectionScreen(
    bizId: String,
    superProduct: Boolean = false,
    liveStep: String,
    liveRemainingTimes: Int
) {
    val viewModel: LiveDetectionViewModel = viewModel()
    viewModel.observeLifecycle()
    val context = LocalContext.current
    // This is null when the context is not a ComponentActivity; then the setup effect does
    // nothing, the channel stays null, and a granted permission only shows the unsupported-device
    // toast.
    val activity = context as? ComponentActivity
    val uiState by viewModel.uiState.collectAsState()

    // The result object is only logged; the channel is handed the view model to process the
    // finished flow.
    val activityResultLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        LoggerUtils.info("LiveDetectionScreen", "result=$result")
        viewModel.liveSdkChannel?.handleResult(viewModel)
    }

    // The checks run in this order: missing or not-ready channel, then retryCount, then bizId. For
    // example, with a ready channel and retryCount 0, the user gets the count-not-enough toast and
    // liveness is not started.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            val application = viewModel.context
            val liveSdkChannel = viewModel.liveSdkChannel
            if (liveSdkChannel == null || !liveSdkChannel.isReady()) {
                ToastUtil.showToast(
                    application.getString(R.string.text_your_device_not_support_liveness)
                )
            } else if (viewModel.retryCount <= 0) {
                ToastUtil.showToast(application.getString(R.string.text_liveness_count_not_enough))
            } else if (viewModel.liveDto?.bizId.isNullOrEmpty()) {
                ToastUtil.showToast(application.getString(R.string.text_unknown_fail_tips))
            } else {
                viewModel.liveSdkChannel?.startLiveness(viewModel, activityResultLauncher)
            }
        } else {
            // A denied permission only shows a toast; nothing is retried until the user taps
            // Verify again.
            ToastUtil.showToast(context.getString(R.string.text_please_grant_camera_permission))
        }
    }

    // The Unit key runs this once each time the screen enters composition. Later changes to the
    // parameters do not rebuild the dto or channel, but re-entering resets retryCount.
    LaunchedEffect(Unit) {
        if (activity != null) {
            viewModel.retryCount = liveRemainingTimes

            val customerId = SwitchDispatcher.getCustomerId()
            val accountPhone = SwitchDispatcher.getAccountPhone()

            viewModel.liveDto = LiveDto(
                customerId, accountPhone, bizId, LiveHelper.resolveLiveChannel(),
                superProduct, liveStep)
            LoggerUtils.info("LiveDetectionComposeViewModel", "dto.channelType=${viewModel.liveDto?.channelType}")
            LoggerUtils.info("LiveDetectionComposeViewModel", "liveRemainingTimes=$liveRemainingTimes")
            // The channel type of the DTO picks the liveness SDK
            viewModel.liveSdkChannel = if (viewModel.liveDto?.channelType == LiveType.TRUST_DECISION.channel) {
                TrustChannel()
            } else {
                AdvanceChannel()
            }
            // Initialization must happen here, before any permission callback, because that
            // callback gates startLiveness on isReady().
            viewModel.liveSdkChannel?.initialize(activity, viewModel, viewModel.liveDto)
        }
    }

    // The page-view callback adds loan_type to the map it is given before uploading it
    // immediately.
    BaseScreen(
        isLoading = uiState.isLoading,
        pageName = "Liveness_Page",
        onPageEvent = {
            it["loan_type"] = OrderType.getLoanType(AppDataManager.orderType)
            TrackEventHelper.trackPageViewUploadNow("Liveness_detection", it)
        }
    ) {

        // The click event is uploaded before the permission request, so it is logged even if
        // permission is later denied.
        LiveDetectionView {
            TrackEventHelper.trackButtonUploadNow(
                mutableMapOf("loan_type" to OrderType.getLoanType(AppDataManager.orderType)),
                "Liveness_detection", "Comfirm")
            // If the permission is already held, the system returns granted without a dialog and
            // the start checks run right away.
            permissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }
}

/**
 * Stateless layout that takes only the click action, so it can be previewed without a view model.
 */
@Composable
fun LiveDetectionView(onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CommonTitleBar(
            title = stringResource(R.string.text_liveness_page_title),
            mode = TitleBarMode.WHITE,
            showBackBtn = true
        )

        Spacer(
            modifier = Modifier.height(48.dp)
        )

        Image(
            painter = painterResource(R.drawable.icon_start_live),
            contentDescription = null,
            modifier = Modifier.wrapContentSize()
        )

        StepIndicator(
            number = 1,
            text = stringResource(R.string.text_liveness_tips_01),
            modifier = Modifier.padding(start = 32.dp, top = 24.dp, end = 32.dp)
        )
        StepIndicator(
            number = 2,
            text = stringResource(R.string.text_liveness_tips_02),
            modifier = Modifier.padding(start = 32.dp, top = 8.dp, end = 32.dp)
        )
        StepIndicator(
            number = 3,
            text = stringResource(R.string.text_liveness_tips_03),
            modifier = Modifier.padding(start = 32.dp, top = 8.dp, end = 32.dp)
        )

        CommonButton(
            modifier = Modifier.padding(start = 32.dp, top = 32.dp, end = 32.dp),
            text = "Verify",
            onClick = onClick,
            true
        )
    }
}

/**
 * Draws one numbered tip row: a small teal badge with the number, followed by grey wrapping text.
 */
@Composable
fun StepIndicator(
    number: Int,
    text: String,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.Top
    ) {
        // The modifier order matters. Size sets a 15x19 dp box, the padding takes 4 dp off the
        // top, and the background fills only the remaining 15x15 dp square, which lowers the badge
        // to line up with the first text line.
        Box(
            modifier = Modifier
                .size(15.dp, 19.dp)
                .padding(top = 4.dp)
                .background(Color(0xFF21D1B6), RoundedCornerShape(4.dp)),
            contentAlignment = Alignment.Center
        ) {
            // Font padding is turned off and the line height set to 14 sp so the digit sits
            // centred in the 15 dp square.
            Text(
                text = number.toString(),
                modifier = Modifier.fillMaxSize(),
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineHeight = 14.sp,
                style = androidx.compose.ui.text.TextStyle(
                    platformStyle = androidx.compose.ui.text.PlatformTextStyle(includeFontPadding = false),
                    baselineShift = androidx.compose.ui.text.style.BaselineShift(0f)
                )
            )
        }

        Text(
            text = text,
            color = Color(0xFF666666),
            fontSize = 12.sp,
            lineHeight = 18.sp,
            modifier = Modifier.padding(start = 8.dp)
        )
    }
}
