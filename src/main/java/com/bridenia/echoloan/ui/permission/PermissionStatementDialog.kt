/*
 * Shows a full-screen, dimmed permission and privacy disclosure sheet that the caller removes only
 * through the onDismiss callback. PermissionStatementDialog asks AppConfigViewModel to fetch
 * config, then hands off to PermissionContent. PermissionContent stacks a title, a scrollable list
 * of PermissionItem entries and a fixed PermissionFooter. The footer holds the terms and privacy
 * links, an Agree button that records the tap and calls onDismiss, and a Reject box that records
 * the tap and shows a toast but leaves the sheet open. All visible copy except the footer's link
 * sentence and the button labels comes from string resources.
 */
package com.bridenia.echoloan.ui.permission

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bridenia.echoloan.ui.baseScreen
import com.bridenia.echoloan.ui.duplicateClick
import com.bridenia.echoloan.ui.login.TermsAndPrivacyText
import com.bridenia.echoloan.viewmodel.AppConfigViewModel
import com.ng.loan.dompet.R
import com.ng.loan.dompet.base.BaseApplication
import com.ng.loan.dompet.commonui.extension.openPrivacyPolicy
import com.ng.loan.dompet.commonui.extension.openTerms
import com.ng.loan.dompet.commonui.trace.TrackEventHelper
import com.ng.loan.dompet.utils.ToastUtil

/**
 * 权限/隐私声明弹窗。
 */
@Composable
fun PermissionStatementDialog(onDismiss: () -> Unit) {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so recompositions
    // reuse the same AppConfigViewModel rather than creating a new one.
    val appConfigVM = viewModel<AppConfigViewModel>()
    // Keyed on the view model, the fetch runs once when the dialog enters composition and again
    // only if a different view model instance is supplied, not on every recomposition.
    LaunchedEffect(appConfigVM) { appConfigVM.fetchConfig() }
    PermissionContent(onDismiss)
}

@Composable
fun PermissionContent(onDismiss: () -> Unit) {
    // The lambda passes the value baseScreen supplies straight to trackPageView under the same
    // "Permission_dialog" name given as baseScreen's second argument.
    baseScreen(false, "Permission_dialog", {
        TrackEventHelper.trackPageView(it, "Permission_dialog", "")
    }) {
        // The translucent black fill covers the whole screen behind the sheet, and
        // navigationBarsPadding keeps the sheet's bottom above the system navigation bar.
        Surface(
            modifier = Modifier
                .navigationBarsPadding()
                .fillMaxSize(),
            color = Color(0xB3000000)
        ) {
            // The 160dp top padding is applied before the white background, so that band stays
            // dimmed and the white sheet with its rounded top corners starts below it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 160.dp)
                    .background(
                        Color.White,
                        shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)
                    )
            ) {
                Text(
                    text = stringResource(id = R.string.dialog_permission_privacy_disclosure),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 32.dp, bottom = 20.dp),
                    color = Color(0xFF666666),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp
                )

                // weight(1f) gives the scroll area only the height left after the title and footer
                // are measured, so long text scrolls while the footer stays pinned at the bottom.
                PermissionScrollContent(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 20.dp)
                )

                PermissionFooter(onDismiss = onDismiss)
            }
        }
    }
}

@Composable
fun PermissionScrollContent(modifier: Modifier = Modifier) {
    // The scroll state is remembered here, so the scroll position survives recomposition but
    // starts at the top each time this content enters composition.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
    ) {
        Text(
            text = stringResource(id = R.string.new_permission_tip),
            color = Color(0xFF666666),
            fontSize = 12.sp,
            lineHeight = 18.sp
        )

        // Each entry gets 16dp top spacing from the one above, and only the last entry adds bottom
        // spacing so the list does not end flush against the footer.
        PermissionItem(
            title = stringResource(id = R.string.text_camera_permission),
            description = stringResource(id = R.string.new_permission_camera),
            modifier = Modifier.padding(top = 16.dp)
        )

        PermissionItem(
            title = stringResource(id = R.string.loan_permission_device),
            description = stringResource(id = R.string.new_permission_device__no_install),
            modifier = Modifier.padding(top = 16.dp)
        )

        PermissionItem(
            title = stringResource(id = R.string.loan_permission_id_for_advertising),
            description = stringResource(id = R.string.loan_permission_id_for_advertising_tip),
            modifier = Modifier.padding(top = 16.dp)
        )

        PermissionItem(
            title = stringResource(id = R.string.loan_permission_location),
            description = stringResource(id = R.string.new_permission_location),
            modifier = Modifier.padding(top = 16.dp)
        )

        PermissionItem(
            title = stringResource(id = R.string.loan_permission_app_interaction),
            description = stringResource(id = R.string.loan_permission_app_interaction_tip),
            modifier = Modifier.padding(top = 16.dp)
        )

        PermissionItem(
            title = stringResource(id = R.string.loan_permission_other),
            description = stringResource(id = R.string.new_permission_others),
            modifier = Modifier.padding(top = 16.dp, bottom = 16.dp)
        )
    }
}

@Composable
fun PermissionFooter(
    onDismiss: () -> Unit
) {
    // shadowElevation draws a shadow along the footer's edge, separating it from the text
    // scrolling beneath.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = Color.White,
        tonalElevation = 0.dp,
        shadowElevation = 8.dp
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .padding(top = 16.dp)
        ) {
            // The context is read here so the Reject handler can later resolve its toast string.
            val context = LocalContext.current
            // 底部协议文本
            val termsAndPrivacyAnnotatedString = listOf(
                "Please review and agree to the ",
                "Privacy Policy",
                " and ",
                "Terms & Conditions",
                " before using this service"
            )
            // The link text is given as an ordered list of segments, and the click handler
            // receives an index.
            TermsAndPrivacyText(
                linkTexts = termsAndPrivacyAnnotatedString,
                onLinkClick = {
                    when(it) {
                        // Index 0 opens the terms and index 1 opens the privacy policy through the
                        // application instance; any other index matches no branch and does
                        // nothing.
                        0 -> BaseApplication.instance.openTerms()
                        1 -> BaseApplication.instance.openPrivacyPolicy()
                    }
                },
                linkColor = Color(0xFF24ABF8),
                textSize = 12.sp,
                lineHeight = 16.sp,
                normalColor = Color(0xFF999999),
            )

            // This inner column adds its own 20dp horizontal padding on top of the outer column's
            // 20dp, so the buttons sit 40dp in from each edge while the link text sits at 20dp.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
                    .padding(top = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Remembered state holds the last accepted click time across recompositions; it
                // resets to 0 whenever the footer leaves composition.
                val lastClickTime = androidx.compose.runtime.remember {
                    androidx.compose.runtime.mutableLongStateOf(0L)
                }
                // Clicks less than 800ms after the last accepted one are dropped. With an accepted
                // click at t=10,000, a tap at 10,500 gives a gap of 500, so it returns early. A
                // tap at 10,900 gives a gap of 900, so it records the event and calls onDismiss
                // again. Only accepted clicks update the stored time.
                Button(
                    onClick = {
                        val currentTime = System.currentTimeMillis()
                        if (currentTime - lastClickTime.longValue < 800) {
                            return@Button
                        }
                        lastClickTime.longValue = currentTime
                        TrackEventHelper.trackButton(null, "Permission_dialog", "Agree")
                        onDismiss()
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp),
                    shape = RoundedCornerShape(25.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFF3896FF),
                    )
                ) {
                    Text(
                        text = "Agree",
                        color = Color.White,
                        fontSize = 16.sp,
                        lineHeight = 22.sp
                    )
                }
                // Reject records its event and shows a toast but never calls onDismiss, so the
                // sheet stays up until Agree is pressed. The 25 radius on a 50dp height gives the
                // same pill shape as the Agree button.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp)
                        .style(25f, Color.White)
                        .duplicateClick(
                            onClick = {
                                TrackEventHelper.trackButton(null, "Permission_dialog", "Reject")
                                ToastUtil.showToast(context.getString(R.string.app_permission_reject_tips))
                            }
                        ),
                    contentAlignment = Alignment.Center,
                ){
                    Text(
                        text = "Reject",
                        color = Color(0xFF999999),
                        fontSize = 16.sp,
                        lineHeight = 22.sp
                    )
                }
            }
        }
    }
}

@Composable
fun PermissionItem(
    title: String,
    description: String,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier) {
        // Vertical centring lines the dot up with the middle of the title line, not with its top.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A 4dp radius in an 8dp canvas makes the circle exactly fill the box, since
            // drawCircle centres on the canvas by default.
            Canvas(modifier = Modifier.size(8.dp)) {
                // The radius must be converted with toPx because DrawScope draws in pixels; a raw
                // 4f would draw a 4-pixel circle whose size changes with screen density.
                val radiusPx: Float = 4.dp.toPx()
                drawCircle(
                    color = Color(0xFF3896FF),
                    radius = radiusPx
                )
            }
            // The spacer puts 8dp between the dot and the title.
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = title,
                color = Color(0xFF797881),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 20.sp
            )
        }
        // The description sits outside the Row, so it starts at the column's left edge under the
        // dot rather than indented under the title.
        Text(
            text = description,
            modifier = Modifier.padding(top = 8.dp),
            color = Color(0xFF666666),
            fontSize = 12.sp,
            lineHeight = 18.sp
        )
    }
}

/** A rounded background of [radius] dp in [color]. */
private fun Modifier.style(radius: Float, color: Color): Modifier =
    background(color, RoundedCornerShape(radius.dp))
